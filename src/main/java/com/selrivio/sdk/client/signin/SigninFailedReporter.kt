/*
 * Reports a failed sign-in as an analytics event, choosing the event name by whether Google
 * services are reachable.
 */
package com.selrivio.sdk.client.signin

import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.SDKNetworkHelper

private class SigninFailedReporter : Runnable {
    override fun run() {
        // Only the event name differs between the branches; the category, action and label are the
        // same.
        if (SDKNetworkHelper.isGoogleAvailable()) {
            SDKAnalyticsCommon.sendCustomEvent(
                "SigninFailedGoogleAvailable", "Login", "FS_UID_Fail", "FS_UID_FailGO"
            )
        } else {
            SDKAnalyticsCommon.sendCustomEvent(
                "SigninFailedGoogleNotAvailable", "Login", "FS_UID_Fail", "FS_UID_FailGO"
            )
        }
    }
}
