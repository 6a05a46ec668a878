/*
 * Builds a sign-in popup in Jetpack Compose that offers a Google sign-in button, an optional
 * reward preview, a change-device hint and, when allowed, a guest-login button. SignInPopup wraps
 * everything in SelriVioPopup, and SignInPopupContent stacks the sections vertically with fixed
 * spacers between them. Each section is a private composable that reads its sizes from
 * SelriVioTheme.dimension and its colours, painters and modifiers from ComposeThemeHelper by
 * index. Clicks are not handled here; they are forwarded to the onGoogleSignIn and onGuestLogin
 * lambdas the caller supplies.
 */
package com.selrivio.sdk.client.signin

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.entity.LoginRewardData
import com.google.android.gms.common.SignInButton

@Composable
fun SignInPopup(
    showGuestLogin: Boolean,
    disableDismiss: Boolean,
    rewardData: LoginRewardData?,
    onGoogleSignIn: () -> Unit,
    onGuestLogin: () -> Unit,
    onDismiss: () -> Unit,
    hint: String? = null
) {
    // Both popup flags below receive this negation of disableDismiss, so the close button and the
    // outside-tap setting always get the same value.
    val dismiss = !disableDismiss
    val dimension = SelriVioTheme.dimension

    // The horizontal padding is larger than the vertical padding, which narrows the popup more
    // than it shortens it.
    SelriVioPopup(
        onDismiss = onDismiss,
        disableBtnClose = dismiss,
        disableDismissOutSide = dismiss,
        paddingWidth = dimension.padding_44,
        paddingHeight = dimension.padding_16
    ) {
        SignInPopupContent(showGuestLogin, hint, rewardData, onGoogleSignIn, onGuestLogin)
    }
}

@Composable
private fun SignInPopupContent(
    showGuestLogin: Boolean,
    hint: String?,
    rewardData: LoginRewardData?,
    onGoogleSignIn: () -> Unit,
    onGuestLogin: () -> Unit
) {
    val dimen = SelriVioTheme.dimension

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(dimen.padding_24))

        // A null hint falls back to the localized "login with Google" string, so the top line is
        // never left empty.
        HintText(hint ?: stringResource(id = R.string.login_with_google_to_continue))

        Spacer(Modifier.height(dimen.padding_12))

        GoogleSignInButtonWrapper(onGoogleSignIn)

        Spacer(Modifier.height(dimen.padding_8))

        // This row is composed even when rewardData is null, so the space below the Google button
        // is always the same.
        RewardAndChangeDeviceHints(rewardData)

        // The divider and guest button are added only when showGuestLogin is true; otherwise the
        // Google button's hint row is followed directly by the bottom spacer.
        if (showGuestLogin) {

            Spacer(Modifier.height(dimen.padding_16))
            OrDivider()
            Spacer(Modifier.height(dimen.padding_16))

            GuestLoginButton(onGuestLogin)
        }

        Spacer(Modifier.height(dimen.padding_36))
    }
}


/* ------------------------- HINT TEXT ------------------------- */

@Composable
private fun HintText(text: String) {
    val dimen = SelriVioTheme.dimension
    // The theme's xsRegularText style is reused with only its font size overridden. The Dp's raw
    // number becomes the sp size, so a 12 dp dimension gives 12 sp text, which follows the user's
    // font scale.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = ComposeThemeHelper.color(9),
        style = SelriVioTheme.typography.xsRegularText.copy(fontSize = dimen.text_12.value.sp),
        textAlign = TextAlign.Center
    )
}


/* ------------------------- GOOGLE BUTTON ------------------------- */

@Composable
private fun GoogleSignInButtonWrapper(onClick: () -> Unit) {
    val dimen = SelriVioTheme.dimension
    // The factory runs once to create the classic View, and update runs on each recomposition.
    // This means a new onClick lambda is rebound to the same button instead of the button being
    // recreated.
    AndroidView(
        factory = ::createGoogleSignInButton,
        modifier = Modifier
            .width(dimen.btn_width_220)
            .height(dimen.btn_height_60),
        update = { configureGoogleSignInButton(onClick, it) }
    )
}

