/*
 * Wraps a source iterator and maps each element it yields according to kind, so one class serves
 * as a key, entry, string or child-snapshot iterator over several collections. hasNext defers to
 * the underlying iterator, next reads one element and converts or wraps it, and remove either
 * passes through or is refused. Two constructors take a specific container and fix kind and the
 * source iterator, and the general one takes both. The int-only constructor leaves source null.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzhe;
import com.google.android.gms.internal.consent_sdk.zzqz;
import com.google.android.gms.internal.measurement.zzael;
import com.google.android.gms.measurement.internal.zzbf;

import java.util.Iterator;
import java.util.Map;

public final class MappedIterator implements Iterator {

    // Selects what the source holds and how its elements are mapped.
    public final int kind;
    /**
     * Not final. For kinds 0 to 8 it holds an Iterator, and for any other kind it holds a
     * SnapshotChildren whose own iterator field is walked.
     */
    public Object source;

    public MappedIterator(zzhe auth) {
        this.kind = 7;
        this.source = auth.a.iterator();
    }

    public MappedIterator(zzbf measurement) {
        this.kind = 5;
        this.source = measurement.f.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return ((Iterator) this.source).hasNext();
            case 1:
                return ((Iterator) this.source).hasNext();
            case 2:
                return ((Iterator) this.source).hasNext();
            case 3:
                return ((Iterator) this.source).hasNext();
            case 4:
                return ((Iterator) this.source).hasNext();
            case 5:
                return ((Iterator) this.source).hasNext();
            case 6:
                return ((Iterator) this.source).hasNext();
            case 7:
                return ((Iterator) this.source).hasNext();
            case 8:
                return ((Iterator) this.source).hasNext();
            default:
                return ((Iterator) ((SnapshotChildren) this.source).iterator).hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            // Kind 0 repackages each map entry as a NamedChild of its key and node, and kind 1
            // yields only keys. Kinds 2, 5 and 7 yield elements cast to String.
            case 0:
                Map.Entry entry = (Map.Entry) ((Iterator) this.source).next();
                Object key = entry.getKey();
                return new NamedChild((ChildName) key, (TreeNode) entry.getValue());
            case 1:
                return ((Map.Entry) ((Iterator) this.source).next()).getKey();
            case 2:
                Object next = ((Iterator) this.source).next();
                return (String) next;
            case 3:
                Map.Entry entry2 = (Map.Entry) ((Iterator) this.source).next();
                Object value = entry2.getValue();
                // Kinds 3, 4, 6 and 8 return an entry unchanged unless its value has that kind's
                // lazy type; in that case it is wrapped in the matching entry type.
                return value instanceof zzael ? new MeasurementLazyEntry(entry2) : entry2;
            case 4:
                Map.Entry entry3 = (Map.Entry) ((Iterator) this.source).next();
                Object value2 = entry3.getValue();
                return value2 instanceof LazyValueHolder ? new LazyValueEntry(entry3) : entry3;
            case 5:
                Object next2 = ((Iterator) this.source).next();
                return (String) next2;
            case 6:
                Map.Entry entry4 = (Map.Entry) ((Iterator) this.source).next();
                Object value3 = entry4.getValue();
                return value3 instanceof LazyFieldValue ? new LazyFieldEntry(entry4) : entry4;
            case 7:
                Object next3 = ((Iterator) this.source).next();
                return (String) next3;
            case 8:
                Map.Entry entry5 = (Map.Entry) ((Iterator) this.source).next();
                Object value4 = entry5.getValue();
                return value4 instanceof zzqz ? new LazyFieldEntry2(entry5) : entry5;
            default:
                SnapshotChildren children = (SnapshotChildren) this.source;
                NamedChild child = (NamedChild) ((Iterator) children.iterator).next();
                // Builds a child snapshot. Its reference is the parent's reference plus the
                // child's key name, and its data comes from the child's node.
                return new FirebaseSnapshot(((FirebaseSnapshot) children.parent).reference.child(child.key.name), ChildNode.fromNode(child.node));
        }
    }

    @Override
    public final void remove() {
        // Removal passes through to the source for kinds 0, 1, 3, 4, 6 and 8, removing the element
        // last returned; the string kinds and the snapshot kind refuse it.
        switch (this.kind) {
            case 0:
                ((Iterator) this.source).remove();
                break;
            case 1:
                ((Iterator) this.source).remove();
                break;
            case 2:
                throw new UnsupportedOperationException();
            case 3:
                ((Iterator) this.source).remove();
                break;
            case 4:
                ((Iterator) this.source).remove();
                break;
            case 5:
                throw new UnsupportedOperationException("Remove not supported");
            case 6:
                ((Iterator) this.source).remove();
                break;
            case 7:
                throw new UnsupportedOperationException();
            case 8:
                ((Iterator) this.source).remove();
                break;
            default:
                throw new UnsupportedOperationException("remove called on immutable collection");
        }
        return;
    }

    public MappedIterator(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    /**
     * Leaves source null, so hasNext and next fail until a caller assigns it.
     */
    public MappedIterator(int i) {
        this.kind = i;
    }
}
