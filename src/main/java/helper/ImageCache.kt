/*
 * Wraps the app's Coil image loader so that icons can be checked for and fetched before they are
 * shown.
 */
package helper

import coil.annotation.ExperimentalCoilApi
import coil.imageLoader
import coil.request.ImageRequest
import unnamed.ContextInitializer

/** Keeps remote images (the more-games icons) in the app's image loader cache. */
@OptIn(ExperimentalCoilApi::class)
object ImageCache {

    /** True when [url] is already in the disk cache. */
    fun isCached(url: String): Boolean {
        val diskCache = ContextInitializer.getAppContext().imageLoader.diskCache ?: return false
        // The snapshot is closed by use right away because only its presence matters; a missing
        // disk cache or a missing entry gives false.
        return diskCache.openSnapshot(url)?.use { true } ?: false
    }

    /** Downloads [url] into the cache in the background. */
    fun cache(url: String) {
        val context = ContextInitializer.getAppContext()
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).build())
    }
}
