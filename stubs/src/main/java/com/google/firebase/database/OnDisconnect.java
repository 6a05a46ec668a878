// Stand-in for the Realtime Database's OnDisconnect: writes the database runs when this client's
// connection goes away (FirebaseDatabase.goOffline here).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.Map;

public class OnDisconnect {
    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> setValue(Object value) {
        final Object plain = CustomClassMapper.serialize(value);
        synchronized (ref.repo) {
            ref.repo.onDisconnect.add(() -> ref.repo.set(ref.path, plain));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (ref.repo) {
            ref.repo.onDisconnect.add(() -> ref.repo.update(ref.path, update));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> cancel() {
        synchronized (ref.repo) {
            ref.repo.onDisconnect.clear();
        }
        return Tasks.forResult(null);
    }
}
