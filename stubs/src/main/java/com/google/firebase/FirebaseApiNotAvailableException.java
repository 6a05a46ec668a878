// Stand-in for Firebase's FirebaseApiNotAvailableException: the API is not available on the device.
package com.google.firebase;

public class FirebaseApiNotAvailableException extends FirebaseException {
    public FirebaseApiNotAvailableException(String message) {
        super(message);
    }
}
