/*
 * Reports an unexpected exception to onError, prefixed with a fixed label.
 */
package com.selrivio.sdk.client

internal fun requestPastLeadersListUnexpectedError(
    onError: (String) -> Unit,
    e: Exception
) {
    onError.invoke(
        "Unexpected error: ${e.message}"
    )
}
