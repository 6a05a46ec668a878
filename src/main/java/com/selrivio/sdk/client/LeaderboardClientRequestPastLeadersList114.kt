/*
 * Reports a generic failure when the callable result carries no data.
 */
package com.selrivio.sdk.client

internal fun requestPastLeadersListNoResult(onError: (String) -> Unit) {
    onError.invoke(
        "Something went wrong..."
    )
}
