// Stand-in for Firebase's FirebaseNetworkException: a call failed for want of a connection.
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
