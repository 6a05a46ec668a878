/*
 * Builds the profile screen's popups in Compose: two confirmation warnings, the edit-profile form,
 * and two pickers for the profile picture. Every popup draws inside SelriVioPopup and uses the
 * private PopupButton for its buttons, so button art, text colour and the enabled rule live in one
 * place. The form and the pickers keep no data of their own. They read the UI state they are given
 * and send every edit or tap straight to ProfileViewModel, which produces the next state the
 * caller must pass back in. The only local state is whether the country menu is open; the country
 * list is built by countryChoices and remembered per prompt string.
 */
package com.selrivio.inappmarket.ui.screen.profile.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.screen.profile.AvatarSelectionUiState
import com.selrivio.inappmarket.ui.screen.profile.EditProfileUiState
import com.selrivio.inappmarket.ui.screen.profile.ImageSelectionUiState
import com.selrivio.inappmarket.ui.screen.profile.NameError
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.client.profile.CountrySpinnerAdapter
import com.selrivio.sdk.utils.CountryCodeUtils

/** Semantics tag of the edit popup's name field. */
const val PLAYER_NAME_FIELD_TAG = "profile_player_name"

/** A popup button: the theme's primary (or disabled) button art with its label. */
@Composable
private fun PopupButton(
    text: String,
    enabled: Boolean,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimension = SelriVioTheme.dimension
    // Only an enabled primary button gets the first art and text colour. A disabled primary button
    // and every secondary button share the second pair, so a disabled Save is drawn exactly like
    // Cancel.
    val active = enabled && primary
    // A disabled button gets no click modifier at all, so onClick can never run while enabled is
    // false. The height is fixed, and the width comes from the caller's modifier, which is a
    // weight in every row of this file.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .height(dimension.btn_height_40)
            .then(if (enabled) Modifier.bouncyClickable(onClick = onClick) else Modifier),
    ) {
        // matchParentSize stops the art from sizing the box: the box takes its size from the
        // modifiers and the label, and FillBounds stretches the art over that area whatever its
        // proportions.
        Image(
            painter = ComposeThemeHelper.painter(if (active) 50 else 51),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.matchParentSize(),
        )
        Text(
            text = text,
            color = ComposeThemeHelper.color(if (active) 30 else 37),
            maxLines = 1,
            style = SelriVioTheme.typography.sSemiBoldText,
        )
    }
}

/**
 * Public wrappers that fix the two button roles. Cancel is always enabled and non-primary, so it
 * always uses the second art and colour pair.
 */
@Composable
fun WarningPopupCancelButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    PopupButton(text, enabled = true, primary = false, onClick = onClick, modifier = modifier)

/**
 * Proceed is always enabled and primary, so it always shows the active art and colour.
 */
@Composable
fun WarningPopupProceedButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    PopupButton(text, enabled = true, primary = true, onClick = onClick, modifier = modifier)

/** A warning with a title, a message and Cancel / Proceed, closed only by its buttons. */
@Composable
private fun WarningPopup(title: String, message: String, onCancel: () -> Unit, onProceed: () -> Unit) {
    // The same onCancel is passed to SelriVioPopup and to the Cancel button below, so both paths
    // report through a single callback.
    SelriVioPopup(onCancel, false) {
        val dimension = SelriVioTheme.dimension
        val textColor = ComposeThemeHelper.color(35)
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = title,
                color = textColor,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = message,
                color = textColor,
                modifier = Modifier.padding(horizontal = dimension.padding_12),
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // Both buttons have weight 1, so they split the row equally after the padding_8 gap is
            // taken out.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_12),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                WarningPopupCancelButton(stringResource(R.string.cancel), onCancel, Modifier.weight(1f))
                WarningPopupProceedButton(stringResource(R.string.proceed), onProceed, Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
        }
    }
}

/** First of the two warnings before the account is deleted. */
@Composable
fun showDeleteAccountFirstWarningPopup(onCancel: () -> Unit, onProceed: () -> Unit) =
    WarningPopup(
        stringResource(R.string.delete_account),
        stringResource(R.string.delete_account_warning_message),
        onCancel,
        onProceed,
    )

