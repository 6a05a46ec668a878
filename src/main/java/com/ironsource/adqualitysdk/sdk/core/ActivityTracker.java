package com.ironsource.adqualitysdk.sdk.core;

import android.app.Activity;
import android.app.Application;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class ActivityTracker {
    public static ActivityTracker instance;
    public boolean changingConfigurations = false;
    public final HashSet listeners = new HashSet();

    public final synchronized ArrayList getListeners() {
        return new ArrayList(listeners);
    }

    public final synchronized void addListener(TrackedListener listener) {
        listeners.add(listener);
    }

    private static final String LABEL = StringFog.decrypt("", "");

    public static synchronized ActivityTracker getInstance() {
        ActivityTracker activityLifecycleTracker = instance;
        if (activityLifecycleTracker == null) {
            activityLifecycleTracker = new ActivityLifecycleTracker();
            instance = activityLifecycleTracker;
        }
        return activityLifecycleTracker;
    }

    public abstract Activity getCurrentActivity();

    public abstract boolean hasStartedActivity();

    public abstract void register(Application application, Activity activity);
}
