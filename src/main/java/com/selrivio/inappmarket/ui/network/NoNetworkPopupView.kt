/*
 * Shows that an action needs the network and closes itself once the network is back. On creation
 * it inflates its layout, takes the message from actionType, and starts a NetworkManager wait
 * under the fixed CALLER key. Retry, Close, onResume and the network waiter all lead to close.
 * close runs at most once, cancels the wait and then tells the callback.
 */
package com.selrivio.inappmarket.ui.network

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.ScreenId

/**
 * Popup telling that an action needs the network. It closes itself through its callback when the
 * network comes back, on Retry once connected, or on Close.
 */
open class NoNetworkPopupView(
    context: Context,
    val actionType: NetworkRequiredActionType,
    private val callback: NoNetworkPopupCallback?
) : FrameLayout(context) {

    /** What the user tried to do; picks the popup's message. */
    enum class NetworkRequiredActionType(@StringRes val messageRes: Int) {
        STORE_VIEW(R.string.no_network_store_view),
        SINGIN_CLICK(R.string.no_network_sign_in),
        LEADERBOARD_CLICK(R.string.no_network_leaderboard),
        HINT(R.string.no_network_hint),
        EDIT_PROFILE_CLICK(R.string.no_network_edit_profile),
        DELETE_ACCOUNT_CLICK(R.string.no_network_delete_account),
        SIGN_OUT_CLICK(R.string.no_network_sign_out),
        ONLINE_SCREEN(R.string.no_network_online_screen);

        companion object {
            /** The action for opening an online screen. */
            @JvmStatic
            fun forScreenId(screenId: ScreenId): NetworkRequiredActionType = when (screenId) {
                ScreenId.LEADERBOARD, ScreenId.MONTHLY_LEAGUE, ScreenId.WEEKLY_LEAGUE,
                ScreenId.MONTHLY_PAST_LEAGUE, ScreenId.WEEKLY_PAST_LEAGUE -> LEADERBOARD_CLICK
                ScreenId.PROFILE -> EDIT_PROFILE_CLICK
                ScreenId.SIGN_IN -> SINGIN_CLICK
                else -> ONLINE_SCREEN
            }
        }
    }

    /** Told when the popup is done, so its host can hide it. */
    interface NoNetworkPopupCallback {
        fun onClose()
    }

    /**
     * Keeps close to a single pass, so onClose fires once even when Retry, a resume and the
     * network waiter all trigger it.
     */
    private var closed = false

    init {
        LayoutInflater.from(context).inflate(R.layout.no_network_popup_view, this, true)
        findViewById<TextView>(R.id.tvNoNetworkMessage)!!.setText(actionType.messageRes)
        findViewById<TextView>(R.id.tvNoNetworkRetry)!!.setOnClickListener {
            // While still offline, Retry does nothing and the popup stays.
            if (NetworkManager.isConnected()) close()
        }
        findViewById<TextView>(R.id.tvNoNetworkClose)!!.setOnClickListener { close() }
        // CALLER is shared by every instance, so a newer popup's wait replaces an older one's, and
        // closing either one cancels the wait for both. If the network is already up, the callback
        // runs at once, during this init.
        NetworkManager.runOnceOnNetworkAvailable(CALLER, object : NetworkManager.NetworkStateCallback {
            override fun onStateChanged(isConnected: Boolean) {
                // post queues close on the view's message queue, so a callback that runs during
                // init closes only after construction has finished.
                if (isConnected) post { close() }
            }
        })
    }

    /** The host screen resumed: the network may have come back meanwhile. */
    fun onResume() {
        if (NetworkManager.isConnected()) close()
    }

    private fun close() {
        if (closed) return
        closed = true
        NetworkManager.cancelOnNetworkAvailable(CALLER)
        callback?.onClose()
    }

    companion object {
        /** Caller key of the popup's network waiter (screens cancel it when they are destroyed). */
        const val CALLER = "NoNetworkPopup"
    }
}
