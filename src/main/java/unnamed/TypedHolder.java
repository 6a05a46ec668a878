package unnamed;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.SavedGameReviewActivity;

/**
 * A single holder whose value means something different for each kind. Each method casts value to
 * the type it needs, so a method called on a holder of the wrong kind throws ClassCastException.
 * (The first commit also merged many library lambdas into this class as other kinds: Compose,
 * protobuf, OkHttp's HTTP/2 logger, RecyclerView, media3, Crashlytics settings, Play Billing;
 * nothing in the app starts them and they are left out of it.)
 */
public final class TypedHolder implements Callback {
    public Object value;
    public final int kind;

    public TypedHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void call(Object... args) {
        // A null args array throws here, before the call is made.
        args.getClass();
        ((SavedGameReviewActivity) this.value).handleAction(2);
    }
}
