/*
 * Sends a view click to one of two static handlers on com.inmobi.media.oe, passing the owner and
 * the clicked view. Mode 0 calls a, and every other mode calls b.
 */
package unnamed;

import android.view.View;

public final class OnClickDispatcher implements View.OnClickListener {
    public final com.inmobi.media.oe owner;
    public final int mode;

    public OnClickDispatcher(com.inmobi.media.oe owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch(this.mode) {
        case 0:
            com.inmobi.media.oe.a(this.owner, view);
            break;
        default:
            com.inmobi.media.oe.b(this.owner, view);
        }

    }
}
