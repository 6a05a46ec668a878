package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.webkit.WebViewCompat;

import com.selrivio.checkers.model.FeedbackData;
import com.selrivio.checkers.model.SoundType;
import com.selrivio.checkers.view.activity.SavedGameReviewActivity;
import com.selrivio.sdk.utils.PopupViewUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.inmobi.media.V8;
import com.inmobi.media.Y5;
import com.ironsource.P8;
import com.ironsource.ag$b;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.microsoft.clarity.g.Y;
import com.microsoft.clarity.i.P;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The kind selects both the task and the type that target is cast to. A mismatch throws
 * ClassCastException.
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
            case 0:
                RequestTimer timer = (RequestTimer) target;
                // The timeout has fired, so its handle is dropped. It is only valid while the
                // timer is still in state 1, and it moves the timer to state 3.
                timer.pendingTimeout = null;
                boolean isPending = timer.state == 1;
                ResultKt.checkState(isPending, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                timer.logError("Backend didn't respond within 10 seconds\n");
                timer.transitionTo(3);
                return;
            case 1:
                P.a((P) target);
                return;
            case 2:
                ((ShutdownHandler) target).shutdown();
                return;
            case 3:
                FeedbackData feedback = (FeedbackData) target;
                try {
                    DatabaseProvider provider = DatabaseProvider.getInstance();
                    // The feedback is stored under a freshly generated child key, and that key is
                    // sent to analytics. Failures are reported and logged, never rethrown.
                    DatabaseNode feedbackNode = provider.open("feedback_data");
                    DatabaseNode root = feedbackNode.root();
                    String newKey = root.newKey();
                    newKey.getClass();
                    DatabaseNode child = feedbackNode.child(newKey);
                    child.setValue(feedback);
                    Bundle bundle = new Bundle();
                    bundle.putString("feedback_key", newKey);
                    AppAnalytics appAnalytics = AppAnalytics.INSTANCE;
                    appAnalytics.logAppRateFeedback(bundle);
                } catch (Exception e) {
                    String name = PopupHelper.class.getSimpleName();
                    ErrorReporter reporter = LoggerProvider.get().reporter;
                    ErrorContext errorContext = (ErrorContext) reporter.context.value;
                    Map map = Collections.EMPTY_MAP;
                    MoveLists.recordException(reporter, e, errorContext);
                    Log.e(name, "", e);
                }
                return;
            case 4:
                PopupViewUtils.handlePopup((PopupInfo) target);
                return;
            case 5:
                ProcessLifecycle lifecycle = (ProcessLifecycle) target;
                LifecycleStateRegistry registry = lifecycle.registry;
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP additionally needs
                // firstStart, so a stop is dispatched only after a pause was dispatched in this or
                // an earlier run.
                if (lifecycle.resumedCount == 0) {
                    lifecycle.firstStart = true;
                    registry.dispatchEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycle.startedCount == 0 && lifecycle.firstStart) {
                    registry.dispatchEvent(LifecycleEvent.ON_STOP);
                    lifecycle.pauseSent = true;
                }
                return;
            case 6:
                ScreenHolder holder = (ScreenHolder) target;
                ScreenModel screen = holder.screen;
                // The work is posted to the screen's dispatcher rather than run on this thread.
                screen.dispatcher.post(new ScreenRunnable(screen, 1));
                return;
            case 7:
                DeferredFlusher.flush((DeferredFlusher) target);
                return;
            case 8:
                TypedHolder migrationHolder = (TypedHolder) target;
                // A one-element array lets the row visitor set the flag from inside forEach.
                Boolean[] needsOverlayGeneration = {false};
                MigrationDatabase db = (MigrationDatabase) migrationHolder.value;
                db.query("SELECT migration_name FROM data_migrations").forEach(new MigrationRowVisitor(needsOverlayGeneration, 1));
                if (needsOverlayGeneration[0]) {
                    HashSet uids = new HashSet<>();
                    // The cursor is closed on both paths. On failure, a close error is attached as
                    // suppressed and the original error is rethrown.
                    Cursor cursor = db.query("SELECT DISTINCT uid FROM mutation_queues").open();
                    try {
                        while (cursor.moveToNext()) {
                            uids.add(cursor.getString(0));
                        }
                    } catch (Throwable error) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    cursor.close();
                    Serializer serializer = db.serializer;
                    Iterator it = uids.iterator();
                    while (it.hasNext()) {
                        MigrationKey principal = new MigrationKey((String) it.next());
                        QueueKey queueKey = db.queueKey(principal);
                        TaskBinding batchQueue = db.loadQueue(principal, queueKey);
                        Set changedKeys = new HashSet();
                        ArrayList items = (ArrayList) batchQueue.items();
                        int size = items.size();
                        int i = 0;
                        // For each distinct uid, every key touched by its queued items is
                        // collected, and only those keys are recomputed.
                        while (i < size) {
                            Object queueItem = items.get(i);
                            i++;
                            changedKeys.addAll(((QueueItem) queueItem).keys());
                        }
                        GameResultBinding labelStore = db.loadLabels(principal);
                        ChildDrmEventListener recalculator = new ChildDrmEventListener(serializer, batchQueue, labelStore, db.queueKey(principal), 19);
                        StreamIdentifier keys = serializer.serialize(changedKeys);
                        recalculator.apply(keys);
                    }
                    // Deleting the BUILD_OVERLAYS row means later runs find no flag and skip this
                    // work.
                    db.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS");
                    return;
                }
                return;
            case 9:
                SavedGameReviewActivity activity = (SavedGameReviewActivity) target;
                int reviewIndex = SavedGameReviewActivity.reviewIndex;
                activity.runScheduledUpdate();
                return;
            case 10:
                GameResultBinding binding = (GameResultBinding) target;
                // The queue's monitor is held while iterating. Each entry is followed by a comma,
                // so ["a","b"] is stored as "a,b,".
                synchronized ((ArrayDeque) binding.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) binding.prefs).edit();
                    StringBuilder builder = new StringBuilder();
                    Iterator qIt = ((ArrayDeque) binding.queue).iterator();
                    while (qIt.hasNext()) {
                        builder.append((String) qIt.next());
                        builder.append(",");
                    }
                    editor.putString("topic_operation_queue", builder.toString()).apply();
                }
                return;
            case 11:
                SheetHolder holder2 = (SheetHolder) target;
                // Settling continues while the dragger reports more movement. Otherwise the target
                // state may be applied directly.
                holder2.pending = false;
                SideSheetBehavior sheet = (SideSheetBehavior) holder2.sheet;
                Dragger dragger = sheet.i;
                if (dragger != null && dragger.continueSettling()) {
                    holder2.settle(holder2.targetState);
                    return;
                } else {
                    if (sheet.h == 2) {
                        sheet.r(holder2.targetState);
                        return;
                    }
                    return;
                }
            case 12:
                SoundType type = (SoundType) target;
                try {
                    // Any sound type not listed below plays the default sound.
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
                    // Both channels play at volume 0.9, with priority 1, no loop and normal rate.
                    // Errors are logged, never thrown.
                    SoundPlayer.soundPool.play(soundId, 0.9f, 0.9f, 1, 0, 1.0f);
                    return;
                } catch (Exception e2) {
                    String name2 = SoundPlayer.class.getSimpleName();
                    ErrorReporter reporter2 = LoggerProvider.get().reporter;
                    ErrorContext errorContext2 = (ErrorContext) reporter2.context.value;
                    Map map2 = Collections.EMPTY_MAP;
                    MoveLists.recordException(reporter2, e2, errorContext2);
                    Log.e(name2, "", e2);
                    return;
                }
            case 13:
                StyleCpt.g((StyleCpt) target);
                return;
            case 14:
                TextInputLayout layout = (TextInputLayout) target;
                int[][] drawableStates = TextInputLayout.D0;
                layout.e.requestLayout();
                return;
            case 15:
                FocusRequest request = (FocusRequest) target;
                DifficultyItemViews item = request.itemViews;
                request.pendingRunnable = null;
                Recorder recorder = request.recorder;
                View view = request.anchor;
                // When another text editor holds focus, the recorded commands are flushed and
                // dropped without acting on them.
                if (!view.isFocused()) {
                    View rootView = view.getRootView();
                    View focusedView = rootView.findFocus();
                    if (focusedView != null && focusedView.onCheckIsTextEditor()) {
                        recorder.flush();
                        return;
                    }
                }
                Boolean startInput = null;
                Boolean showKeyboard = null;
                int i = 0;
                Object[] buffer = recorder.items;
                int n = recorder.size;
                while (true) {
                    if (i < n) {
                        KeyboardCommand record = (KeyboardCommand) buffer[i];
                        int ordinal = record.ordinal();
                        // Ordinal 0 sets both flags to true and ordinal 1 sets both to false, so
                        // the last command of these two wins. For example, [0, 1] ends with both
                        // flags false.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2 && ordinal != 3) {
                                    Assertions.noWhenBranchMatched();
                                    return;
                                }
                                // show/hide requests are ignored once input has been stopped
                                if (!ObjectsUtil.areEqual(startInput, false)) {
                                    showKeyboard = record == KeyboardCommand.ShowKeyboard;
                                }
                            } else {
                                showKeyboard = false;
                                startInput = showKeyboard;
                            }
                        } else {
                            showKeyboard = true;
                            startInput = showKeyboard;
                        }
                        i++;
                    } else {
                        recorder.flush();
                        // Input is restarted before showing, and after hiding when input was
                        // stopped. For example, a lone ordinal 0 restarts input and then shows the
                        // keyboard.
                        if (ObjectsUtil.areEqual(startInput, true)) {
                            InputMethodManager manager = (InputMethodManager) ((LazyValue) item.inputMethodManager).getValue();
                            View view3 = (View) item.view;
                            manager.restartInput(view3);
                        }
                        if (showKeyboard != null) {
                            if (showKeyboard.booleanValue()) {
                                ((CodedOutput) ((OutputHolder) item.holder).output).show();
                            } else {
                                ((CodedOutput) ((OutputHolder) item.holder).output).hide();
                            }
                        }
                        if (ObjectsUtil.areEqual(startInput, false)) {
                            InputMethodManager manager2 = (InputMethodManager) ((LazyValue) item.inputMethodManager).getValue();
                            View view2 = (View) item.view;
                            manager2.restartInput(view2);
                            return;
                        }
                        return;
                    }
                }
            case 16:
                TaskBinding binding2 = (TaskBinding) target;
                RequestBuilder request2 = (RequestBuilder) binding2.request;
                request2.getClass();
                TaskRequest processed = new TaskRequest((RequestOptions) request2.options);
                Task task = (Task) ((ScheduleTask) binding2.factory).apply(processed);
                ExecutorHolder executor = (ExecutorHolder) binding2.executor;
                // The completion listener runs on the binding's executor, not on the thread that
                // finishes the task.
                task.addOnCompleteListener(executor.executor, new CompleteListener(9, binding2, processed));
                return;
            case 17:
                ConfigHolder holder3 = (ConfigHolder) target;
                String appName = null;
                boolean shouldDispatch = false;
                // The value is read and unmarked atomically under the reference's monitor, and
                // then written outside the lock. Each marked value is written at most once until
                // it is marked again.
                synchronized ((AtomicMarkableReference) holder3.cache) {
                    if (((AtomicMarkableReference) holder3.cache).isMarked()) {
                        appName = (String) ((AtomicMarkableReference) holder3.cache).getReference();
                        ((AtomicMarkableReference) holder3.cache).set(appName, false);
                        shouldDispatch = true;
                    }
                }
                if (shouldDispatch) {
                    ConfigWriter dispatcher = (ConfigWriter) holder3.writer;
                    dispatcher.writeValue((String) holder3.key, appName);
                    return;
                }
                return;
            case 18:
                ConfigSnapshot snapshot = (ConfigSnapshot) target;
                ((AtomicReference) snapshot.pending).set(null);
                Map reportedValues = null;
                // The values are copied under their own lock into an unmodifiable map. The write
                // then happens outside both locks with that snapshot.
                synchronized (snapshot) {
                    if (((AtomicMarkableReference) snapshot.cache).isMarked()) {
                        ConfigValues values = (ConfigValues) ((AtomicMarkableReference) snapshot.cache).getReference();
                        synchronized (values) {
                            Map copy = new HashMap(values.values);
                            Map readOnly = Collections.unmodifiableMap(copy);
                            reportedValues = readOnly;
                        }
                        AtomicMarkableReference cacheRef = (AtomicMarkableReference) snapshot.cache;
                        // The cache is unmarked so the same values are not written again.
                        cacheRef.set((ConfigValues) cacheRef.getReference(), false);
                    }
                }
                if (reportedValues != null) {
                    ConfigHolder holder4 = (ConfigHolder) snapshot.holder;
                    ((ConfigWriter) holder4.writer).writeMap((String) holder4.key, reportedValues, snapshot.version);
                    return;
                }
                return;
            case 19:
                V8.a((Y5) target);
                return;
            case 20:
                WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback) target;
                Uri uri = WebViewCompat.a;
                callback.onSuccess(new RulesProvider(10));
                return;
            case 21:
                IntentRequest intentRequest = (IntentRequest) target;
                Intent intent = intentRequest.intent;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intent.getAction() + " finishing.");
                // trySetResult leaves an already-completed task unchanged, so a late timeout
                // cannot override a real result.
                intentRequest.result.trySetResult(null);
                return;
            case 22:
                Serializer serializer2 = (Serializer) target;
                ((Scheduler) serializer2.scheduler).schedule(new ListenerAdapter(serializer2, 14));
                return;
            case 23:
                Y.a((Y) target);
                return;
            case 24:
                com.inmobi.media.a2.a((com.inmobi.media.a2) target);
                return;
            case 25:
                com.ironsource.ag.f((com.ironsource.ag) target);
                return;
            case 26:
                com.ironsource.ag.b((P8) target);
                return;
            case 27:
                ag$b.b((ag$b) target);
                return;
            case 28:
                com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) target);
                return;
            default:
                com.mbridge.msdk.config.component.status.b.a((com.mbridge.msdk.config.component.status.b) target);
                return;
        }
    }
}
