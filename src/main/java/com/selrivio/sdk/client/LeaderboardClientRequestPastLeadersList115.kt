/*
 * Reports a generic failure when the callable task failed or returned nothing.
 */
package com.selrivio.sdk.client

internal fun requestPastLeadersListNoException(onError: (String) -> Unit) {
    onError.invoke(
        "Something went wrong..."
    )
}
