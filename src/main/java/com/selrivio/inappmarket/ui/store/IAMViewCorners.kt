/*
 * Exposes the close-button corner nudge to Java as a static function.
 */
@file:JvmName("IAMViewCorners")

package com.selrivio.inappmarket.ui.store

import android.view.View
import com.selrivio.inappmarket.utils.IAMUIUtils

fun nudgeCornerClose(view: View) {
    IAMUIUtils.nudgeCornerClose(view)
}
