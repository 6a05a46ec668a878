/*
 * Runs as a no-argument callback when feedback is submitted. It reads both text fields at call
 * time, wraps the sender and message in a FeedbackData, queues the upload on the shared thread
 * pool, and then calls onDone without waiting for that work.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.selrivio.checkers.model.FeedbackData;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The rate popup's feedback submit: the typed feedback goes up with the signed-in user's email
 * (or, without one, the email field's text) through TaskRunner kind 3, then the popup closes.
 */
public final class FeedbackSubmitAction implements Function0<Unit> {
    public final EditText feedbackField;
    public final String email;
    public final EditText emailField;
    public final Function0<Unit> onDone;
    public final Context context;
    public final int kind;

    public FeedbackSubmitAction(EditText feedbackField, String email, EditText emailField, Function0<Unit> onDone, Context context, int kind) {
        this.feedbackField = feedbackField;
        this.email = email;
        this.emailField = emailField;
        this.onDone = onDone;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // An empty signed-in email means the typed address is used, trimmed. A non-empty one wins,
        // and the email field is ignored.
        String sender = email.isEmpty() ? emailField.getText().toString().trim() : email;
        FeedbackData feedback = new FeedbackData(sender, feedbackField.getText().toString().trim());
        // execute returns at once, so onDone below runs before the upload finishes and learns
        // nothing of its outcome.
        CustomThreadPoolExecutor.threadPoolExecutor.execute(new TaskRunner(feedback, 3));
        onDone.invoke();
        return Unit.INSTANCE;
    }
}
