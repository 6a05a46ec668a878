/*
 * A zr2 whose invoke dispatches on kind to one of twenty actions on the captured payload, casting
 * it to the type that case expects; any kind outside 0 to 18 falls to the default. Most cases
 * forward to a single method; the longer ones drain pending change notifications, detach nodes,
 * send a RemoteAction's intent and enqueue a work continuation. Any Throwable, checked ones
 * included, leaves unchanged through sneakyThrow, so invoke needs no throws clause.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;

import com.selrivio.sdk.client.signin.v2.SignInManagerV2;
import com.selrivio.sdk.xsell.XsellDevice;
import com.inmobi.media.Vc;
import com.inmobi.media.Z2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class SwitchedCallable implements zr2 {
    public final Object payload;
    public final int kind;

    public SwitchedCallable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            Object obj = this.payload;
            switch (this.kind) {
                case 0:
                    // Uses only the first list element; an empty list throws
                    // IndexOutOfBoundsException.
                    return ((CompilerIndexValueParameter) ((ArrayList) obj).get(0)).i();
                case 1:
                    mg6 span = (mg6) obj;
                    m85 sizeState = span.c;
                    // Returns null when the packed size equals 9205357640488583168L or ml6.e
                    // accepts it; otherwise that packed value is passed to span.a.b.
                    if (((ml6) sizeState.getValue()).a == 9205357640488583168L || ml6.e(((ml6) sizeState.getValue()).a)) {
                        return null;
                    }
                    return span.a.b(((ml6) sizeState.getValue()).a);
                case 2:
                    return SignInManagerV2.onAuthUserChanged((vh2) obj);
                case 3:
                    // Under the lock observer.g, the c flag guards against reentry: if a pass is
                    // already running the block is skipped, otherwise each scope map's pending set
                    // is drained to its callback and cleared, and the whole loop repeats while
                    // observer.c() returns true.
                    ln6 observer = (ln6) obj;
                    do {
                        synchronized (observer.g) {
                            if (!observer.c) {
                                observer.c = true;
                                try {
                                    pq4 scopeMaps = observer.f;
                                    Object[] content = scopeMaps.a;
                                    // Only the first c entries of the backing array are live, so
                                    // the loop stops there rather than at the array length.
                                    int size = scopeMaps.c;
                                    for (int index = 0; index < size; index++) {
                                        kn6 scopeMap = (kn6) content[index];
                                        fq4 invalidated = scopeMap.g;
                                        bs2 onChanged = scopeMap.a;
                                        Object[] elements = invalidated.b;
                                        long[] metadata = invalidated.a;
                                        // The metadata packs eight one-byte slot markers per long,
                                        // and last is the index of the final group scanned; a
                                        // length below 2 makes last negative and skips the scan.
                                        int last = metadata.length - 2;
                                        if (last >= 0) {
                                            int group = 0;
                                            while (true) {
                                                long word = metadata[group];
                                                // Skip metadata groups that hold no full slots.
                                                if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                                                    // Yields 8 for every group before last and 7 for
                                                    // last itself: with group 2 and last 3, group - last
                                                    // is -1, its complement 0, shifted 0, so 8 slots;
                                                    // with group equal to last the complement is -1,
                                                    // shifted 1, so 7.
                                                    int slots = 8 - ((~(group - last)) >>> 31);
                                                    for (int slot = 0; slot < slots; slot++) {
                                                        // A low byte below 128 marks a full slot whose
                                                        // element sits at group * 8 + slot; shifting word
                                                        // right by 8 brings the next slot's byte down.
                                                        if ((255 & word) < 128) {
                                                            onChanged.invoke(elements[(group << 3) + slot]);
                                                        }
                                                        word >>= 8;
                                                    }
                                                    // Fewer than 8 slots means the last group was just
                                                    // scanned, so the walk ends.
                                                    if (slots != 8) {
                                                        break;
                                                    }
                                                }
                                                if (group == last) {
                                                    break;
                                                }
                                                group++;
                                            }
                                        }
                                        // Cleared after every element was reported, so the next
                                        // pass sees only changes recorded since.
                                        invalidated.b();
                                    }
                                } finally {
                                    // Resetting c in finally lets a later pass run even when a
                                    // callback threw.
                                    observer.c = false;
                                }
                            }
                        }
                    } while (observer.c());
                    return dh7.a;
                case 4:
                    h17 node = (h17) obj;
                    // Clears the node's C field and passes it through ci2.Q, le1.B and s39.h0 in
                    // that order before returning TRUE; case 8 does the same for a z47 through its
                    // z field.
                    node.C = null;
                    ci2.Q(node);
                    le1.B(node);
                    s39.h0(node);
                    return Boolean.TRUE;
                case 5:
                    PendingIntent pendingIntent = ((RemoteAction) obj).getActionIntent();
                    // From SDK 34 the intent is sent with options built by ce4.A, and a cancelled
                    // intent is only logged under the TextClassification tag; below 34 a
                    // CanceledException from send() leaves through sneakyThrow.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            pendingIntent.send(ce4.A(ActivityOptions.makeBasic()).toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e);
                        }
                    } else {
                        pendingIntent.send();
                    }
                    return dh7.a;
                case 6:
                    gl4 attachedNode = (d27) obj;
                    // kq2.j is consulted only when the node's n flag is set; otherwise the fixed
                    // o17.b is returned.
                    if (attachedNode.n) {
                        return kq2.j(attachedNode);
                    }
                    return o17.b;
                case 7:
                    long packedValue = ((pe3) obj).c();
                    return new le3(packedValue);
                case 8:
                    z47 modifierNode = (z47) obj;
                    modifierNode.z = null;
                    ci2.Q(modifierNode);
                    le1.B(modifierNode);
                    s39.h0(modifierNode);
                    return Boolean.TRUE;
                case 9:
                    return Vc.a((Vc) obj);
                case 10:
                    // Enqueues the continuation: its ids from c are checked against the ids lx7.a
                    // returns for its parents, and only when none overlap is it written through
                    // the database.
                    lx7 continuation = (lx7) obj;
                    String tag = i62.a;
                    vx7 workManager = continuation.a;
                    WorkDatabase workDatabase = workManager.c;
                    HashSet hashSet = new HashSet();
                    hashSet.addAll(continuation.c);
                    HashSet parentIds = lx7.a(continuation);
                    Iterator it = hashSet.iterator();
                    // A cycle exists when one of the ids is also among the parents.
                    boolean contains = false;
                    while (it.hasNext()) {
                        if (parentIds.contains((String) it.next())) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        hashSet.removeAll(continuation.c);
                        fa configuration = workManager.b;
                        // workDatabase.b() opens the block, o() is reached only if b53.s and i62.a
                        // both return normally, and l() runs in finally in every case.
                        workDatabase.b();
                        boolean needsScheduling;
                        try {
                            b53.s(workDatabase, configuration, continuation);
                            needsScheduling = i62.a(continuation);
                            workDatabase.o();
                        } finally {
                            workDatabase.l();
                        }
                        // u76.b runs after l(), with the configuration, database and
                        // workManager.e, and only when i62.a returned true.
                        if (needsScheduling) {
                            u76.b(configuration, workDatabase, workManager.e);
                        }
                        return dh7.a;
                    } else {
                        // On an overlap g26.g receives the continuation and message parts, and if
                        // it returns the case yields null.
                        g26.g(continuation, ")", "WorkContinuation has cycles (");
                    }
                    return null;
                case 11:
                    // The remaining cases each hand the payload to one method and return its
                    // result.
                    return ((Worker) obj).a();
                case 12:
                    return XsellDevice.b((PackageManager) obj);
                case 13:
                    return com.inmobi.media.d6.a((com.inmobi.media.d6) obj);
                case 14:
                    return com.inmobi.media.e2.e((com.inmobi.media.e2) obj);
                case 15:
                    return com.inmobi.media.ob.a((com.inmobi.media.ob) obj);
                case 16:
                    return com.inmobi.media.q3.b((Z2) obj);
                case 17:
                    return com.inmobi.media.sd.a((com.inmobi.media.sd) obj);
                case 18:
                    return com.inmobi.media.va.d((com.inmobi.media.va) obj);
                default:
                    return com.inmobi.media.vn.a((com.inmobi.media.vn) obj);
            }
        } catch (Throwable t) {
            // Rethrows whatever a case threw as is; the RuntimeException return type only lets the
            // call follow throw.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original Throwable propagates.
        throw (T) thrown;
    }
}
