package com.selrivio.sdk.client.profile

import com.selrivio.inappmarket.data.entity.IAMRequestCallback

/**
 * A callback for the account deletion request.
 *
 * On failure, the confirmation popup is hidden.
 *
 * @property activity The host [ProfileActivityV2] instance.
 */
class DeleteAccountCallback(
    private val activity: ProfileActivityV2
) : IAMRequestCallback {

    /**
     * On success this callback does nothing, so any follow-up has to happen elsewhere.
     */
    override fun onSuccess() {}

    /**
     * On failure the confirmation popup is hidden so the user can retry.
     */
    override fun onFailure() {
        activity.hidePopupView()
    }
}
