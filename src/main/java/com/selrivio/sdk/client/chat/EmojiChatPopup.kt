/*
 * Shows an emoji chat tooltip as a Compose view inside rootView, placed from an anchor view's
 * window coordinates, and removes it either at once or through the tooltip's own dismissal. show
 * builds the ComposeView, makes rootView invisible and lets the tooltip's reveal progress set its
 * alpha. An animated close sets closeRequested, which recomposes the tooltip with externalClose,
 * and stores the after-hide callback. onComposeDismissed ends that path: it clears state, restores
 * alpha, hides the popup and reports the dismissal. A non-null composeView marks the popup as
 * showing.
 */
package com.selrivio.sdk.client.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.selrivio.inappmarket.ui.screen.chat.EmojiChatTooltip
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.EmojiChatDirection
import com.selrivio.sdk.utils.PopupViewUtils

internal class EmojiChatPopup(
    private val context: Context,
    private val rootView: ViewGroup,
    private val callback: GamePlayCallback?
) {
    /**
     * Non-null only between show and a close or dismissal; close checks it to decide whether
     * anything is on screen.
     */
    private var composeView: ComposeView? = null
    /**
     * Compose state, so setting it from close recomposes the tooltip with externalClose true.
     */
    private val closeRequested = mutableStateOf(false)
    /**
     * Set only by an animated close; it is consumed, and then cleared, in onComposeDismissed.
     */
    private var pendingAfterHide: CommonCallback? = null

    private fun onComposeDismissed() {
        composeView = null
        // When the tooltip dismisses itself without a close call, nothing is stored, so a no-op
        // callback is passed instead.
        val afterHide = pendingAfterHide ?: CommonCallback { }
        pendingAfterHide = null

        rootView.alpha = 1f
        PopupViewUtils.hidePopupView(rootView, afterHide)

        // Only the onDismiss path reports this; close with animate false does not call
        // onChatDismissed.
        callback?.onChatDismissed()
    }

    fun show(
        @ColorInt borderColor: Int,
        @ColorInt fillColor: Int,
        @ColorInt textColor: Int,
        anchorView: View,
        buttonDirection: EmojiChatDirection,
        opponentSdkVersion: Int,
        @DrawableRes closeIcon: Int,
    ): View {
        // Resets state left by an earlier popup so the new tooltip does not start closing or run a
        // stale callback.
        closeRequested.value = false
        pendingAfterHide = null

        val anchorPosition = IntArray(2)
        // Window coordinates, e.g. an anchor at (120, 800) sized 64x48 gives right 184 and bottom
        // 848 below.
        anchorView.getLocationInWindow(anchorPosition)
        val targetX = anchorPosition[0].toFloat()
        val targetY = anchorPosition[1].toFloat()

        val view = ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit

                // If the view detaches before the reveal finishes, alpha would otherwise stay
                // partly or fully transparent.
                override fun onViewDetachedFromWindow(v: View) {
                    rootView.alpha = 1f
                }
            })
            setContent {
                SelriVioTheme {
                    val border = Color(borderColor)
                    val fill = Color(fillColor)
                    val text = Color(textColor)
                    val anchorRight = targetX + anchorView.width
                    val anchorBottom = targetY + anchorView.height
                    // Read inside composition so a later change triggers recomposition.
                    val isClosing = closeRequested.value

                    EmojiChatTooltip(
                        borderColor = border,
                        backgroundColor = fill,
                        contentColor = text,
                        anchorLeft = targetX,
                        anchorTop = targetY,
                        anchorRight = anchorRight,
                        anchorBottom = anchorBottom,
                        direction = buttonDirection,
                        emojiVariant = opponentSdkVersion,
                        closeIconRes = closeIcon,
                        externalClose = isClosing,
                        onRevealProgress = { alpha -> rootView.alpha = alpha },
                        onChatSelected = { chat: EmojiChat -> callback?.onEmojiSent(chat) },
                        onDismiss = { onComposeDismissed() }
                    )
                }
            }
        }

        composeView = view

        // Starts hidden; onRevealProgress raises alpha as the tooltip reveals.
        rootView.alpha = 0f
        PopupViewUtils.showPopupView(rootView, view)
        return view
    }

    fun close(animate: Boolean, afterHide: CommonCallback) {
        // Nothing is showing, so the caller's callback runs immediately.
        if (composeView == null) {
            afterHide.call()
            return
        }

        if (animate) {
            pendingAfterHide = afterHide
            closeRequested.value = true
        } else {
            // Skips onDismiss, so onComposeDismissed and onChatDismissed do not run here.
            composeView = null
            rootView.alpha = 1f
            PopupViewUtils.hidePopupView(rootView, afterHide)
        }
    }
}
