/*
 * Builds the remote folder path of product pictures for a density bucket, e.g. "xxhdpi" gives
 * "iam_product_images/xxhdpi".
 */
package com.selrivio.inappmarket.utils

/**
 * Fixed values of the store.
 */
object IAMConstants {

    private const val IAM_PRODUCT_IMAGES_FOLDER = "iam_product_images"

    /** Remote folder (Firebase Storage) of product pictures drawn for a screen density. */
    fun iamProductImageFolderPath(deviceResolution: String): String =
        "$IAM_PRODUCT_IMAGES_FOLDER/$deviceResolution"
}
