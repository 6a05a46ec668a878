/*
 * Adapts one wrapped target object to many callback interfaces at once, so a single instance can
 * be registered wherever any of them is expected. Each callback casts target to the type it needs
 * and either forwards to a helper or acts on it directly. Methods shared by several uses switch on
 * kind to pick the cast and action, and the rest ignore kind entirely. The creator must pair
 * target and kind correctly, because a mismatch only surfaces as a ClassCastException when the
 * callback fires.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.selrivio.sdk.client.UserClient;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.storage.StorageRegistrar;
import com.ironsource.B;
import com.ironsource.C;
import com.ironsource.E;
import com.ironsource.I;
import com.mbridge.msdk.config.component.vc.VCCpt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class ListenerAdapter implements EventConsumer, ResultMapper, IconStateListener, Continuation, GuardedWork, OnCompleteListener, EventListener.Factory, com.mbridge.msdk.config.activity.backdispatcher.b, WebViewCompat.WebViewStartUpCallback, com.mbridge.msdk.config.component.info.provider.listener.a, ComponentMaker, OnSuccessListener, E, com.applovin.impl.sdk.d.b, com.ironsource.dg, MaxAdapter.OnCompletionListener, com.applovin.impl.x4.b, InsetsListener, com.vungle.ads.internal.ui.view.b, SuccessHook, com.applovin.impl.c4.a {

    // Selects which wrapped target and behaviour a callback uses.
    public final int kind;
    /**
     * Set once at construction and cast on every call, so it must already be the type the called
     * callback expects for this kind.
     */
    public final Object target;

    public ListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final B a(C c, I i) {
        int i2 = this.kind;
        Object obj = this.target;
        // Kind 19 expects a dc target and every other kind an o6 target, with both arguments
        // passed through unchanged.
        switch (i2) {
            case 19:
                return com.ironsource.dc.l((com.ironsource.dc) obj, c, i);
            default:
                return com.ironsource.o6.c((com.ironsource.o6) obj, c, i);
        }
    }

    @Override
    public final void accept(Object obj) {
        ((TaskBuilder) this.target).handle((TaskInput) obj);
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kind 16 expects an AdHolder target and all other kinds a c3 target; the argument is cast
        // to m5 either way.
        switch (i) {
            case 16:
                return com.applovin.impl.sdk.ad.b.A((AdHolder) obj2, (com.applovin.impl.m5) obj);
            default:
                return com.applovin.impl.c3.t((com.applovin.impl.c3) obj2, (com.applovin.impl.m5) obj);
        }
    }

    @Override
    public final void onEndIconChanged() {
        EndIconLayout layout = (EndIconLayout) this.target;
        CheckableImageButton checkableImageButton = layout.iconButton;
        // Re-applies the layout's current tint to the end icon button, keeping the button's
        // existing content description.
        IconUtils.refresh(checkableImageButton, layout.iconTint, checkableImageButton.getContentDescription());
    }

    @Override
    public final EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }

    @Override
    public final Object execute() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 6 clears dropped-event records and stamps the metrics upload time; any other kind
        // reschedules stored events.
        switch (i) {
            case 6:
                StoreOwner owner = (StoreOwner) obj;
                LocalEventDatabase eventDatabase = (LocalEventDatabase) owner.store;
                SQLiteDatabase database = eventDatabase.getDatabase();
                // Both statements share one transaction: endTransaction in the finally block
                // commits only if setTransactionSuccessful was reached, so a failure in either
                // statement rolls back both.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock's time is concatenated into the SQL as a number, e.g. a clock
                    // value of 5000 gives last_metrics_upload_ms=5000.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventDatabase.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
            RescheduleJob job = (RescheduleJob) obj;
            // Loads the payloads inside a database transaction, then schedules each one outside
            // it, passing 1 and false for every payload; an empty result schedules nothing.
            Iterable<EventPayload> iterable = (Iterable) ((LocalEventDatabase) job.store).runInTransaction(new QueryFunction(16));
            for (EventPayload eventPayload : iterable) {
                ((DifficultyItemViews) job.scheduler).schedule(eventPayload, 1, false);
            }
            return null;
        }
    }

    @Override
    public final Object makeComponent(ItemVariantBinding itemVariantBinding) {
        return StorageRegistrar.a((StorageRegistrar) this.target, itemVariantBinding);
    }

    @Override
    public final void onComplete(Task task) {
        int i = this.kind;
        Object obj = this.target;
        // Kind 7 hands the finished task to the player profile callback, and kind 11 completes the
        // stored Intent. Any other kind resolves the holder's completion source with null,
        // whatever the task's outcome.
        switch (i) {
            case 7:
                UserClient.onPlayerProfileComplete((UserClient.PlayerProfileCallback) obj, task);
                return;
            case 11:
                TransitionState.completeIntent((Intent) obj);
                return;
            default:
                ((PendingTaskHolder) obj).completionSource.trySetResult(null);
                return;
        }
    }

    @Override
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.f.b((com.applovin.impl.x4) this.target, initializationStatus, str);
    }

    @Override
    public final void onSuccess(WebViewStartUpResult webViewStartUpResult) {
        WebViewCompat.WebViewStartUpCallback webViewStartUpCallback = (WebViewCompat.WebViewStartUpCallback) this.target;
        Uri uri = WebViewCompat.a;
        // Re-posts the result to the main looper so the wrapped callback runs on the main thread,
        // not the thread that reported start-up.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(7, webViewStartUpCallback, webViewStartUpResult));
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Kind 4 checks transaction reads, kind 5 turns a single-document lookup into a result,
        // and any other kind counts down a latch.
        switch (this.kind) {
            case 4:
                FirestoreTransaction transaction = (FirestoreTransaction) this.target;
                transaction.getClass();
                // A failed read records nothing, and the task is still returned unchanged, so its
                // failure reaches the next step in the chain.
                if (task.isSuccessful()) {
                    for (FetchedDocument document : (List<FetchedDocument>) task.getResult()) {
                        HashMap hashMap = transaction.readVersions;
                        DocVersion version;
                        if (document.isFoundDocument()) {
                            version = document.version;
                        } else {
                            if (!document.isNoDocument()) {
                                Failures.fail("Unexpected document type in transaction: " + document);
                                throw null;
                            }
                            // A document that does not exist is recorded with DocVersion.NONE.
                            version = DocVersion.NONE;
                        }
                        DocumentId key = document.key;
                        // The first read of a key stores its version. A later read with a
                        // different version throws an ABORTED error, e.g. a key first seen at
                        // version 3 and then at 4.
                        if (hashMap.containsKey(key)) {
                            if (!((DocVersion) hashMap.get(key)).equals(document.version)) {
                                throw new FirebaseFirestoreException("Document version changed between two reads.", FirestoreErrorCode.ABORTED);
                            }
                        } else {
                            hashMap.put(key, version);
                        }
                    }
                }
                return task;
            case 5:
                DocumentLookup lookup = (DocumentLookup) this.target;
                FirebaseFirestore firestore = lookup.firestore;
                // A failed lookup rethrows the task's own exception, so the chain fails with it.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                List list = (List) task.getResult();
                // Exactly one returned entry is required; zero or two entries fail.
                if (list.size() != 1) {
                    Failures.fail("Mismatch in docs returned from document lookup.");
                    throw null;
                }
                FetchedDocument fetched = (FetchedDocument) list.get(0);
                DocumentResult result;
                // A found document is wrapped with its data; a missing one gets a result with a
                // null document, so callers can tell it does not exist.
                if (fetched.isFoundDocument()) {
                    result = new DocumentResult(firestore, fetched.key, fetched, false, false);
                } else {
                    if (!fetched.isNoDocument()) {
                        Failures.fail("BatchGetDocumentsRequest returned unexpected document type: " + FetchedDocument.class.getCanonicalName());
                        throw null;
                    }
                    result = new DocumentResult(firestore, fetched.key, null, false, false);
                }
                return result;
            // Releases any thread waiting on the latch once the task finishes, whether it
            // succeeded or not.
            default:
                ((CountDownLatch) this.target).countDown();
                return null;
        }
    }

    @Override
    public final InsetsWrapper applyInsets(View view, InsetsWrapper insets) {
        return com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l) this.target, view, insets);
    }

    @Override
    public final void a() {
        VCCpt.g((VCCpt) this.target);
    }

    @Override
    public final void a(float f, float f2) {
        com.vungle.ads.internal.ui.view.n.a((com.vungle.ads.internal.ui.view.n) this.target, f, f2);
    }

    @Override
    public final void a(int i) {
        ((com.applovin.impl.r5) this.target).a(i);
    }

    @Override
    public final void a(Action action) {
        int i = this.kind;
        Object obj = this.target;
        // Kind 21 expects a target from the thread package and every other kind an Android
        // Handler; the action is passed through unchanged.
        switch (i) {
            case 21:
                com.ironsource.eg.f((com.ironsource.environment.thread.b) obj, action);
                return;
            default:
                com.ironsource.eg.e((Handler) obj, action);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) this.target, (AppSetIdInfo) obj);
    }

    @Override
    public final void a(com.applovin.impl.sdk.d.a event) {
        com.applovin.impl.sdk.e.d((com.applovin.impl.sdk.e) this.target, event);
    }

    @Override
    public final void a(Map map) {
        com.mbridge.msdk.config.component.info.provider.a.a((com.mbridge.msdk.config.component.info.provider.a) this.target, map);
    }

    @Override
    public final void a(boolean z, Object obj, Object obj2) {
        com.applovin.impl.h6.e((com.applovin.impl.h6) this.target, z, (com.applovin.impl.t2) obj, (Exception) obj2);
    }
}
