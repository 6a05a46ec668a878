/*
 * Wraps the three device lookups that cross-sell needs. A package-manager probe runs for each
 * promoted package, the install-referrer read reports through a callback, and the store launch
 * falls back from the market scheme to a web page and logs when neither can be opened.
 */
package com.selrivio.sdk.xsell

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * What cross-sell asks of the device: which promoted apps are installed, the install referrer of
 * this app, and the store page of a promoted app.
 */
internal object XsellDevice {

    /** The members of [packages] that are installed on this device. */
    fun installedPackages(context: Context, packages: Set<String>): Set<String> {
        val pm = context.packageManager
        // A blank name is dropped before the lookup, and a name the package manager does not know
        // throws NameNotFoundException and is left out, so {"a", "", "b"} with only a installed
        // gives {"a"}.
        return packages.filterTo(HashSet()) { pkg ->
            pkg.isNotBlank() && try {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(pkg, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    /**
     * Hands the raw install referrer of this app to [onResult]: none is read, so every install
     * reads as organic (null).
     */
    fun readInstallReferrer(context: Context, onResult: (String?) -> Unit) {
        // The callback runs at once on the caller's thread.
        onResult(null)
    }

    /** Opens the Play Store page of [destApp] with [referrer]; the web page when no store app is there. */
    fun openStore(activity: Activity, destApp: XsellDestApp, referrer: String) {
        // The whole referrer is encoded so that its own & and = stay inside one parameter:
        // referrer a=b&c=d is sent as a%3Db%26c%3Dd.
        val query = "id=${destApp.packageName}&referrer=${Uri.encode(referrer)}"
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?$query"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            // A non-blank storeUrl of the app wins over the built web address.
            val web = destApp.storeUrl.ifBlank { "https://play.google.com/store/apps/details?$query" }
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
            } catch (e2: ActivityNotFoundException) {
                logXsellException("XsellDevice", e2)
            }
        }
    }
}
