/*
 * Chooses button background drawable IDs, swapping the three base backgrounds for pill variants
 * when the SDK client reports pill-shaped buttons. The client setting is read on every call, so
 * results follow its current value. of and drawable accept any ID and pass unknown ones through
 * unchanged.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.graphics.drawable.Drawable
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import androidx.core.content.ContextCompat as ResourceCompat

object IAMButtonBackgrounds {

    fun darkRed(): Int = if (pill) R.drawable.btn_dark_red_pill else R.drawable.btn_dark_red
    fun lightGreen(): Int = if (pill) R.drawable.btn_light_green_pill else R.drawable.btn_light_green
    fun lightGrey(): Int = if (pill) R.drawable.btn_light_grey_pill else R.drawable.btn_light_grey

    /**
     * This is a getter, so SelriVioSDK.getInstance() is queried on every access rather than
     * cached.
     */
    private val pill: Boolean get() = SelriVioSDK.getInstance().client.pillShapedButtons()

    /** Maps a base button drawable to its pill-shaped variant when the client uses pill buttons. */
    fun of(base: Int): Int = when (base) {
        R.drawable.btn_dark_red -> darkRed()
        R.drawable.btn_light_green -> lightGreen()
        R.drawable.btn_light_grey -> lightGrey()
        else -> base
    }

    /**
     * Resolves through of first. For example, btn_light_grey becomes btn_light_grey_pill when pill
     * is true.
     */
    fun drawable(context: Context, base: Int): Drawable? =
        ResourceCompat.getDrawable(context, of(base))
}
