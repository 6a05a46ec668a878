/*
 * Supplies the client's avatar backdrop in two forms. For Compose, painterOrNull gives a Painter
 * that the avatarBackdrop modifier paints. For views, wrapProduct layers a Drawable under the
 * image. Both ask SelriVioSDK's client callback for ComposeDrawableId.AVATAR_BG, and both fall
 * back to the bare picture when the callback gives nothing.
 */
package com.selrivio.inappmarket.ui.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.theme.ComposeDrawableId

/**
 * The client's backdrop behind avatar pictures ([ComposeDrawableId.AVATAR_BG]), for Compose and for
 * views. Without one, avatars are drawn bare.
 */
object AvatarBackdrop {

    @Composable
    fun painterOrNull(): Painter? =
        SelriVioSDK.getInstance().clientCallback.composePainter(ComposeDrawableId.AVATAR_BG)

    /** [image] over the backdrop when [productType] is an avatar and the client has a backdrop. */
    fun wrapProduct(context: Context, image: Drawable, productType: IAMProductType): Drawable {
        if (productType != IAMProductType.AVATARS) return image
        // newDrawable on the constant state gives this image its own instance, so bounds the
        // LayerDrawable sets don't touch the client's drawable. A drawable without a constant
        // state leaves the image bare.
        val backdrop = SelriVioSDK.getInstance().clientCallback.composeDrawable(ComposeDrawableId.AVATAR_BG)
            ?.constantState?.newDrawable(context.resources)
            ?: return image
        // LayerDrawable draws its layers in array order, so the backdrop comes first and the image
        // sits on top.
        return LayerDrawable(arrayOf(backdrop, image))
    }
}

/** Paints [painter] behind the content; null leaves the modifier as it is. */
fun Modifier.avatarBackdrop(painter: Painter?): Modifier =
    if (painter == null) this else this.paint(painter, contentScale = ContentScale.Crop)
