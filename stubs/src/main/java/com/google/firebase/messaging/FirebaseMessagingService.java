// Stands in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging):
// the app's service is handed the messages FirebaseMessaging delivers to this device.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** The intent action the app's messaging service is declared with in the manifest. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives this service its context, as the system does before a message is handed over. */
    final void attach(Context context) {
        attachBaseContext(context);
    }
}
