package com.selrivio.sdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.ImageView
import coil.load
import java.net.InetAddress

/**
 * Connectivity checks and network image loading for the SDK screens.
 */
object SDKNetworkHelper {
    /** The same check as the app's NetworkManager: the active network is connected. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Whether Google's host name resolves: tells a device with no internet from a failing service.
     * Blocks on the lookup, so it is called off the main thread.
     */
    @JvmStatic
    fun isGoogleAvailable(): Boolean = try {
        InetAddress.getByName("google.com").hostAddress?.isNotEmpty() == true
    } catch (e: Exception) {
        false
    }

    /**
     * Loads [url] into [imageView], showing [placeholder] meanwhile and when it fails.
     */
    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView, placeholder: Int) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            return
        }
        imageView.load(url) {
            placeholder(placeholder)
            error(placeholder)
        }
    }
}
