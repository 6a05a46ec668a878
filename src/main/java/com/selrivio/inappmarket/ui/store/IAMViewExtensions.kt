/*
 * Short visibility setters for any view, plus the close-button nudge as an extension, for the
 * store's Kotlin views.
 */
package com.selrivio.inappmarket.ui.store

import android.view.View
import com.selrivio.inappmarket.utils.IAMUIUtils

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.nudgeCornerClose() {
    IAMUIUtils.nudgeCornerClose(this)
}