/**
 * Same warning layout with the sign-out title and message; the popup itself only reports the
 * choice through its two callbacks.
 */
@Composable
fun showSignOutWarningPopup(onCancel: () -> Unit, onProceed: () -> Unit) =
    WarningPopup(
        stringResource(R.string.sign_out),
        stringResource(R.string.sign_out_warning_message),
        onCancel,
        onProceed,
    )

/**
 * The countries to choose from: the "select your country" prompt ("GL") first, then the
 * device's country, then the rest by name.
 */
private fun countryChoices(deviceCountryCode: String, selectPrompt: String): List<CountrySpinnerAdapter.CountryData> {
    // GL is removed from the SDK list so that the prompt built below is the only GL row, and it
    // carries the localised prompt instead of the list's own name for GL.
    val common = CountrySpinnerAdapter.getCountriesList().filter { it.code != "GL" }.toMutableList()
    val ordered = mutableListOf(CountrySpinnerAdapter.CountryData("GL", selectPrompt, CountryCodeUtils.getFlagEmoji("GL")))
    // An empty device code, or a device code of GL, adds no second row, so the list is just the
    // prompt followed by the remaining countries.
    if (deviceCountryCode.isNotEmpty() && deviceCountryCode != "GL") {
        val device = common.find { it.code == deviceCountryCode }
        if (device != null) {
            // The device country is moved rather than copied, so it appears only once, directly
            // after the prompt.
            common.remove(device)
            ordered.add(device)
        } else {
            // A device code missing from the SDK list still gets its own row, named and flagged by
            // CountryCodeUtils. That row is not removed from anywhere, because it was never in
            // common.
            ordered.add(
                CountrySpinnerAdapter.CountryData(
                    deviceCountryCode,
                    CountryCodeUtils.getCountryName(deviceCountryCode),
                    CountryCodeUtils.getFlagEmoji(deviceCountryCode),
                )
            )
        }
    }
    // For example, a device code of FR that is in the list gives the prompt, then FR, then the
    // other countries in the order getCountriesList returned them, minus GL and FR.
    return ordered + common
}

/**
 * The edit-profile popup: the picture (a tap opens the avatar or picture picker), the name with
 * its length and error, the country, and Cancel / Save. Save is enabled when the name is valid and
 * something changed.
 */
