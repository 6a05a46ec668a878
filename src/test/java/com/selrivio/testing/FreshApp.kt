/*
 * Resets the app's static singletons before each Robolectric test and runs the application's
 * onCreate again, so each test starts from what a new process builds. before() first decides
 * whether the current SDK belongs to this test's application. clear() then cancels and drops an
 * earlier SDK, and it nulls or rebuilds the other holders by reflection. onCreate runs only after
 * that, so everything it makes is bound to this application. after() only detaches the
 * application's listener from the process lifecycle owner, which lives across tests.
 */
package com.selrivio.testing

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.airbnb.lottie.LottieTask
import com.selrivio.SelriVioSDK
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.ads.appopen.AdmobSelriVioAppOpenAd
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.sdk.client.InAppReviewClient
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import unnamed.AdmobConsentManager
import unnamed.DatabaseProvider
import unnamed.RemoteConfigHolder
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Gives each Robolectric test the app's singletons as a new process has them. Robolectric makes a
 * new application for each test but keeps the classes, so what the app keeps in statics (the SDK,
 * which SelriVioApplication makes only while none is set, the remote config it set its defaults
 * on, the database helpers, the ad and consent managers, the sign-in's session state) would still be
 * the first test's.
 * Before each test these are cleared and the application's onCreate runs again, so the SDK and the
 * rest are made for this test's application as the application makes them. (They are not cleared
 * after a test: the next application's onCreate would then reach the Firebase stand-in's app lookup
 * while Robolectric still makes that application, and a thread left from the test may wait for it.)
 * Use: `@get:Rule val fresh = FreshApp()`.
 */
class FreshApp : ExternalResource() {

    /**
     * Runs before each test, once Robolectric has made this test's application.
     */
    override fun before() {
        // This is the application Robolectric made for the current test. Every check and rebuild
        // below is measured against it.
        val app = RuntimeEnvironment.getApplication()
        // The SDK is kept only when this application's own onCreate made it (the statics were clear).
        val sdkIsThisApps = SelriVioSDK.isInitialized() && SelriVioSDK.getInstance().appContext === app
        // Keeping this application's own SDK spares the scopes its onCreate just started.
        // Everything else is cleared either way.
        clear(keepSdk = sdkIsThisApps)
        // Lottie loads an animation (the purchase-success firework) on the thread that asks for it,
        // so it is ready when the test's main looper runs, not when a pool thread gets to it.
        LottieTask.EXECUTOR = Executor { it.run() }
        // Only a SelriVioApplication has the onCreate and callbacks to redo. Any other application
        // is left as Robolectric made it.
        if (app is SelriVioApplication) {
            // onCreate registers the application for activity callbacks; once is what a process has.
            app.unregisterActivityLifecycleCallbacks(app)
            // onCreate runs after clear(), so the singletons it makes belong to this application.
            // Run before clear(), they would be wiped again at once.
            app.onCreate()
        }
    }

    /** The process's lifecycle owner outlives the test; this application no longer listens to it. */
    override fun after() {
        val app = RuntimeEnvironment.getApplication()
        // Without this, every earlier test's application would stay registered on the one process
        // lifecycle and receive later tests' foreground and background events.
        if (app is SelriVioApplication) ProcessLifecycleOwner.get().lifecycle.removeObserver(app.activityListener)
    }

    /**
     * For the SDK, the order is fixed: its scopes are read through the old instance and cancelled
     * before mInstance is nulled.
     */
    private fun clear(keepSdk: Boolean) {
        if (!keepSdk && SelriVioSDK.isInitialized()) {
            // An earlier test's SDK: its coroutines (an ad init's timeout, a sync) end with it, as
            // they do with a process.
            val old = SelriVioSDK.getInstance()
            // Both scopes are private fields read by reflection. Cancelling them ends every
            // coroutine launched in them, so none finishes later against this test's state.
            for (scope in listOf("externalScope", "mainThreadScope")) {
                (SelriVioSDK::class.java.getDeclaredField(scope).apply { isAccessible = true }.get(old) as CoroutineScope).cancel()
            }
            nullOut(SelriVioSDK::class.java, "mInstance")
        }
        // Each nullOut below finds its field by name. A renamed or removed field makes
        // getDeclaredField throw NoSuchFieldException, which fails every test using this rule.
        RemoteConfigHolder.config = null
        nullOut(RemoteConfigHelper::class.java, "remoteConfig")
        nullOut(SDKRemoteConfigHelper::class.java, "mFirebaseRemoteConfig")
        nullOut(IAMSDKDatabase::class.java, "mInstance")
        nullOut(SDKDatabaseHelper::class.java, "instance")
        nullOut(DatabaseProvider::class.java, "helper")
        nullOut(InAppReviewClient::class.java, "instance")
        nullOut(MultiPlayerDataCache::class.java, "mInstance")
        nullOut(PlayWithFriendsCache::class.java, "mInstance")
        // The consent manager, the ad manager and its flags of AdMob's init asked and done.
        AdmobConsentManager.instance = null
        SelriVioAdManager.mAdManager = null
        SelriVioAdManager.isAdmobInitializeCalled = false
        // setBoolean with a null receiver works only on static boolean fields. Any other field
        // type makes it throw.
        for (flag in listOf("isAdmobInitialized", "admobInitFinalized")) {
            SelriVioAdManager::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(null, false)
        }
        // Cross-sell's store, on this application's preferences.
        renewLazy("com.selrivio.sdk.xsell.CrossSell", "store") {
            // The class is looked up by name, so a rename fails at run time, not at compile time.
            // The store gets this test's application as its Context.
            Class.forName("com.selrivio.sdk.xsell.XsellStore").getConstructor(Context::class.java).newInstance(RuntimeEnvironment.getApplication())
        }
        // The sign-in's session state (a restore or guest login in flight, waits for the network):
        // an earlier test's, left waiting on that test's clock, would hold this test's Google sign-in.
        renewLazy("com.selrivio.sdk.client.signin.LegacyIdentityGate", "core") {
            // single() needs exactly one declared constructor and throws otherwise. It receives
            // the ports object's INSTANCE as its only argument.
            Class.forName("com.selrivio.sdk.client.signin.LegacyIdentityCore").declaredConstructors.single()
                .newInstance(Class.forName("com.selrivio.sdk.client.signin.RealLegacyIdentityPorts").getField("INSTANCE").get(null))
        }
        // The app-open ad's stamps of the last time in the background and the last ad shown.
        AdmobSelriVioAppOpenAd.onAppBackground(0L)
        AdmobSelriVioAppOpenAd.recordAdShown(0L)
    }

    /** Gives the `by lazy` property [property] of the object [owner], once made, the value [make] makes. */
    private fun renewLazy(owner: String, property: String, make: () -> Any) {
        // A `by lazy` property of an object is backed by a static field named
        // `<property>$delegate` that holds the Lazy.
        val lazy = Class.forName(owner).getDeclaredField("$property\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        // A lazy that was never read is left alone, since its first read will make a new value
        // anyway. Writing `_value` relies on the delegate being an implementation that keeps its
        // value in that field.
        if (lazy.isInitialized()) lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, make())
    }

    /**
     * Only static fields can be nulled this way: with a null receiver, Field.set on an instance
     * field throws.
     */
    private fun nullOut(owner: Class<*>, field: String) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
