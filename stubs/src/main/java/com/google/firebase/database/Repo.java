// Stand-in for the Realtime Database's sync tree (firebase-database internals): the whole database
// as one in-memory JSON tree, with the registered listeners that fire on the main thread whenever a
// write changes what they watch.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.selrivio.server.GameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Repo {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean online = true;

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        Object lastValue;
        boolean delivered;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) return out;
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    // ---- reading

    synchronized Object getValue(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            if (path.size() == 2 && path.get(1).equals("connected")) return online;
            // Always 0 here, whereas Firebase reports its estimate, in milliseconds, of how far
            // the device clock is from the server's.
            if (path.size() == 2 && path.get(1).equals("serverTimeOffset")) return 0L;
            return null;
        }
        Object node = root;
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
            // A node the game server keeps (its counters) has the server's value until written.
            if (node == null) return GameServer.initialValue(path);
        }
        return deepCopy(node);
    }

    // ---- writing

    /** Writes [value] (already plain) at [path]; null deletes. */
    synchronized void set(List<String> path, Object value) {
        writeNoNotify(path, prepare(value));
        notifyListeners();
    }

    synchronized void update(List<String> path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            List<String> target = new ArrayList<>(path);
            target.addAll(segments(e.getKey()));
            Object plain = CustomClassMapper.serialize(e.getValue());
            writeNoNotify(target, prepare(plain));
        }
        notifyListeners();
    }

    /** Runs a transaction on [path] atomically and reports the outcome on the main thread. */
    synchronized void transaction(DatabaseReference ref, Transaction.Handler handler) {
        List<String> path = ref.path;
        MutableData data = new MutableData(getValue(path));
        Transaction.Result result;
        DatabaseError error = null;
        try {
            // Runs the handler exactly once, on the calling thread, with the value already in the
            // tree. Firebase may call doTransaction several times, first with a cached or null
            // value, and reruns it whenever the server holds a different value.
            result = handler.doTransaction(data);
        } catch (Throwable t) {
            result = Transaction.abort();
            error = DatabaseError.fromException(t);
        }
        boolean committed = result != null && result.isSuccess();
        if (committed) {
            writeNoNotify(path, prepare(result.getNode().rawValue()));
        }
        final DataSnapshot snapshot = new DataSnapshot(ref, getValue(path));
        final DatabaseError finalError = error;
        final boolean finalCommitted = committed;
        mainHandler.post(() -> handler.onComplete(finalError, finalCommitted, snapshot));
        if (committed) notifyListeners();
    }

    private Object prepare(Object value) {
        return resolveServerValues(listsToMaps(value));
    }

    @SuppressWarnings("unchecked")
    private static Object resolveServerValues(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            // Only the timestamp placeholder is resolved, and with the device clock. Firebase
            // fills it with the server's time and also resolves increment placeholders, which this
            // code stores as written.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return System.currentTimeMillis();
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = resolveServerValues(e.getValue());
                if (v != null) out.put(e.getKey(), v);
            }
            return out.isEmpty() ? null : out;
        }
        return value;
    }

    private static Object listsToMaps(Object value) {
        if (value instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object v = listsToMaps(list.get(i));
                if (v != null) out.put(String.valueOf(i), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = listsToMaps(e.getValue());
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
            return out.isEmpty() ? null : out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private void writeNoNotify(List<String> path, Object value) {
        if (!path.isEmpty() && path.get(0).equals(".info")) return;
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        // walk down, creating parents; remember the chain to prune empty parents after a delete
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
                Map<String, Object> parent = chain.get(i);
                parent.remove(path.get(i));
                node = parent;
            }
        } else {
            node.put(last, value);
        }
    }

    // ---- listeners

    synchronized void addRegistration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        Registration r = new Registration(query, valueListener, childListener, once);
        registrations.add(r);
        // The first event carries the value as it is when raised, after writes made in the same turn.
        mainHandler.post(() -> { synchronized (Repo.this) { if (!r.delivered && registrations.contains(r)) deliver(r); } });
    }

    synchronized void removeValueListener(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.valueListener == listener && r.query.path.equals(query.path));
    }

    synchronized void removeChildListener(Query query, ChildEventListener listener) {
        registrations.removeIf(r -> r.childListener == listener && r.query.path.equals(query.path));
    }

    private void notifyListeners() {
        for (Registration r : new ArrayList<>(registrations)) deliver(r);
    }

    private void deliver(Registration r) {
        Object value = r.query.filter(getValue(r.query.path));
        if (r.delivered && Objects.equals(value, r.lastValue)) return;
        Object previous = r.lastValue;
        boolean first = !r.delivered;
        r.lastValue = value;
        r.delivered = true;
        if (r.once) registrations.remove(r);
        final DataSnapshot snapshot = new DataSnapshot(r.query.getRef(), value);
        // onCancelled is never raised here; Firebase raises it when the server refuses a read, for
        // instance because of a security rule.
        if (r.valueListener != null) {
            mainHandler.post(() -> {
                if (r.once || stillRegistered(r)) r.valueListener.onDataChange(snapshot);
            });
            return;
        }
        // child events: compare the previous children with the new ones, in query order
        Map<?, ?> before = first || !(previous instanceof Map) ? Collections.emptyMap() : (Map<?, ?>) previous;
        Map<?, ?> after = value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
        List<Runnable> events = new ArrayList<>();
        for (Object key : before.keySet()) {
            if (!after.containsKey(key)) {
                DataSnapshot removed = new DataSnapshot(r.query.getRef().child((String) key), before.get(key));
                events.add(() -> r.childListener.onChildRemoved(removed));
            }
        }
        String prev = null;
        for (Map.Entry<?, ?> e : after.entrySet()) {
            String key = (String) e.getKey();
            DataSnapshot child = new DataSnapshot(r.query.getRef().child(key), e.getValue());
            final String prevName = prev;
            if (!before.containsKey(key)) {
                events.add(() -> r.childListener.onChildAdded(child, prevName));
            } else if (!Objects.equals(before.get(key), e.getValue())) {
                events.add(() -> r.childListener.onChildChanged(child, prevName));
            }
            prev = key;
        }
        for (Runnable event : events) {
            mainHandler.post(() -> {
                if (stillRegistered(r)) event.run();
            });
        }
    }

    private synchronized boolean stillRegistered(Registration r) {
        return registrations.contains(r);
    }

    // ---- connection

    synchronized void goOffline() {
        if (!online) return;
        online = false;
        notifyListeners();
    }

    synchronized void goOnline() {
        if (online) return;
        online = true;
        notifyListeners();
    }

    @SuppressWarnings("unchecked")
    static Object deepCopy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                out.put(e.getKey(), deepCopy(e.getValue()));
            }
            return out;
        }
        return node;
    }

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        try {
            if (key.length() > 11 || (key.length() > 1 && key.startsWith("0")) || key.startsWith("-0")) return null;
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
