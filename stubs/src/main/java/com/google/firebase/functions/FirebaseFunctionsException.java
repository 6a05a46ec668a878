// Stand-in for Cloud Functions' FirebaseFunctionsException (its message starts with the status code).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * Cloud Functions' one also carries a Code.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public FirebaseFunctionsException(String message) {
        super(message);
    }

    public FirebaseFunctionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
