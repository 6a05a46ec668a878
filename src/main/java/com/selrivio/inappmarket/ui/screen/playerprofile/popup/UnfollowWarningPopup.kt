/*
 * Builds an unfollow confirmation inside the shared SelriVioPopup. It shows a centered title
 * naming the player, then Cancel and Unfollow buttons of equal width side by side. onCancel is
 * both the popup's close action and the Cancel handler, so the caller sees only two outcomes. Both
 * buttons come from the private PopupButton. Its primary flag picks the error color as the fill
 * for Unfollow and the locked-badge tint for Cancel. The text color is picked separately by the
 * caller.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.theme.ComposeColorId
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/**
 * Asks before unfollowing [playerName]: Cancel calls [onCancel], Unfollow calls [onConfirm].
 * Closing the popup counts as Cancel.
 */
@Composable
fun showUnfollowWarningPopup(playerName: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    // onCancel is handed to the popup as its close callback, which is what makes closing count as
    // Cancel.
    SelriVioPopup(onCancel, true) {
        val dimension = SelriVioTheme.dimension
        val textColor = ComposeThemeHelper.color(ComposeColorId.POPUP_PRIMARY_TEXT_COLOR)
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(dimension.padding_24))
            // playerName is the format argument of the title string. The font size reuses the
            // number of the text_18 dimension as sp, so the title follows the user's font scale.
            Text(
                text = stringResource(R.string.sdk_unfollow_title, playerName),
                color = textColor,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = dimension.padding_16),
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_18.value.sp),
            )
            Spacer(Modifier.height(dimension.padding_16))
            // Horizontal padding of 12 on the row keeps the buttons inside the card edges.
            // spacedBy puts 8 between them.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_12),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                // weight(1f) on both buttons splits the row width, less the 8-unit gap, into equal
                // halves. Cancel comes first.
                PopupButton(stringResource(R.string.cancel), ComposeColorId.LIST_ITEM_SECONDARY_BTN_TEXT_COLOR, false, onCancel, Modifier.weight(1f))
                PopupButton(stringResource(R.string.sdk_unfollow), ComposeColorId.LIST_ITEM_PRIMARY_BTN_TEXT_COLOR, true, onConfirm, Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun PopupButton(label: String, textColorId: Int, primary: Boolean, onClick: () -> Unit, modifier: Modifier) {
    val dimension = SelriVioTheme.dimension
    val background = ComposeThemeHelper.color(if (primary) ComposeColorId.ERROR_TEXT_COLOR else ComposeColorId.BADGE_LOCKED_TINT_COLOR)
    Box(
        modifier = modifier
            .background(background, RoundedCornerShape(dimension.radius_12))
            .bouncyClickable(onClick = onClick)
            .padding(vertical = dimension.padding_10),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = ComposeThemeHelper.color(textColorId),
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
        )
    }
}
