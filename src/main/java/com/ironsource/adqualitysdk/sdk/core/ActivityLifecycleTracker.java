package com.ironsource.adqualitysdk.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class ActivityLifecycleTracker extends ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final WeakHashMap startedActivities = new WeakHashMap();
    public WeakReference currentActivityRef;
    public WeakReference applicationRef;

    @Override
    public final Activity getCurrentActivity() {
        WeakReference weakReference = currentActivityRef;
        return weakReference != null ? (Activity) weakReference.get() : null;
    }

    @Override
    public final synchronized boolean hasStartedActivity() {
        return startedActivities.size() > 0;
    }

    @Override
    public final void register(Application application, Activity activity) {
        synchronized (this) {
            if (applicationRef == null) {
                applicationRef = new WeakReference(application);
                if (activity != null) {
                    currentActivityRef = new WeakReference(activity);
                    TaskRunner.execute(new CurrentActivityTask(activity));
                    synchronized (this) {
                        startedActivities.put(activity, Boolean.TRUE);
                    }
                }
                application.registerActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            synchronized (ActivityTracker.class) {
                if (currentActivityRef == null) {
                    currentActivityRef = new WeakReference(activity);
                    TaskRunner.execute(new CurrentActivityTask(activity));
                    ActivityTracker.class.notifyAll();
                }
            }
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityCreated(activity, bundle);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            ArrayList list;
            synchronized (this) {
                list = new ArrayList(listeners);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityDestroyed(activity);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        try {
            ArrayList list;
            synchronized (this) {
                list = new ArrayList(listeners);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityPaused(activity);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            currentActivityRef = new WeakReference(activity);
            TaskRunner.execute(new CurrentActivityTask(activity));
            ArrayList list;
            synchronized (this) {
                list = new ArrayList(listeners);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityResumed(activity);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        try {
            ArrayList list;
            synchronized (this) {
                list = new ArrayList(listeners);
            }
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivitySaveInstanceState(activity, bundle);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        try {
            if (currentActivityRef == null) {
                currentActivityRef = new WeakReference(activity);
                TaskRunner.execute(new CurrentActivityTask(activity));
            }
            synchronized (this) {
                startedActivities.put(activity, Boolean.TRUE);
            }
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityStarted(activity);
            }
            if (activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
                return;
            }
            synchronized (this) {
                if (startedActivities.size() == 1 && !changingConfigurations) {
                    dispatchForegroundStarted(activity);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        try {
            Iterator it = getListeners().iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityStopped(activity);
            }
            changingConfigurations = activity.isChangingConfigurations();
            int remaining;
            synchronized (this) {
                if (startedActivities.containsKey(activity) && !activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
                    startedActivities.remove(activity);
                    remaining = startedActivities.size();
                } else {
                    remaining = -1;
                }
            }
            if (remaining > -1 && remaining == 0 && !changingConfigurations) {
                dispatchForegroundStopped(activity);
            }
        } catch (Exception e) {
            ErrorLogger.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    public final void dispatchForegroundStarted(Activity activity) {
        ArrayList list;
        synchronized (this) {
            list = new ArrayList(listeners);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((ActivityListener) it.next()).onForeground(activity);
        }
    }

    public final void dispatchForegroundStopped(Activity activity) {
        ArrayList list;
        synchronized (this) {
            list = new ArrayList(listeners);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((ActivityListener) it.next()).onBackground(activity);
        }
    }
}
