/*
 * Sends the response message to onError, with generic text when either is null.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.LeadersResponse

internal fun requestPastLeadersListError(onError: (String) -> Unit, response: LeadersResponse?) {
    onError.invoke(
        response?.message ?: "Something went wrong..."
    )
}