/**
 * SIZE_WIDE selects the button variant that shows text beside the Google logo.
 */
private fun createGoogleSignInButton(context: Context): SignInButton {
    return SignInButton(context).apply {
        setSize(SignInButton.SIZE_WIDE)
    }
}

/**
 * The listener is replaced on every update call, so only the most recent onClick is ever invoked.
 */
private fun configureGoogleSignInButton(onClick: () -> Unit, view: SignInButton) {
    view.setOnClickListener {
        onClick()
    }
}


/* ------------------------- REWARD & DEVICE HINTS ------------------------- */

@Composable
private fun RewardAndChangeDeviceHints(rewardData: LoginRewardData?) {
    val dimen = SelriVioTheme.dimension

    val color = ComposeThemeHelper.color(40)

    // With SpaceBetween, the reward row sits at the start and the change-device hint sits at the
    // end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Reward Row
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.alpha(if (rewardData != null) 1f else 0f)
        ) {
            // With no reward data, a placeholder image and "+00" are still drawn at alpha 0. They
            // keep their width, so the change-device hint stays right-aligned instead of jumping
            // left.
            Image(
                painter = painterResource(
                    if (rewardData != null) rewardData.img else R.drawable.change_device
                ),
                contentDescription = null,
                modifier = Modifier.height(dimen.padding_4 + dimen.text_10),
                contentScale = ContentScale.Fit
            )

            // Text for the reward count, for example a rewardCount of 5 shows as "+5".
            Text(
                text = if (rewardData != null)
                    "+${rewardData.rewardCount}"
                else
                    "+00",
                modifier = Modifier.padding(start = dimen.padding_4),
                color = color,
                style = SelriVioTheme.typography.xsRegularText.copy(
                    fontSize = dimen.text_10.value.sp
                )
            )
        }

        // Change device hint Row
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
        ) {
            // The icon height is padding_4 plus text_10, which makes it slightly taller than the
            // 10-size text next to it.
            Image(
                painter = painterResource(R.drawable.change_device),
                contentDescription = null,
                modifier = Modifier.height(dimen.padding_4 + dimen.text_10),
                contentScale = ContentScale.Fit
            )

            // The text is limited to one ellipsized line, so long translations cannot push the row
            // taller.
            Text(
                text = stringResource(R.string.can_change_device),
                modifier = Modifier.padding(start = dimen.padding_4),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.xsRegularText.copy(
                    fontSize = dimen.text_10.value.sp
                )
            )
        }
    }
}


/* ------------------------- OR DIVIDER ------------------------- */

@Composable
private fun OrDivider() {
    val dimen = SelriVioTheme.dimension

    // The themed modifier is applied after fillMaxWidth, so its drawing spans the whole row behind
    // the centred label.
    Box(
        Modifier.fillMaxWidth()
            .then(ComposeThemeHelper.modifier(1005)),
        contentAlignment = Alignment.Center
    ){
        Text(
            text = "OR",
            modifier = Modifier.padding(dimen.padding_6),
            color = ComposeThemeHelper.color(25),
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimen.text_18.value.sp)
        )
    }
}


/* ------------------------- GUEST LOGIN ------------------------- */

@Composable
private fun GuestLoginButton(onClick: () -> Unit) {
    val dimen = SelriVioTheme.dimension

    Box(
        modifier = Modifier
            .width(dimen.btn_width_200)
            .height(dimen.btn_height_36)
            .bouncyClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The background image fills the box via matchParentSize. Crop keeps its aspect ratio and
        // trims the edges to fit the 200 by 36 button.
        Image(
            painter = ComposeThemeHelper.painter(56),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )

        // The bottom padding shifts the label up a little inside the button image.
        Text(
            text = stringResource(R.string.play_as_guest),
            modifier = Modifier.padding(bottom = dimen.padding_5),
            color = ComposeThemeHelper.color(33),
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimen.text_14.value.sp
            )
        )
    }
}
