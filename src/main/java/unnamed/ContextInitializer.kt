/*
 * A static holder for the application context, filled by init.
 */
package unnamed

import android.content.Context

/**
 * Holds the application context for code that has no context of its own. The application sets it
 * in attachBaseContext (before onCreate, when getApplicationContext() is still null) and again in
 * onCreate.
 */
object ContextInitializer {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        // During attachBaseContext, applicationContext is null, so the given context is kept until
        // onCreate calls init again.
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getAppContext(): Context = appContext
}
