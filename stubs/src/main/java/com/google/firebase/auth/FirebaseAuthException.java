// Stand-in for Firebase Authentication's FirebaseAuthException.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's constructor also takes an error code, which getErrorCode returns; this stub keeps
 * only the message.
 */
public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
