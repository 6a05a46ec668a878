/*
 * Renders a centered announcement inside the shared popup wrapper: a highlighted title, a message
 * line and one rounded button that calls onLetsGoClick. Closing the popup is left to the wrapper
 * through onDismissAction. Spacing, colors and font sizes all come from the theme, and the
 * composable keeps no state of its own.
 */
package com.selrivio.inappmarket.ui.screen.whatsnew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
 * Introduces following players and buddies; "Let's go" ([onLetsGoClick]) opens the social screen,
 * closing the popup calls [onDismissAction].
 */
@Composable
fun SocialWhatsNewPopup(onLetsGoClick: () -> Unit, onDismissAction: () -> Unit) {
    SelriVioPopup(onDismissAction, true) {
        // Theme dimensions are read once inside the popup content and reused for every spacer,
        // padding and size below.
        val dimension = SelriVioTheme.dimension
        val textColor = ComposeThemeHelper.color(ComposeColorId.POPUP_PRIMARY_TEXT_COLOR)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(dimension.padding_24))
            Text(
                text = stringResource(R.string.sdk_social_whats_new_title),
                color = ComposeThemeHelper.color(ComposeColorId.POPUP_HIGHLIGHT_TEXT_COLOR),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp),
            )
            Spacer(Modifier.height(dimension.padding_12))
            Text(
                text = stringResource(R.string.sdk_social_whats_new_message),
                color = textColor,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
            )
            Spacer(Modifier.height(dimension.padding_20))
            // Modifier order matters here. The width is fixed first and the rounded background is
            // drawn behind the tap target. The vertical padding comes last so it sits inside both
            // the background and the clickable area, which makes the whole colored pill respond to
            // taps.
            Box(
                modifier = Modifier
                    .width(dimension.btn_width_160)
                    .background(
                        ComposeThemeHelper.color(ComposeColorId.POPUP_HIGHLIGHT_TEXT_COLOR),
                        RoundedCornerShape(dimension.radius_12),
                    )
                    .bouncyClickable(onClick = onLetsGoClick)
                    .padding(vertical = dimension.padding_10),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.sdk_lets_go),
                    color = ComposeThemeHelper.color(ComposeColorId.POPUP_BTN_TEXT_COLOR),
                    style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_16.value.sp),
                )
            }
        }
    }
}
