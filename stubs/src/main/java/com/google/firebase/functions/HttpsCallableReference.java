// Stand-in for Cloud Functions' HttpsCallableReference: calls one function of the local game server.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.selrivio.server.GameServer;

public class HttpsCallableReference {
    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        try {
            // Runs at once on the calling thread, where Cloud Functions sends an HTTPS request.
            Object result = GameServer.handle(name, data, FirebaseAuth.getInstance(functions.app).getCurrentUser());
            return Tasks.forResult(new HttpsCallableResult(result));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFunctionsException("INTERNAL", e));
        }
    }
}
