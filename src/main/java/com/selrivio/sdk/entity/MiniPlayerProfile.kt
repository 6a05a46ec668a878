/*
 * Mutable compact player profile where only the trailing counters and flag have defaults.
 */
package com.selrivio.sdk.entity

class MiniPlayerProfile(
    var uid: String?,
    var pn: String?,
    var pi: String?,
    var ai: String?,
    var cc: String?,
    var fc: Int = 0,
    var fgc: Int = 0,
    var followAvailable: Boolean = false
)
