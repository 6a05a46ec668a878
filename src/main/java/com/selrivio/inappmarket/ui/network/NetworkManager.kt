/*
 * Tracks connectivity and runs waiting callbacks once the network returns. Waiters live in a map
 * keyed by caller, guarded by synchronizing on that map. The system default-network callback is
 * registered when a waiter has to wait, and it stays registered until onAppBackground. Every
 * onAvailable is posted to the main thread, where dispatchAvailable empties the map and runs each
 * waiter once with true. The app's lifecycle must call onAppBackground and onAppForeground to
 * pause and resume listening.
 */
package com.selrivio.inappmarket.ui.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import unnamed.ContextInitializer

/**
 * Connectivity state for the whole app, and one-shot waiters that run when the network comes back.
 * Each waiter is kept under its caller's key, so a second wait by the same caller replaces the
 * first one.
 */
object NetworkManager {

    /** Told the new state once the network is available again. */
    interface NetworkStateCallback {
        fun onStateChanged(isConnected: Boolean)
    }

    /**
     * LinkedHashMap runs waiters in the order their callers were first added. A caller that waits
     * again replaces its callback but keeps its place in that order.
     */
    private val waiters = LinkedHashMap<String, NetworkStateCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    // The connectivity service the system callback is registered with, null while unregistered.
    private var registeredWith: ConnectivityManager? = null
    private var inBackground = false

    private val systemCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The system calls this off the main thread; posting moves every waiter callback onto
            // the main looper.
            mainHandler.post { dispatchAvailable() }
        }
    }

    private fun connectivity(): ConnectivityManager =
        ContextInitializer.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivity().activeNetworkInfo?.isConnected == true

    /**
     * Runs [callback] once the network is available: at once when it already is, else on the next
     * connection. [isPending] tells whether the wait is still open.
     */
    @JvmStatic
    fun runOnceOnNetworkAvailable(caller: String, callback: NetworkStateCallback) {
        if (isConnected()) {
            // Running at once fulfils any earlier wait by this caller, so that wait is dropped.
            // The callback then runs synchronously on the calling thread.
            synchronized(waiters) { waiters.remove(caller) }
            callback.onStateChanged(true)
            return
        }
        synchronized(waiters) { waiters[caller] = callback }
        registerSystemCallback()
    }

    @JvmStatic
    fun cancelOnNetworkAvailable(caller: String) {
        synchronized(waiters) { waiters.remove(caller) }
    }

    @JvmStatic
    fun isPending(caller: String): Boolean = synchronized(waiters) { waiters.containsKey(caller) }

    /** Stops listening while the app is in the background; the waiters stay. */
    @JvmStatic
    fun onAppBackground() {
        inBackground = true
        // registeredWith is cleared before unregistering, so the next registerSystemCallback
        // registers anew. The catch absorbs the IllegalArgumentException thrown for a callback
        // that isn't registered.
        registeredWith?.let {
            registeredWith = null
            try {
                it.unregisterNetworkCallback(systemCallback)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
    }

    /** Listens again and runs the waiters when the network came back while in the background. */
    @JvmStatic
    fun onAppForeground() {
        inBackground = false
        val hasWaiters = synchronized(waiters) { waiters.isNotEmpty() }
        if (!hasWaiters) return
        // A connection that came back while unregistered produced no onAvailable, so it is checked
        // here directly. In that case the waiters run on the calling thread, not through the
        // handler.
        if (isConnected()) dispatchAvailable() else registerSystemCallback()
    }

    private fun registerSystemCallback() {
        val connectivity = connectivity()
        // The same NetworkCallback must not be registered twice, or ConnectivityManager throws, so
        // an identity match with the current service skips registration. While in the background
        // nothing registers, and onAppForeground registers later.
        if (registeredWith === connectivity || inBackground) return
        registeredWith = connectivity
        connectivity.registerDefaultNetworkCallback(systemCallback)
    }

    private fun dispatchAvailable() {
        // The map is copied and cleared under the lock, and the callbacks run outside it. A
        // callback can therefore start a new wait without deadlock, and that new wait is not run
        // in this same pass.
        val ready = synchronized(waiters) {
            val list = waiters.values.toList()
            waiters.clear()
            list
        }
        ready.forEach { it.onStateChanged(true) }
    }
}
