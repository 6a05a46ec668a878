/*
 * Destination app pill, holding its texts in a string-keyed map.
 */
package com.selrivio.sdk.xsell

internal data class XsellDestPill(
    val texts: Map<String, String> = emptyMap(),
)
