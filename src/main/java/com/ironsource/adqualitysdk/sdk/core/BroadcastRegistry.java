package com.ironsource.adqualitysdk.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BroadcastRegistry {
    public static final String LABEL = StringFog.decrypt("", "");
    public static final Object lock = new Object();
    public static BroadcastRegistry instance;
    public final HashMap receivers = new HashMap();
    public final HashMap actionReceivers = new HashMap();
    public final Context context;
    public final ArrayList pending = new ArrayList();
    public boolean enabled = true;

    public BroadcastRegistry(Context context) {
        this.context = context;

        new BroadcastHandler(this, context.getMainLooper());
    }

    public final void unregisterAll() {
        synchronized (receivers) {
            Iterator iterator = new HashMap(receivers).keySet().iterator();
            while (iterator.hasNext()) {
                unregister((BroadcastReceiver) iterator.next());
            }
        }
    }

    public final synchronized void disable() {
        enabled = false;
        unregisterAll();
    }

    public final void unregister(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList intentFilters = (ArrayList) receivers.remove(receiver);
            if (intentFilters == null) {
                return;
            }
            for (int i = 0; i < intentFilters.size(); i++) {
                IntentFilter intentFilter = (IntentFilter) intentFilters.get(i);
                for (int j = 0; j < intentFilter.countActions(); j++) {
                    String action = intentFilter.getAction(j);
                    ArrayList actionList = (ArrayList) actionReceivers.get(action);
                    if (actionList != null) {
                        if (actionList.size() > 0) {
                            if (actionList.get(0) == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        } else if (actionList.size() <= 0) {
                            actionReceivers.remove(action);
                        }
                    }
                }
            }
        }
    }

    public final synchronized void enable() {
        enabled = true;
    }

    public static BroadcastRegistry getInstance(Context context) {
        BroadcastRegistry broadcastRegistry;
        synchronized (lock) {
            if (instance == null) {
                broadcastRegistry = new BroadcastRegistry(context.getApplicationContext());
                instance = broadcastRegistry;
            } else {
                broadcastRegistry = instance;
            }
        }
        return broadcastRegistry;
    }
}
