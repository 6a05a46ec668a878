/*
 * Runs a single deferred action on the object it was built with, picked by kind: storing feedback
 * in the realtime database, resuming a saved-game review activity, or playing a game sound; kinds
 * without a case return without doing anything.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selrivio.checkers.model.FeedbackData;
import com.selrivio.checkers.model.SoundType;
import com.selrivio.checkers.view.activity.SavedGameReviewActivity;

/**
 * The kind selects both the task and the type that target is cast to. A mismatch throws
 * ClassCastException. Kind 3 uploads the rate popup's feedback, kind 9 runs the saved-game
 * replay's scheduled step, kind 12 plays a sound (SoundPlayer). The library tasks that shared this
 * class (kinds 0-2, 5-8, 10, 11, 13-28: ads, Compose, Firebase, lifecycle internals) and the popup
 * task nothing starts (4: its PopupInfo and handlePopup are found nowhere) are not in it.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 3:
                // This cast sits outside the try, so its failure propagates to the caller rather
                // than being logged.
                FeedbackData feedback = (FeedbackData) target;
                try {
                    FirebaseDatabase provider = FirebaseDatabase.getInstance();
                    DatabaseReference feedbackNode = provider.getReference("feedback_data");
                    // push creates a fresh unique child key; the record is written under it, and
                    // the same key is sent as feedback_key in the analytics bundle.
                    DatabaseReference root = feedbackNode.push();
                    String newKey = root.getKey();
                    // A null key throws NullPointerException here, which the catch below records
                    // like any other failure.
                    newKey.getClass();
                    DatabaseReference child = feedbackNode.child(newKey);
                    child.setValue(feedback);
                    Bundle bundle = new Bundle();
                    bundle.putString("feedback_key", newKey);
                    AppAnalytics appAnalytics = AppAnalytics.INSTANCE;
                    appAnalytics.logAppRateFeedback(bundle);
                } catch (Exception e) {
                    String name = PopupHelper.class.getSimpleName();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e(name, "", e);
                }
                return;
            case 9:
                SavedGameReviewActivity activity = (SavedGameReviewActivity) target;
                // Unlike the other cases, exceptions here are not caught and reach the caller of
                // run.
                activity.runScheduledUpdate();
                return;
            case 12:
                SoundType type = (SoundType) target;
                try {
                    // Any type not matched below, null included, plays the default sound.
                    int soundId = SoundPlayer.defaultSound;
                    if (type == SoundType.LOOSE_GAME) {
                        soundId = SoundPlayer.looseGameSound;
                    } else if (type == SoundType.WIN_GAME) {
                        soundId = SoundPlayer.winGameSound;
                    } else if (type == SoundType.CAPTURE_PIECE) {
                        soundId = SoundPlayer.capturePieceSound;
                    } else if (type == SoundType.KING) {
                        soundId = SoundPlayer.kingSound;
                    } else if (type == SoundType.CHAT) {
                        soundId = SoundPlayer.chatSound;
                    } else if (type == SoundType.CLOCK) {
                        soundId = SoundPlayer.clockSound;
                    }
                    // SoundPool.play arguments: left and right volume 0.9, priority 1, loop 0 so
                    // it plays once, and rate 1.0 for normal speed.
                    SoundPlayer.soundPool.play(soundId, 0.9f, 0.9f, 1, 0, 1.0f);
                    return;
                } catch (Exception e2) {
                    // Playback errors are recorded and logged under the SoundPlayer tag instead of
                    // propagating.
                    String name2 = SoundPlayer.class.getSimpleName();
                    FirebaseCrashlytics.getInstance().recordException(e2);
                    Log.e(name2, "", e2);
                    return;
                }
            default:
                return;
        }
    }
}
