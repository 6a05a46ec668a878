// Thin hand-on to Cloud Functions for Firebase (FirebaseFunctions) under the name the SDK code
// uses: callable(name) is getHttpsCallable(name) of the default app's functions.
package unnamed;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableReference;

public final class RequestStore {
    private static final RequestStore INSTANCE = new RequestStore();

    private RequestStore() {
    }

    public static RequestStore getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference callable(String name) {
        return FirebaseFunctions.getInstance().getHttpsCallable(name);
    }
}