@Composable
fun showEditProfilePopup(
    visible: EditProfileUiState.Visible,
    model: ProfileViewModel,
    onAvatarTap: () -> Unit,
    @Suppress("UNUSED_PARAMETER") animate: Boolean,
) {
    // Both a dismissal reported by the popup and the Cancel button below call
    // model.dismissEditProfile. Any pending avatar, picture, name or country choices therefore end
    // in the model, not here.
    SelriVioPopup(model::dismissEditProfile, false) {
        val dimension = SelriVioTheme.dimension
        val context = LocalContext.current
        val textColor = ComposeThemeHelper.color(35)
        val secondary = ComposeThemeHelper.color(1)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_12),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = stringResource(R.string.edit_profile),
                color = textColor,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // A pending avatar choice wins over the saved avatar, and a pending picture over the
            // saved picture. An empty selectedImg counts as no choice and falls back to
            // user.playerImg.
            ComposeThemeHelper.PlayerImage(
                visible.selectedAvatarId ?: visible.user.avatarId,
                visible.selectedImg.ifEmpty { visible.user.playerImg },
                true,
                false,
                0,
                Modifier.size(dimension.icon_70).bouncyClickable(onClick = onAvatarTap),
            )
            Spacer(modifier = Modifier.height(dimension.padding_16))
            // The field shows visible.playerName and sends every edit to onPlayerNameChange.
            // Nothing here trims or limits the text, so the counter and the error below show
            // whatever the model keeps.
            BasicTextField(
                value = visible.playerName,
                onValueChange = model::onPlayerNameChange,
                singleLine = true,
                textStyle = SelriVioTheme.typography.sRegularText.copy(color = textColor),
                cursorBrush = SolidColor(textColor),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                modifier = Modifier
                    .fillMaxWidth()
                    .border(dimension.border_1, secondary, RoundedCornerShape(dimension.radius_8))
                    .padding(dimension.padding_10)
                    .testTag(PLAYER_NAME_FIELD_TAG),
            )
            Row(modifier = Modifier.fillMaxWidth().padding(top = dimension.padding_4)) {
                // This when is an expression, so it must cover every NameError case plus null; a
                // new case will not compile until it gets a message here. TooShort appends the
                // minimum length to the message text, so a minNameLength of 3 ends the message
                // with 3.
                val error = when (visible.nameError) {
                    NameError.TooShort -> stringResource(R.string.sdk_min_length_error) + visible.minNameLength
                    NameError.AlreadyExists -> stringResource(R.string.player_already_exist)
                    null -> ""
                }
                // Weight 1 keeps this text's space even when it is empty, which pushes the counter
                // to the end of the row.
                Text(
                    text = error,
                    color = ComposeThemeHelper.color(50),
                    modifier = Modifier.weight(1f),
                    style = SelriVioTheme.typography.xsRegularText,
                )
                // The counter counts UTF-16 chars, so a 7-letter name with maxNameLength 20 reads
                // 7/20, and an emoji made of a surrogate pair counts as 2.
                Text(
                    text = "${visible.playerName.length}/${visible.maxNameLength}",
                    color = secondary,
                    style = SelriVioTheme.typography.xsRegularText,
                )
            }
            Spacer(modifier = Modifier.height(dimension.padding_12))
            val selectPrompt = stringResource(R.string.select_your_country)
            // The list is keyed on the prompt only. It is rebuilt when the localised prompt
            // changes, but not if the device country changes while the popup is shown.
            val countries = remember(selectPrompt) {
                countryChoices(CountryCodeUtils.getCountryCode(context), selectPrompt)
            }
            // A user without a country starts on the prompt.
            val selected = countries.find { it.code == (visible.countryCode ?: "GL") } ?: countries.first()
            // The menu's open flag is kept in composition and is not part of EditProfileUiState;
            // only the chosen code goes to the model.
            var menuOpen by remember { mutableStateOf(false) }
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "${selected.flagEmoji}  ${selected.name}",
                    color = textColor,
                    maxLines = 1,
                    style = SelriVioTheme.typography.sRegularText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(dimension.border_1, secondary, RoundedCornerShape(dimension.radius_8))
                        .bouncyClickable(scaleDown = 1f) { menuOpen = true }
                        .padding(dimension.padding_10),
                )
                // The menu is anchored to the enclosing Box and capped at icon_300 high, so a long
                // country list scrolls inside the menu.
                DropdownMenu(
                    expanded = menuOpen,
                    onDismissRequest = { menuOpen = false },
                    modifier = Modifier.heightIn(max = dimension.icon_300),
                ) {
                    countries.forEach { country ->
                        DropdownMenuItem(
                            text = { Text("${country.flagEmoji}  ${country.name}") },
                            onClick = {
                                menuOpen = false
                                // Choosing the prompt also stores "GL".
                                model.onCountrySelected(country.code)
                            },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                PopupButton(stringResource(R.string.cancel), true, false, model::dismissEditProfile, Modifier.weight(1f))
                // Save takes its enabled flag from visible.saveEnabled, which the model computes.
                // When it is false, the button has no click handler and is drawn with the inactive
                // art.
                PopupButton(stringResource(R.string.save), visible.saveEnabled, true, model::saveProfile, Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
        }
    }
}

/** The grid of titled picker cells with Cancel / Submit, shared by the two pickers. */
@Composable
private fun PickerPopup(
    onCancel: () -> Unit,
    onSubmit: () -> Unit,
    submitEnabled: Boolean,
    grid: @Composable () -> Unit,
) {
    // The two pickers share the title string, the height-capped grid slot and the button row; only
    // the grid content and the three parameters differ between them.
    SelriVioPopup(onCancel, false) {
        val dimension = SelriVioTheme.dimension
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = dimension.padding_12),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(dimension.padding_16))
            Text(
                text = stringResource(R.string.choose_profile_image),
                color = ComposeThemeHelper.color(1),
                style = SelriVioTheme.typography.mSemiBoldText,
            )
            Spacer(modifier = Modifier.height(dimension.padding_12))
            // heightIn caps the grid's height, so a long list scrolls inside the grid while the
            // title and the buttons stay in place.
            Box(modifier = Modifier.fillMaxWidth().heightIn(max = dimension.icon_300)) { grid() }
            Spacer(modifier = Modifier.height(dimension.padding_12))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
            ) {
                PopupButton(stringResource(R.string.cancel), true, false, onCancel, Modifier.weight(1f))
                // Submit follows submitEnabled from the picker's state; Cancel is always enabled.
                PopupButton(stringResource(R.string.submit), submitEnabled, true, onSubmit, Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.height(dimension.padding_16))
        }
    }
}

