/*
 * Shows a product's image in an ImageView, using a copy saved in the app's files directory when
 * there is one and downloading it first when there isn't. The local name is the product's imageKey
 * plus ".png". IAMStorageUtils checks whether that file exists, IAMNetworkUtils downloads and
 * saves it, and loadImageFromDisk hands the file to Coil. A product with no imageUrl first gets
 * its URL from Firebase Storage under remoteDirectory, and that URL is stored through
 * IAMProductDao. Downloads run off the main thread, and the view is only updated, on the Main
 * dispatcher, after a download succeeds.
 */
package com.selrivio.inappmarket.utils

import android.content.Context
import android.widget.ImageView
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

internal object IAMImageUtils {

    /**
     * Used as a name prefix, not a real directory: files live directly in filesDir as
     * "iap_product_images_<name>".
     */
    private const val IAP_PRODUCT_IMAGES = "iap_product_images"

    fun loadIAPProductImage(
        context: Context, imageView: ImageView,
        product: IAMProduct, remoteDirectory: String
    ) {
        // The fixed ".png" suffix makes saveToInternalStorage choose PNG compression; for example,
        // imageKey "gem" gives the file "iap_product_images_gem.png".
        val imageName = product.imageKey + ".png"
        if (IAMStorageUtils.isFileExist(imageName, IAP_PRODUCT_IMAGES)) {
            loadImageFromDisk(context, imageName, IAP_PRODUCT_IMAGES, imageView)
        } else {
            if (product.imageUrl.isEmpty()) {
                // No stored URL yet: resolve it from Firebase Storage and persist it before downloading
                FirebaseStorage.getInstance().reference.child("$remoteDirectory/${product.imageKey}")
                    .downloadUrl
                    .addOnSuccessListener { uri ->
                        product.imageUrl = uri.toString()
                        // Once the URL is saved, later calls for this product go straight to the
                        // download branch and skip the Firebase lookup.
                        IAMProductDao.insertAll(listOf(product))
                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                            val downloadSuccess = IAMNetworkUtils.downloadImage(
                                product.imageUrl,
                                imageName,
                                IAP_PRODUCT_IMAGES
                            )
                            // A failed download leaves the ImageView as it is and is not retried.
                            if (downloadSuccess) {
                                // The load request is started from the Main dispatcher because the
                                // download finishes on a background thread.
                                CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                                    loadImageFromDisk(
                                        context,
                                        imageName,
                                        IAP_PRODUCT_IMAGES,
                                        imageView
                                    )
                                }
                            }
                        }
                    }
            } else {
                // The download call blocks, so it runs in a background coroutine rather than on
                // the caller's thread.
                CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
                    val downloadSuccess = IAMNetworkUtils.downloadImage(
                        product.imageUrl,
                        imageName,
                        IAP_PRODUCT_IMAGES
                    )
                    if (downloadSuccess) {
                        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                            loadImageFromDisk(
                                context,
                                imageName,
                                IAP_PRODUCT_IMAGES,
                                imageView
                            )
                        }
                    }
                }
            }
        }
    }

    private fun loadImageFromDisk(
        context: Context, imageName: String, folder: String,
        imageView: ImageView
    ) {
        val builder = ImageRequest.Builder(context)
        // This path must match the "<folder>_<name>" name used by IAMStorageUtils, or a saved
        // image will not be found.
        val file = File(context.filesDir.path, "${folder}_$imageName")
        builder.data(file)
        builder.target(imageView)
        // The source is already a local file, so Coil is told not to keep a second copy in its
        // disk cache.
        builder.diskCachePolicy(CachePolicy.DISABLED)
        val imageLoader = context.imageLoader
        imageLoader.enqueue(builder.build())
    }
}
