/*
 * Mutable holder of an integer id plus nullable strings, which default to 0 or null until
 * assigned.
 */
package com.selrivio.checkers.model

class MoreGameHolder {
    var id = 0
    var packageName: String? = null
    var title: String? = null
    var desc: String? = null
    var cta: String? = null
    var url: String? = null
    var titleV2: String? = null
    var descV2: String? = null
}
