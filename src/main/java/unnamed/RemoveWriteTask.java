/*
 * Removes one pending write by id from a write tree, then decides whether the visible merged state
 * must change. call optionally flushes the cache, finds the write, drops it from allWrites and
 * checks whether a later write still covers its path; if none does, it patches or rebuilds
 * visibleWrite. Unless events are suppressed, server values are resolved against the removed write
 * and the cache is flushed. It then applies an AckWrite over the affected paths, or returns an
 * empty list when the removed write was shadowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

public final class RemoveWriteTask implements Callable {

    public final WriteStore store;

    public final boolean flushFirst;

    public final long writeId;

    public final boolean suppressEvents;

    public final TimeProvider eventRegistry;

    public RemoveWriteTask(WriteStore store, boolean flushFirst, long writeId, boolean suppressEvents,
                    TimeProvider eventRegistry) {
        this.store = store;
        this.flushFirst = flushFirst;
        this.writeId = writeId;
        this.suppressEvents = suppressEvents;
        this.eventRegistry = eventRegistry;
    }

    @Override
    public final Object call() {
        WriteStore store = this.store;
        PendingWrites writeTree = store.writeTree;
        WriteCache cache = store.cache;
        if (this.flushFirst) {
            cache.flush();
        }
        long writeId = this.writeId;
        ArrayList writes = (ArrayList) writeTree.allWrites;
        int size = writes.size();
        // The first match is kept as old; it is the same object found again below, and its path
        // and kind drive event resolution and the affected tree.
        PendingWrite old = null;
        for (int i = 0; i < size; i++) {
            PendingWrite write = (PendingWrite) writes.get(i);
            if (write.writeId == writeId) {
                old = write;
                break;
            }
        }

        // Locate the write again, remembering its index, and remove it
        ArrayList list = (ArrayList) writeTree.allWrites;
        int count = list.size();
        PendingWrite write0 = null;
        // i2 ends as the removed write's index, or as the list size if no id matches.
        int i2 = 0;
        for (int i = 0; i < count; i++) {
            PendingWrite value = (PendingWrite) list.get(i);
            if (value.writeId == writeId) {
                write0 = value;
                break;
            }
            ++i2;
        }
        Assertions.check("removeWrite called with nonexistent writeId", write0 != null);
        // Removal is by object identity, and afterwards index i2 holds the write that followed the
        // removed one.
        list.remove(write0);
        Path2 removedPath = write0.path;

        // A later write covering the removed path means nothing needs re-evaluation
        int pathToReEvaluate2 = 1;
        boolean foundVisibleWrite = false;
        // Walks from newest to oldest and stops once a covering write is found at or after i2.
        // Example: with [w0,w1,w2] and w1 removed, the list is [w0,w2] and i2 is 1, so only w2 is
        // tested for covering, while w0 is only tested for lying under removedPath.
        for (int writeIdx = list.size() - 1; pathToReEvaluate2 != 0 && writeIdx >= 0; writeIdx--) {
            PendingWrite currentWrite = (PendingWrite) list.get(writeIdx);
            Path2 currentWritePath = currentWrite.path;
            if (writeIdx >= i2) {
                boolean e1;
                // A merge covers the removed path only if one of its child paths, joined to the
                // write's path, contains it; an overwrite covers it when its own path does.
                if (!currentWrite.isOverwrite()) {
                    e1 = false;
                    Iterator var3 = currentWrite.merge().tree.iterator();
                    while (var3.hasNext()) {
                        Path2 childPath = (Path2) ((Map.Entry) var3.next()).getKey();
                        if (currentWritePath.child(childPath).contains(removedPath)) {
                            e1 = true;
                            break;
                        }
                    }
                } else {
                    e1 = currentWritePath.contains(removedPath);
                }
                if (e1) {
                    pathToReEvaluate2 = 0;
                    continue;
                }
            }

            // A write lying under the removed path forces a full rebuild of visibleWrite; this
            // includes writes at or after i2 that did not cover it.
            if (removedPath.contains(currentWritePath)) {
                foundVisibleWrite = true;
            }
        }

        boolean reevaluate;
        if (pathToReEvaluate2 == 0) {
            reevaluate = false;
        } else {
            // Full rebuild: the remaining writes are layered with the default filter from the
            // root, and lastWriteId is reset to the newest write's id, or to -1 when none remain.
            if (foundVisibleWrite) {
                writeTree.visibleWrite = PendingWrites.layerTree(list, PendingWrites.DEFAULT_FILTER, Path2.EMPTY);
                if (list.size() > 0) {
                    writeTree.lastWriteId = ((PendingWrite) MoveLists.fromEnd(1, list)).writeId;
                } else {
                    writeTree.lastWriteId = -1L;
                }
            } else if (write0.isOverwrite()) {
                MergedWrite current = (MergedWrite) writeTree.visibleWrite;
                MergedWrite updated;
                if (removedPath.isEmpty()) {
                    updated = MergedWrite.EMPTY;
                } else {
                    updated = new MergedWrite(current.tree.setTree(removedPath, PathTree.EMPTY));
                }
                writeTree.visibleWrite = updated;
            } else {
                // A merge clears each of its child paths under removedPath one at a time, reading
                // the already-updated visibleWrite on every pass.
                for (Map.Entry entry : (Iterable<Map.Entry>) write0.merge().tree) {
                    Path2 delta0 = (Path2) entry.getKey();
                    MergedWrite current1 = (MergedWrite) writeTree.visibleWrite;
                    Path2 pathToReEvaluate1 = removedPath.child(delta0);
                    MergedWrite updated1;
                    if (pathToReEvaluate1.isEmpty()) {
                        updated1 = MergedWrite.EMPTY;
                    } else {
                        updated1 = new MergedWrite(current1.tree.setTree(pathToReEvaluate1, PathTree.EMPTY));
                    }
                    writeTree.visibleWrite = updated1;
                }
            }
            reevaluate = true;
        }

        Path2 oldPath = old.path;
        boolean revert = this.suppressEvents;
        // Server values are generated from eventRegistry and resolved against the removed write,
        // as an overwrite or a merge, and the cache is flushed afterwards.
        if (!revert) {
            HashMap serverValues = ServerValueResolver.generate(this.eventRegistry);
            if (old.isOverwrite()) {
                ServerValueResolver.resolve(old.snapshot(), new ValueProvider(store, oldPath), serverValues);
                cache.flush();
            } else {
                ServerValueResolver.resolveMerge(old.merge(), store, oldPath, serverValues);
                cache.flush();
            }
        }
        // A covered write changes nothing visible, so an empty list is returned without applying
        // any operation.
        if (!reevaluate) {
            return Collections.EMPTY_LIST;
        }
        // An overwrite marks the root relative to its path; a merge marks each of its child paths.
        PathTree affected = PathTree.EMPTY;
        if (old.isOverwrite()) {
            affected = affected.set(Path2.EMPTY, Boolean.TRUE);
        } else {
            for (Map.Entry entry : (Iterable<Map.Entry>) old.merge().tree) {
                affected = affected.set((Path2) entry.getKey(), Boolean.TRUE);
            }
        }
        return store.applyOperation(new AckWrite(oldPath, affected, revert));
    }

}
