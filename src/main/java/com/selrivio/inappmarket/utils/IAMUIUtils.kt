/*
 * Small stateless helpers for the store's views. They format numbers, pick the density bucket that
 * product picture folders are named by, play a guarded press animation before running an action,
 * paint gold gradient text, and size or clip picture frames. Several helpers post their work to
 * the view so that it runs after layout, when width and height are known. animClick relies on
 * ClickGuard, so taps are debounced per view before any animation starts.
 */
package com.selrivio.inappmarket.utils

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.selrivio.inappmarket.data.entity.IAMCallback
import com.selrivio.inappmarket.data.entity.IAMProductType
import java.text.NumberFormat
import java.util.Locale

/**
 * View helpers shared by the store, its popups and the league screens.
 */
object IAMUIUtils {

    /**
     * Length of each half of the press; with the one reversed repeat below, the whole press lasts
     * about 200 ms before the callback runs.
     */
    private const val CLICK_ANIM_DURATION_MS = 100L

    /** Gems and other counts with grouping, e.g. 12500 -> "12,500". */
    fun getFormattedNumber(number: Long): String =
        NumberFormat.getNumberInstance(Locale.US).format(number)

    /** The density bucket product pictures are drawn for: "mdpi" up to "xxxhdpi". */
    fun deviceResolution(context: Context): String {
        val dpi = context.resources.displayMetrics.densityDpi
        // The buckets are checked by upper bound in rising order, so a 420 dpi screen (above 320,
        // at most 480) gets "xxhdpi" and anything above 480 gets "xxxhdpi".
        return when {
            dpi <= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            dpi <= DisplayMetrics.DENSITY_HIGH -> "hdpi"
            dpi <= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            dpi <= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

    /**
     * Plays a short press animation on [view] and runs [callback] when it ends. A second tap within
     * ClickGuard's interval is dropped, so the action runs once.
     */
    fun animClick(view: View, context: Context, callback: IAMCallback) {
        // The view itself is the key, so each view gets its own window; a dropped tap neither
        // animates nor calls back.
        if (!ClickGuard.allowClick(view)) return
        // Shrinks to 90% on both axes around the view's centre, since both pivots are 0.5 relative
        // to the view itself.
        val animation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = CLICK_ANIM_DURATION_MS
            // One repeat in REVERSE mode grows the view back, so it ends at full size.
            repeatCount = 1
            repeatMode = Animation.REVERSE
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Runs after both halves have played, so the action follows the visible press.
                    callback.call()
                }
            })
        }
        view.startAnimation(animation)
    }

    /** Gives [textView] a gold gradient; the gradient is sized once the view is laid out. */
    fun applyGoldTextEffect(textView: TextView) {
        // Posting defers the work until after layout; before that, height is 0.
        textView.post { updateTextView(textView) }
    }

    /** Sets the gold gradient over the laid-out height of [textView]. */
    @JvmStatic
    fun updateTextView(textView: TextView) {
        // Before layout the height is 0, so the text size stands in as the gradient's length; e.g.
        // a 48 px text gives a 0 to 48 px gradient.
        val height = if (textView.height > 0) textView.height.toFloat() else textView.textSize
        // A vertical gradient from top to bottom; null positions spread the three colours evenly,
        // and CLAMP extends the end colours past the range.
        textView.paint.shader = LinearGradient(
            0f, 0f, 0f, height,
            intArrayOf(GOLD_LIGHT, GOLD, GOLD_DARK), null, Shader.TileMode.CLAMP
        )
        // The shader is read only on the next draw, so this forces one.
        textView.invalidate()
    }

    /**
     * Moves a popup's close button a quarter of its size out towards the popup's top-right
     * corner, once it is laid out.
     */
    fun nudgeCornerClose(view: View) {
        view.post {
            // Measured after layout; e.g. a 40 px button moves 10 px right and 10 px up.
            view.translationX = view.width / 4f
            view.translationY = -view.height / 4f
        }
    }

    /** Wraps [drawable] so it takes the size of the view's content instead of its own. */
    fun contentSizedBackground(drawable: Drawable): Drawable =
        object : DrawableWrapper(drawable) {
            // A negative intrinsic size means the drawable has none, so the view's own content
            // decides its size and the background stretches to fit.
            override fun getIntrinsicWidth(): Int = -1

            override fun getIntrinsicHeight(): Int = -1
        }

    /**
     * Sizes a product picture to [size] px and clips it: avatars to a circle, boards and pieces to
     * a rounded square of [cornerRadius].
     */
    fun applyProductImageFrame(
        imageView: ImageView,
        productType: IAMProductType,
        cornerRadius: Float,
        size: Int
    ) {
        // Only a view that already has layout params is resized; otherwise its size is left as it
        // is.
        imageView.layoutParams?.let {
            it.width = size
            it.height = size
            // Reassigning the params is what requests a new layout; changing their fields alone
            // does not.
            imageView.layoutParams = it
        }
        // The outline reads the view's size each time it is computed, so the clip follows later
        // size changes.
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (productType == IAMProductType.AVATARS) {
                    outline.setOval(0, 0, view.width, view.height)
                } else {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }
        }
        // Without this the outline would only shape shadows; clipping is what cuts the picture to
        // a circle or a rounded square.
        imageView.clipToOutline = true
    }

    /**
     * The three gradient colours, in top-to-bottom order.
     */
    private const val GOLD_LIGHT = 0xFFFFF1A8.toInt()
    private const val GOLD = 0xFFFFC930.toInt()
    private const val GOLD_DARK = 0xFFC98A00.toInt()
}
