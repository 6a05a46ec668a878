package com.selrivio.sdk.social

/** Outcome of a social sync: [onComplete] also when there was nothing to sync. */
interface SocialSyncCallback {
    fun onComplete()
    fun onFailure()
}
