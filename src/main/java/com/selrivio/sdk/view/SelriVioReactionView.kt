package com.selrivio.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.selrivio.sdk.entity.EmojiChat

/**
 * The bubble that shows a player's last emoji or quick phrase next to their picture in an online
 * game. An emoji is drawn large, a phrase as text; the screen hides it again after a while.
 */
class SelriVioReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        visibility = View.INVISIBLE
    }

    /** Shows [emoji] (its glyph) beside [anchor]. */
    fun showEmoji(emoji: EmojiChat, anchor: View) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, EMOJI_SP)
        show(emoji.chat(), anchor)
    }

    /** Shows a quick phrase beside [anchor]. */
    fun showPhrase(phrase: String, anchor: View) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, PHRASE_SP)
        show(phrase, anchor)
    }

    private fun show(content: String, anchor: View) {
        text = content
        contentDescription = content
        // The bubble sits over the anchor's corner, wherever the anchor is laid out.
        x = anchor.x + anchor.width * 0.6f
        y = anchor.y - anchor.height * 0.2f
        visibility = View.VISIBLE
    }

    fun hideReaction() {
        visibility = View.INVISIBLE
        text = ""
    }

    private companion object {
        const val EMOJI_SP = 32f
        const val PHRASE_SP = 14f
    }
}
