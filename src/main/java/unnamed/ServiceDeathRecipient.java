/*
 * Death callback for a custom tabs session. When the watched binder dies, it looks up the session
 * callback's binder, unlinks the recipient stored for it in the service's map, and removes that
 * entry. All access to the map here happens while holding the map's own lock.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import androidx.browser.customtabs.CustomTabsService;

import java.util.NoSuchElementException;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final ServiceBinderStub service;
    public final CallbackSessionToken callback;

    public ServiceDeathRecipient(ServiceBinderStub serviceStub, CallbackSessionToken token) {
        this.service = serviceStub;
        this.callback = token;
    }

    @Override
    public final void binderDied() {
        ServiceBinderStub serviceStub = this.service;
        CallbackSessionToken token = this.callback;
        CustomTabsService customTabsService = serviceStub.service;
        try {
            synchronized (customTabsService.a) {
                IInterface callbackInterface = token.callbackInterface;
                IBinder asBinder;
                // A token without a callback interface has no binder, so there is nothing to
                // remove.
                if (callbackInterface == null) {
                    asBinder = null;
                } else {
                    asBinder = callbackInterface.asBinder();
                }
                if (asBinder != null) {
                    // unlinkToDeath throws NoSuchElementException when that recipient is not
                    // linked. The outer catch ignores it, the remove call is skipped, and the
                    // entry stays in the map.
                    asBinder.unlinkToDeath((IBinder.DeathRecipient) customTabsService.a.get(asBinder), 0);
                    customTabsService.a.remove(asBinder);
                }
            }
        } catch (NoSuchElementException unused) {
        }
    }
}
