// Stand-in for the Facebook SDK's CallbackManager: logins complete without an activity round
// trip, so there is never an activity result for it to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // This is always false here, while the SDK's manager handles its login request codes.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
