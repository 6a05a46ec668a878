/*
 * Receives a Play services task's outcome and hands it to the xc3 action, with kind choosing how
 * each outcome is read. On success, kind 0 reads the a field of an ij1 and any other kind that of
 * a qw2, and either goes to action.r. On failure, kind 1 always posts the exception message to
 * action.b as an r61 built with action.c; other kinds first turn FirebaseApiNotAvailableException
 * and FirebaseNoSignedInUserException into action.r(null).
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskResultListener
        implements OnSuccessListener, OnFailureListener {

    public final int kind;
    public final xc3 action;

    public TaskResultListener(xc3 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.kind) {
            case 1: {
                String errMsg = exception.getMessage();
                // action.b must hold a ScheduledExecutorService and action.c an l31, or these
                // casts throw ClassCastException; errMsg is null when the exception carries no
                // message.
                Executor executorService = (ScheduledExecutorService) action.b;
                l31 continuation = (l31) action.c;
                executorService.execute(new r61(continuation, errMsg, 1));
                return;
            }
            default:
                if ((exception instanceof FirebaseApiNotAvailableException)
                        || (exception instanceof FirebaseNoSignedInUserException)) {
                    action.r(null);
                    return;
                }

                String errMsg = exception.getMessage();
                Executor executorService = (ScheduledExecutorService) action.b;
                l31 continuation = (l31) action.c;
                executorService.execute(new r61(continuation, errMsg, 1));
        }
    }

    @Override
    public void onSuccess(Object value) {
        switch (this.kind) {
            case 0:
                action.r(((ij1) value).a);
                return;
            default:
                action.r(((qw2) value).a);
        }
    }
}
