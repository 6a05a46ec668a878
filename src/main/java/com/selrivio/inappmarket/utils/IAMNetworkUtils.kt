/*
 * Downloads an image over HTTP with OkHttp, decodes it into a Bitmap and saves it through
 * IAMStorageUtils, returning whether the response was handled. Each call builds a new client with
 * 60-second timeouts and runs the request synchronously, so it must be called off the main thread.
 * Errors are logged and returned as false instead of being thrown.
 */
package com.selrivio.inappmarket.utils

import android.graphics.BitmapFactory
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.util.concurrent.TimeUnit

internal object IAMNetworkUtils {

    /**
     * The value is in milliseconds and is used for the connect, read and write timeouts alike.
     */
    private const val TIMEOUT_CONNECTION = 60_000

    private fun getOkHttpInstance() =
        OkHttpClient().apply {
            setConnectTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
            setReadTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
            setWriteTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        }


    fun downloadImage(
        urlString: String,
        fileName: String,
        folder: String
    ): Boolean {
        var client: Response? = null
        try {
            val okHttpClient = Request.Builder().url(urlString).build()
            client = getOkHttpInstance().newCall(okHttpClient).execute()
            val responseBody = client.body()
            // Only status 200 is treated as success; any other code, including other 2xx codes,
            // returns false and saves nothing.
            if (client.code() == 200) {
                val options = BitmapFactory.Options()
                options.inDither = false
                options.inPurgeable = true
                options.inInputShareable = true
                options.inMutable = true
                val inputStream = responseBody.byteStream()
                BitmapFactory.decodeStream(inputStream, null, options)
                    .apply {
                        IAMStorageUtils.saveToInternalStorage(this, fileName, folder)
                    }
                return true
            }
            return false
        } catch (e: Exception) {
            IAMLoggingHelper.logException("IAMNetworkUtils", e)
            return false
        } finally {
            // The response body is closed on every path, and an error while closing is logged, not
            // thrown.
            try {
                client?.body()?.close()
            } catch (ignored: Exception) {
                IAMLoggingHelper.logException("IAMNetworkUtils", ignored)
            }
        }
    }
}
