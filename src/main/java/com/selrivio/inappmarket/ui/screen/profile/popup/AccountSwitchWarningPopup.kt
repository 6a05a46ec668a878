/*
 * Builds the confirmation dialog shown before an account switch. Inside SelriVioPopup it stacks a
 * title, a message naming both accounts, and a row with cancel and continue buttons, separated by
 * 16-unit gaps. The caller's onCancel goes both to the popup and to the cancel button, while
 * onProceed is reached only through the continue button.
 */
package com.selrivio.inappmarket.ui.screen.profile.popup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper

/**
 * Warning shown before switching accounts; asks for confirmation before proceeding.
 */
@Composable
fun AccountSwitchWarningPopup(
    accountName: String,
    otherName: String,
    onCancel: () -> Unit,
    onProceed: () -> Unit,
) {
    // Because onCancel is passed to the popup as well as to the cancel button below, any dismissal
    // the popup reports ends in the same callback as pressing cancel.
    SelriVioPopup(onCancel, false) {
        val dimension = SelriVioTheme.dimension
        // One colour value serves both the title and the message.
        val textColor = ComposeThemeHelper.color(35)
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = stringResource(R.string.sdk_switch_account_title),
                color = textColor,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // accountName and otherName are passed as format arguments in that order, so the
            // resource's placeholders receive them in that order. Swapping the arguments swaps the
            // names in the sentence.
            Text(
                text = stringResource(R.string.sdk_switch_account_message, accountName, otherName),
                color = textColor,
                modifier = Modifier.padding(horizontal = dimension.padding_12),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // Both buttons take weight 1f, so they split the padded row width equally after the
            // 8-unit gap, whatever the length of their labels.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimension.padding_12),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                WarningPopupCancelButton(
                    text = stringResource(R.string.cancel),
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
                WarningPopupProceedButton(
                    text = stringResource(R.string.sdk_switch_account_continue),
                    onClick = onProceed,
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
        }
    }
}