/** A picker cell, ringed when selected. */
private fun Modifier.pickerCell(selected: Boolean, ring: androidx.compose.ui.graphics.Color, width: androidx.compose.ui.unit.Dp) =
    aspectRatio(1f).then(if (selected) Modifier.border(width, ring, CircleShape) else Modifier)

/** The bundled pictures, for clients without avatars. */
@Composable
fun showImageSelectionPopup(imageSelection: ImageSelectionUiState.Visible, model: ProfileViewModel) {
    // Cells are matched by position: the cell whose index equals selectedIndex is ringed, and a
    // tap reports its index to the model. A selectedIndex outside the list rings no cell.
    val dimension = SelriVioTheme.dimension
    PickerPopup(model::dismissImageSelection, model::submitImageSelection, imageSelection.submitEnabled) {
        // A fixed three columns; with the square cells from pickerCell, every row has the same
        // height.
        LazyVerticalGrid(columns = GridCells.Fixed(3)) {
            itemsIndexed(imageSelection.images) { index, image ->
                ComposeThemeHelper.PlayerImage(
                    null,
                    image,
                    true,
                    false,
                    0,
                    Modifier
                        .padding(dimension.padding_6)
                        .pickerCell(index == imageSelection.selectedIndex, ComposeThemeHelper.color(51), dimension.border_3)
                        .bouncyClickable { model.onImageSelected(index) },
                )
            }
        }
    }
}

/**
 * The client's avatars: an owned one can be submitted; a tap on one not owned opens its store
 * popup (the screen does that on the state's purchase request). Premium avatars carry a mark.
 */
@Composable
fun showAvatarSelectionPopup(
    avatarSelection: AvatarSelectionUiState.Visible,
    model: ProfileViewModel,
    @Suppress("UNUSED_PARAMETER") animate: Boolean,
) {
    // Selection is by productId. A tap always reports the product to the model, whether it is
    // owned or not, and submitEnabled comes from the state.
    val dimension = SelriVioTheme.dimension
    PickerPopup(model::dismissAvatarSelection, model::submitAvatarSelection, avatarSelection.submitEnabled) {
        LazyVerticalGrid(columns = GridCells.Fixed(3)) {
            // Keying cells by lazyKey keeps each cell's identity when the avatar list changes
            // order or length.
            items(avatarSelection.avatars, key = { it.lazyKey }) { avatar ->
                Box(
                    modifier = Modifier
                        .padding(dimension.padding_6)
                        .pickerCell(
                            avatar.productId == avatarSelection.selectedProductId,
                            ComposeThemeHelper.color(51),
                            dimension.border_3,
                        )
                        .bouncyClickable { model.onAvatarSelected(avatar.productId) },
                ) {
                    Image(
                        painter = painterResource(avatar.productImage),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.matchParentSize(),
                    )
                    // Unowned avatars get a circular overlay drawn after the image, so it covers
                    // the picture.
                    if (!avatar.isPurchased) {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(ComposeThemeHelper.color(41), CircleShape),
                        )
                    }
                    // The premium mark is drawn last, at the top end, so it stays above both the
                    // image and the overlay.
                    if (avatar.isPremium) {
                        Image(
                            painter = painterResource(R.drawable.ic_gem),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.TopEnd).size(dimension.icon_18),
                        )
                    }
                }
            }
        }
    }
}
