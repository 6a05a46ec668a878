/*
 * Loads the bounce animation for a tapped link view and hands the callback to an
 * AnimationEndListener, but only after ClickGuard approves the tap.
 */
package com.selrivio.checkers.view

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Callback
import com.selrivio.inappmarket.utils.ClickGuard
import unnamed.AnimationEndListener

/** A tap on one of the settings panel's links: the view bounces, then [callback] runs. */
object LinkOpener {
    fun openLink(view: View, context: Context, callback: Callback) {
        // A second tap while the guard holds the view is dropped, so the link opens once.
        if (!ClickGuard.allowClick(view)) return
        // The animation is loaded fresh for each tap, so its listener belongs to that tap alone.
        val animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
        animation.setAnimationListener(AnimationEndListener(1, animation, callback))
        view.startAnimation(animation)
    }
}
