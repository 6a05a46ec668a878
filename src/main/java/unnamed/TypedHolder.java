/*
 * Callback that only checks its argument array for null and then tells the held
 * SavedGameReviewActivity to handle action 2.
 */
package unnamed;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.SavedGameReviewActivity;

public final class TypedHolder implements Callback {
    public Object value;
    public final int kind;

    public TypedHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void call(Object... args) {
        args.getClass();
        ((SavedGameReviewActivity) this.value).handleAction(2);
    }
}
