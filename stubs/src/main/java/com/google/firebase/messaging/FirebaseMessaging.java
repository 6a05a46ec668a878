// Stands in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), in
// memory: this device has a registration token and a set of topics; a message sent to the token or
// to a subscribed topic ("/topics/<name>") is handed to the app's messaging service, the service
// the manifest declares for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final Context context;
    private final Set<String> topics = new HashSet<>();
    private String token;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    /** The default app's instance; a new default app (a new test) starts with no token and no topics. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** This device's registration token; the first call creates it and tells the app's service. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            // A random UUID made on the device; FCM's tokens come from its servers.
            token = UUID.randomUUID().toString();
            FirebaseMessagingService service = appService();
            if (service != null) {
                service.onNewToken(token);
            }
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /**
     * Delivers [message] when it is addressed to this device's token or to a topic it is subscribed
     * to; other messages are not for this device.
     */
    public void send(RemoteMessage message) {
        // FCM's send() sends an upstream message to the app server; this one delivers to this
        // device's service.
        String to = message.getTo();
        boolean forThisDevice;
        synchronized (this) {
            forThisDevice = to != null && (to.equals(token)
                    || (to.startsWith("/topics/") && topics.contains(to.substring("/topics/".length()))));
        }
        if (!forThisDevice) {
            return;
        }
        FirebaseMessagingService service = appService();
        if (service != null) {
            service.onMessageReceived(message);
        }
    }

    private FirebaseMessagingService appService() {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        try {
            // A new instance per call, never given onCreate, unlike a system-started service.
            FirebaseMessagingService service = (FirebaseMessagingService)
                    Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attach(context);
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
