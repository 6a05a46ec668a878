package com.selrivio.sdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import coil.dispose
import coil.load
import coil.transform.CircleCropTransformation
import com.selrivio.sdk.R
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.User
import java.text.NumberFormat
import java.util.Locale

/**
 * Small UI helpers of the SDK screens: player pictures, number formats and popup animations.
 *
 * A player picture is a path: a bundled icon ("player_icons/icon3.png", from the assets), a web or
 * content address, or nothing (the default "user" picture). Pictures are round; a non-zero
 * background colour resource paints a round backdrop behind them.
 */
object SDKUiUtils {
    private const val ANIMATION_MS = 250L

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    /**
     * 1234567 -> "1,234,567".
     */
    @JvmStatic
    fun formatAmount(amount: Long): String = NumberFormat.getNumberInstance(Locale.US).format(amount)

    @JvmStatic
    fun formatAmount(amount: Int): String = formatAmount(amount.toLong())

    /**
     * Follower counts: 999 -> "999", 1200 -> "1.2K", 3400000 -> "3.4M".
     */
    @JvmStatic
    fun formatSocialCount(count: Int): String = when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> compact(count / 1_000.0) + "K"
        else -> compact(count / 1_000_000.0) + "M"
    }

    private fun compact(value: Double): String {
        val tenths = Math.floor(value * 10) / 10
        return if (tenths == Math.floor(tenths)) tenths.toLong().toString() else String.format(Locale.US, "%.1f", tenths)
    }

    // ---- player pictures

    @JvmStatic
    @JvmOverloads
    fun loadPlayerImage(imageView: ImageView, context: Context, imagePath: String?, bgColor: Int = 0) {
        loadImage(imageView, context, imagePath, bgColor, true)
    }

    @JvmStatic
    @JvmOverloads
    fun loadPlayerImage(imageView: ImageView, context: Context, playerInfo: PlayerInfo?, bgColor: Int = 0) {
        loadImage(imageView, context, playerInfo?.imgUri, bgColor, true)
    }

    @JvmStatic
    @JvmOverloads
    fun loadPlayerImage(imageView: ImageView, context: Context, profile: PlayerProfile?, bgColor: Int = 0) {
        loadImage(imageView, context, profile?.pi, bgColor, true)
    }

    @JvmStatic
    @JvmOverloads
    fun loadPlayerImage(imageView: ImageView, context: Context, row: LeaderBoardRow?, bgColor: Int = 0) {
        loadImage(imageView, context, row?.pi, bgColor, true)
    }

    @JvmStatic
    fun loadPlayerImage(imageView: ImageView, context: Context, playerInfo: PlayerInfo?, rounded: Boolean, withBorder: Boolean, bgColor: Int) {
        loadImage(imageView, context, playerInfo?.imgUri, bgColor, rounded)
    }

    @JvmStatic
    fun loadPlayerImage(imageView: ImageView, context: Context, profile: PlayerProfile?, rounded: Boolean, withBorder: Boolean, bgColor: Int) {
        loadImage(imageView, context, profile?.pi, bgColor, rounded)
    }

    @JvmStatic
    @JvmOverloads
    fun loadUserImage(imageView: ImageView, context: Context, user: User?, bgColor: Int = 0) {
        loadImage(imageView, context, user?.playerImg, bgColor, true)
    }

    @JvmStatic
    fun loadPlayerImageByUri(imageView: ImageView, context: Context, uri: String?, bgColor: Int) {
        loadImage(imageView, context, uri, bgColor, true)
    }

    @JvmStatic
    fun loadPlayerImageByUri(imageView: ImageView, context: Context, uri: Uri?, bgColor: Int) {
        loadImage(imageView, context, uri?.toString(), bgColor, true)
    }

    @JvmStatic
    fun loadPlayerImageByResourceId(imageView: ImageView, context: Context, resourceId: Int) {
        imageView.setImageResource(resourceId)
    }

    /**
     * A bundled picture (a path under assets), or null when there is none.
     */
    @JvmStatic
    fun getBitmap(context: Context, assetPath: String?): Bitmap? {
        if (assetPath.isNullOrEmpty()) return null
        return try {
            context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    private fun loadImage(imageView: ImageView, context: Context, path: String?, bgColor: Int, rounded: Boolean) {
        if (bgColor != 0) {
            imageView.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, bgColor))
            }
        }
        imageView.dispose()
        when {
            path.isNullOrEmpty() -> imageView.setImageResource(R.drawable.user)
            path.contains("://") -> imageView.load(path) {
                placeholder(R.drawable.user)
                error(R.drawable.user)
                if (rounded) transformations(CircleCropTransformation())
            }
            else -> {
                val bitmap = getBitmap(context, path)
                if (bitmap == null) {
                    imageView.setImageResource(R.drawable.user)
                } else if (rounded) {
                    imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply { isCircular = true })
                } else {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    // ---- popups

    /**
     * The popup card grows in from 80%.
     */
    @JvmStatic
    fun animatePopupShow(view: View) {
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.alpha = 0f
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(ANIMATION_MS).start()
    }

    /**
     * The card [childView] shrinks away; then [popupView] is emptied and [callback] runs.
     */
    @JvmStatic
    fun hidePopupView(popupView: ViewGroup, childView: View, callback: CommonCallback?) {
        childView.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(ANIMATION_MS)
            .withEndAction {
                popupView.removeAllViews()
                callback?.call()
            }
            .start()
    }

    /**
     * A bottom sheet slides up from below its parent.
     */
    @JvmStatic
    fun animateBottomSheetPopupView(view: View) {
        val distance = (view.parent as? View)?.height?.takeIf { it > 0 } ?: view.height
        view.translationY = distance.toFloat()
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).setDuration(ANIMATION_MS).start()
    }

    /**
     * A bottom sheet slides down out of sight, then [callback] runs.
     */
    @JvmStatic
    fun hideBottomSheetPopupView(view: View, callback: CommonCallback?) {
        val distance = (view.parent as? View)?.height?.takeIf { it > 0 } ?: view.height
        view.animate().translationY(distance.toFloat()).setDuration(ANIMATION_MS)
            .withEndAction { callback?.call() }
            .start()
    }
}
