// Stand-in for Cloud Firestore's Query: filters, order and limit over one collection of the
// in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Predicate<DocumentSnapshot>> filters,
                  List<String> orderFields, List<Direction> orderDirections) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    private Query with(Predicate<DocumentSnapshot> filter) {
        List<Predicate<DocumentSnapshot>> f = new ArrayList<>(filters);
        f.add(filter);
        Query q = new Query(firestore, collectionPath, f, orderFields, orderDirections);
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Object plain = CustomClassMapper.serialize(value);
        // A missing field reads as null, so equality with null also matches documents without the
        // field, which Firestore leaves out.
        return with(d -> valuesEqual(d.get(field), plain));
    }

    /**
     * An empty list matches nothing here; Firestore throws IllegalArgumentException for an empty
     * 'in' list and caps its length.
     */
    public Query whereIn(String field, List<?> values) {
        List<Object> plain = new ArrayList<>();
        for (Object v : values) plain.add(CustomClassMapper.serialize(v));
        return with(d -> {
            for (Object v : plain) if (valuesEqual(d.get(field), v)) return true;
            return false;
        });
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(d -> comparable(d.get(field), value) && compare(d.get(field), value) >= 0);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(d -> comparable(d.get(field), value) && compare(d.get(field), value) <= 0);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> f = new ArrayList<>(orderFields);
        List<Direction> d = new ArrayList<>(orderDirections);
        f.add(field);
        d.add(direction);
        // as in Firestore, ordering by a field leaves out documents without it
        Query q = new Query(firestore, collectionPath, new ArrayList<>(filters), f, d);
        q.filters.add(doc -> doc.get(field) != null);
        q.limit = limit;
        return q;
    }

    /** A cursor on the first order field: the results start at this value (inclusive). */
    public Query startAt(Object value) {
        return cursor(value, true);
    }

    /** A cursor on the first order field: the results end at this value (inclusive). */
    public Query endAt(Object value) {
        return cursor(value, false);
    }

    private Query cursor(Object value, boolean start) {
        String field = orderFields.get(0);
        boolean ascending = orderDirections.get(0) == Direction.ASCENDING;
        return with(d -> {
            int c = compare(d.get(field), value);
            return start == ascending ? c >= 0 : c <= 0;
        });
    }

    /**
     * Any limit is taken: 0 gives no documents and a negative one no limit, where Firestore throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = new Query(firestore, collectionPath, filters, orderFields, orderDirections);
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (firestore) {
            String prefix = collectionPath + "/";
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.entrySet()) {
                String path = e.getKey();
                if (!path.startsWith(prefix) || path.substring(prefix.length()).contains("/")) continue;
                QueryDocumentSnapshot d = new QueryDocumentSnapshot(new DocumentReference(firestore, path), new LinkedHashMap<>(e.getValue()));
                boolean ok = true;
                for (Predicate<DocumentSnapshot> f : filters) {
                    if (!f.test(d)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) docs.add(d);
            }
        }
        docs.sort((a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int c = compare(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
                if (orderDirections.get(i) == Direction.DESCENDING) c = -c;
                if (c != 0) return c;
            }
            return a.getId().compareTo(b.getId());
        });
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return new QuerySnapshot(docs);
    }

    private static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    private static boolean comparable(Object a, Object b) {
        return (a instanceof Number && b instanceof Number) || (a instanceof String && b instanceof String);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        // Values of different kinds are ordered by their text here; Firestore orders them by a
        // fixed order of value types.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
