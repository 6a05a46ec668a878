/*
 * Draws the SDK's popups as a full-screen Dialog that holds a dimmed scrim and a centred card.
 * Both public overloads reduce to PopupFrame and pass it two nullable callbacks. A null onClose
 * hides the close button. A null onOutside makes the scrim tap, the back key and the dialog's
 * dismiss request do nothing. The card is drawn with the SDK theme's popupBG drawable, or plain
 * white when that is 0. The content sits in a column above a bottom spacer, with the close button
 * over the card's top-right corner.
 */
package com.selrivio.inappmarket.ui.component.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.appcompat.content.res.AppCompatResources
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.ComposeDrawableId
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/**
 * The SDK's popup: a card on a scrim, in its own window over the screen.
 *
 * The two flags carry the names the sign-in popup gives them and say whether the popup may be
 * closed: [disableBtnClose] true shows the close button, [disableDismissOutSide] true lets a tap on
 * the scrim or the back key close it. Either way of closing calls [onDismiss].
 * [paddingWidth] keeps the card off the screen's sides; [paddingHeight] is the space under the content.
 */
@Composable
fun SelriVioPopup(
    onDismiss: () -> Unit,
    disableBtnClose: Boolean = true,
    disableDismissOutSide: Boolean = disableBtnClose,
    paddingWidth: Dp = SelriVioTheme.dimension.padding_36,
    paddingHeight: Dp = SelriVioTheme.dimension.padding_16,
    content: @Composable () -> Unit,
) {
    // Example: disableBtnClose false, with disableDismissOutSide left at its default, passes null
    // for both callbacks, so only something inside content can end the popup.
    PopupFrame(
        onClose = if (disableBtnClose) onDismiss else null,
        onOutside = if (disableDismissOutSide) onDismiss else null,
        horizontalMargin = paddingWidth,
        bottomSpacing = paddingHeight,
        content = content,
    )
}

/** A popup that always closes, by its button, the scrim or the back key, through [onDismissClick]. */
@Composable
fun SelriVioPopup(
    onDismissClick: () -> Unit,
    padding: Dp,
    bottomSpacing: Dp,
    content: @Composable () -> Unit,
) {
    PopupFrame(
        onClose = onDismissClick,
        onOutside = onDismissClick,
        horizontalMargin = padding,
        bottomSpacing = bottomSpacing,
        content = content,
    )
}

/**
 * The frame never removes itself; it only reports through onClose and onOutside, and the popup
 * stays up until the caller stops composing it.
 */
@Composable
private fun PopupFrame(
    onClose: (() -> Unit)?,
    onOutside: (() -> Unit)?,
    horizontalMargin: Dp,
    bottomSpacing: Dp,
    content: @Composable () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    val popupBg = SelriVioSDK.getInstance().sdkTheme().popupBG
    // dismissOnClickOutside is off because the scrim Box fills the whole dialog window and handles
    // outside taps itself. usePlatformDefaultWidth is off so that Box can span the screen instead
    // of the platform's dialog width. The back key dismisses only when onOutside exists, and it
    // then runs it through onDismissRequest.
    Dialog(
        onDismissRequest = { onOutside?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = onOutside != null,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // clickable with a null indication takes taps on the scrim without drawing a ripple over
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SelriVioTheme.colors.semiTransparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onOutside?.invoke() },
            contentAlignment = Alignment.Center,
        ) {
            val cardShape = RoundedCornerShape(dimension.radius_16)
            // A popupBG of 0 is the null resource id, meaning the theme names no drawable, so the
            // white rounded fallback is used.
            val card = if (popupBg != 0) {
                // The theme may name any drawable (a shape too), which painterResource cannot draw.
                val drawable = AppCompatResources.getDrawable(LocalContext.current, popupBg)
                // FillBounds stretches the drawable to the card's size whatever its own
                // proportions; cardShape shapes only the white fallback.
                Modifier.paint(rememberDrawablePainter(drawable), contentScale = ContentScale.FillBounds)
            } else {
                Modifier.background(Color.White, cardShape)
            }
            // Modifier order sets the sizing. padding first makes horizontalMargin an outer
            // margin. widthIn then caps the card at icon_300 + icon_160, and fillMaxWidth takes
            // the remaining width up to that cap. The background and the click catcher come after
            // these, so they cover only the card.
            Box(
                modifier = Modifier
                    .padding(horizontal = horizontalMargin)
                    .widthIn(max = dimension.icon_300 + dimension.icon_160)
                    .fillMaxWidth()
                    .then(card)
                    // Taps on the card stay on the card.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {},
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    content()
                    // The spacer follows the content, so bottomSpacing is empty space under it
                    // inside the card.
                    Spacer(Modifier.height(bottomSpacing))
                }
                // The button is declared after the Column in the same Box, so it is drawn over the
                // content at the top-right corner.
                if (onClose != null) {
                    Image(
                        painter = ComposeThemeHelper.painter(ComposeDrawableId.BTN_CLOSE),
                        contentDescription = "Close",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(dimension.padding_4)
                            .size(dimension.icon_36)
                            .bouncyClickable(onClick = onClose),
                    )
                }
            }
        }
    }
}
