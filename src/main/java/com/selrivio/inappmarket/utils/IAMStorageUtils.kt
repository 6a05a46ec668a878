/*
 * Stores files for a folder and name as flat files in the app's internal files directory, named
 * "<folder>_<name>". Any "/" is removed from the name, so the name cannot point into a
 * subdirectory. One method checks whether such a file exists and the other writes a Bitmap to it.
 * Both get the app context from ContextInitializer and log exceptions instead of throwing them.
 */
package com.selrivio.inappmarket.utils

import android.content.Context
import android.graphics.Bitmap
import unnamed.ContextInitializer
import java.io.File

internal object IAMStorageUtils {

    /**
     * A null name returns false. For example, name "a/b.png" in folder "x" checks for "x_ab.png".
     */
    fun isFileExist(fileName: String?, folder: String): Boolean {
        return fileName?.let { name ->
            try {
                val appContext = ContextInitializer.getAppContext()
                val file = File(
                    appContext.filesDir.path, "${folder}_${
                        if (name.contains("/")) {
                            name.replace("/", "")
                        } else {
                            name
                        }
                    }"
                )
                file.exists()
            } catch (e: Exception) {
                IAMLoggingHelper.logException("IAMStorageUtils", e)
                false
            }
        } ?: false
    }

    fun saveToInternalStorage(bitmap: Bitmap?, fileName: String, folder: String) {
        val applicationContext = ContextInitializer.getAppContext()
        // The "/" is removed the same way as in isFileExist, so a saved file can be found again
        // under the same name.
        val updatedFileName = if (fileName.contains("/")) fileName.replace("/", "") else fileName
        try {
            val name = "${folder}_$updatedFileName"
            applicationContext.filesDir?.let { filesDir ->
                bitmap?.let {
                    val fileOutputStream = applicationContext.openFileOutput(name, Context.MODE_PRIVATE)
                    // The extension is the text after the last "."; a name with no dot uses the
                    // whole name here and so falls to JPEG.
                    val fileExtension = name.substring(name.lastIndexOf(".") + 1)
                    if (fileExtension.equals("png", true)) {
                        it.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    } else {
                        it.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    }
                    fileOutputStream.close()
                }
            }

        } catch (e: Exception) {
            IAMLoggingHelper.logException("IAMNetworkUtils", e)
        }
    }

}
