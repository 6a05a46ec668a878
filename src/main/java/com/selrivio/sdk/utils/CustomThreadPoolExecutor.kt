package com.selrivio.sdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The SDK's executors: a small pool for background work and one that posts to the main thread.
 */
object CustomThreadPoolExecutor {
    private val cores = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)

    @JvmField
    val threadPoolExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(cores, cores, 30L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
            allowCoreThreadTimeOut(true)
        }

    @JvmField
    val mainThreadExecutor: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
