/*
 * Shows the last confirmation before account deletion. showDeleteAccountFinalWarningPopup wraps
 * SelriVioPopup and hands the layout to a private content composable. That composable stacks a
 * title, a fixed warning message and a cancel/proceed button row with 16-unit gaps. onCancel is
 * wired both to the popup and to the cancel button, and onProceed only to the proceed button.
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
 * Final warning before deleting the account.
 * [onCancel] dismisses the popup; [onProceed] confirms the deletion.
 */
@Composable
fun showDeleteAccountFinalWarningPopup(onCancel: () -> Unit, onProceed: () -> Unit) {
     // Passing onCancel here as well as to the cancel button means any dismissal the popup reports
     // lands in the same callback as pressing cancel.
     SelriVioPopup(onCancel, false) {
        deleteAccountFinalWarningContent(onCancel = onCancel, onProceed = onProceed)
    }
}

/**
 * Takes only the two callbacks and draws no popup container of its own, so it depends on the
 * caller to supply one.
 */
@Composable
private fun deleteAccountFinalWarningContent(onCancel: () -> Unit, onProceed: () -> Unit) {
        val dimension = SelriVioTheme.dimension
        // Title and body look up their colours separately, so either can be changed without
        // touching the other.
        val titleColor = ComposeThemeHelper.color(35)
        val bodyColor = ComposeThemeHelper.color(35)

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = stringResource(R.string.delete_account),
                color = titleColor,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp)
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // Unlike the account-switch message, this message takes no format arguments, so it
            // names no account.
            Text(
                text = stringResource(R.string.delete_account_final_warning_message),
                color = bodyColor,
                modifier = Modifier.padding(horizontal = dimension.padding_12),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp)
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // Equal 1f weights split the padded row width between the two buttons after the 8-unit
            // gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimension.padding_12),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8)
            ) {
                WarningPopupCancelButton(
                    text = stringResource(R.string.cancel),
                    onClick = onCancel,
                    modifier = Modifier.weight(1f)
                )
                WarningPopupProceedButton(
                    text = stringResource(R.string.proceed),
                    onClick = onProceed,
                    modifier = Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
        }
}
