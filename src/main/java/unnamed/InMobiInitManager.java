/*
 * Starts the InMobi SDK at most once at a time and reports the result to every callback that asked
 * meanwhile. initState is 0 before any start or after a failure, 1 while a start runs, and 2 after
 * success; calls during state 1 only queue their callback. A failure resets state to 0, so a later
 * initialize starts the SDK again.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.ArrayList;

public final class InMobiInitManager
    implements SdkInitializationListener
{
    public static InMobiInitManager instance;
    public int initState;
    public final ArrayList pendingCallbacks = new ArrayList();

    public InMobiInitManager()
    {
        initState = 0;
    }

    public final void initialize(Context context, String s, InMobiInitCallback callback)
    {
        // After success, callbacks are answered at once and never queued.
        if(initState == 2)
        {
            callback.onInitializeSuccess();
            return;
        }
        pendingCallbacks.add(callback);
        if(initState == 1)
            return;
        initState = 1;
        // This object receives the result in onInitializationComplete; ConsentHolder.consent is
        // read at this moment.
        InMobiSdk.init(context, s, ConsentHolder.consent, this);
    }

    @Override
    public final void onInitializationComplete(Error error)
    {
        int j;
        int i;
        if(error == null)
        {
            Log.d(InMobiMediationAdapter.TAG, "InMobi SDK initialized.");
            initState = 2;
            j = pendingCallbacks.size();
            for(i = 0; i < j; i++)
                ((InMobiInitCallback)pendingCallbacks.get(i)).onInitializeSuccess();

        } else
        {
            initState = 0;
            // Every waiting callback gets the same error, code 101, carrying the SDK's message.
            AdError adError = ViewConfigurator.createAdError(101, error.getLocalizedMessage());
            j = pendingCallbacks.size();
            for (i = 0; i < j; i++)
                ((InMobiInitCallback)pendingCallbacks.get(i)).onInitializeError(adError);

        }
        // Clearing after notifying ensures each queued callback hears the result once and is not
        // called again on a later start.
        pendingCallbacks.clear();
    }
}
