/*
 * RecyclerView.ViewHolder with five TextView fields that the constructor leaves null for the
 * caller to assign.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;

    public ViewHolder(View view) {
        super(view);
    }
}
