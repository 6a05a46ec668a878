/*
 * Shows a player search screen driven by SocialViewModel's viewState, and draws it only while that
 * state is SocialViewState.Searching. Typed text and submits go to the model. The model's results
 * state then picks a spinner, an empty message or a list. Tapping a result asks the model to open
 * a profile popup, which is drawn over the list. The popup's dismiss and follow events go back to
 * the model, and its play request goes to the caller. The keyboard is hidden when the popup opens,
 * when back is pressed and when the screen leaves composition.
 */
package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberSocialBottomSheetCtaBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialBottomSheetInputBackgroundModifier
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/**
 * Entry composable for the search screen; it reads everything from the model's state, so every
 * user action is a model call rather than local state.
 */
@Composable
fun FriendsSearchScreen(
    model: SocialViewModel,
    onBack: () -> Unit,
    onPlayerClick: (PlayerInfo) -> Unit
) {
    val state by model.viewState.collectAsState()
    // Any other state ends composition here, so nothing is drawn and the effects below are not
    // registered for that pass.
    val searchState = state as? SocialViewState.Searching ?: return
    val stack = SelriVioTheme.dimension
    val activeFocusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val profilePopupPlayer = searchState.profilePopupPlayer

    // Hide the keyboard and drop focus while the profile popup is shown
    LaunchedEffect(profilePopupPlayer) {
        // Reads the same popup player the effect is keyed on, so this runs each time the popup
        // player changes; when it goes back to null nothing happens and focus is not given back to
        // the input.
        if (searchState.profilePopupPlayer != null) {
            keyboardController?.hide()
            activeFocusManager.clearFocus(force = true)
        }
    }

    // Keyed on Unit, so it is set up once per entry; onDispose hides the keyboard whenever this
    // screen leaves composition, whatever route causes it.
    DisposableEffect(Unit) {
        onDispose {
            keyboardController?.hide()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier
            .fillMaxSize()
            .sdkBannerBottomPadding()) {
            // Back first hides the keyboard and drops focus, then calls onBack, so the keyboard
            // does not stay open over the next screen.
            SearchHeaderRow(
                onBack = {
                    keyboardController?.hide()
                    activeFocusManager.clearFocus(force = true)
                    onBack()
                }
            )

            val searching = searchState
            // isLoading is true only while results is Loading, which keeps the search button
            // disabled until that search finishes.
            SearchInputRow(
                query = searching.query,
                isLoading = searching.results is SearchResultsState.Loading,
                onQueryChange = { queryText ->
                    model.updateSearchQuery(queryText)
                },
                onSearch = {
                    model.runSearch()
                },
            )

            Spacer(modifier = Modifier.height(stack.padding_12))

            // weight(1f) gives the results the height left after the header, input row and spacer;
            // the result views use fillMaxSize and rely on this bound.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                SearchResultsContent(
                    state = searching.results,
                    onCardClick = { player ->
                        model.openSearchPlayerProfile(player)
                    }
                )
            }
        }

        // Drawn after the Column inside the same Box, so the popup sits on top of the search
        // content.
        val popupPlayer = searchState.profilePopupPlayer
        if (popupPlayer != null) {
            // Read again on each recomposition while the popup is shown, and passed straight
            // through to the popup.
            val gameVariant = model.currentGameVariant()
            SearchPlayerProfilePopup(
                info = popupPlayer,
                gameVariant = gameVariant,
                onDismiss = { model.dismissSearchPlayerProfile() },
                onPlayRequestClick = { onPlayerClick(popupPlayer) },
                onFollowChanged = {
                    model.refreshAfterFollowChange()
                },
            )
        }
    }
}

/**
 * Top bar with the back button and the screen title; top padding uses top_safe_area so the row
 * clears the status area.
 */
@Composable
private fun SearchHeaderRow(onBack: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimension.padding_12,
                top = dimension.top_safe_area,
                end = dimension.padding_12,
                bottom = dimension.padding_10
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.sdk_ic_back_social),
            contentDescription = null,
            modifier = Modifier
                .size(dimension.back_button_size)
                .bouncyClickable(onClick = onBack)
        )
        Spacer(modifier = Modifier.width(dimension.padding_10))
        Text(
            text = stringResource(R.string.sdk_search_players),
            color = Color.White,
            maxLines = 2,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimension.text_16.value.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

@Composable
private fun SearchInputRow(
    query: String,
    isLoading: Boolean,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit
) {
    val dimension = SelriVioTheme.dimension
    val placeholderColor = Color(0xFF8A83B8)
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Shared by the keyboard's Search action and the button: it logs the analytics event, hides
    // the keyboard, clears focus and only then calls onSearch.
    val submitSearch: () -> Unit = {
        SDKAnalyticsCommon.sendCustomEvent("SearchSubmitClick", "Social", "SearchSubmitClick", "SearchSubmitClick")
        keyboardController?.hide()
        focusManager.clearFocus(force = true)
        onSearch()
    }

    // Set by onFocusChanged on the text field; it selects the input background through
    // rememberSocialBottomSheetInputBackgroundModifier.
    var isFocused by remember { mutableStateOf(false) }
    val inputBackground = rememberSocialBottomSheetInputBackgroundModifier(isFocused)
    val focusRequester = remember { FocusRequester() }

    // Focus the input as soon as the screen opens
    LaunchedEffect(Unit) {
        // Runs after the first composition, once focusRequester is attached to the text field
        // below, and only once per entry into composition.
        focusRequester.requestFocus()
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimension.padding_12, end = dimension.padding_12),
        horizontalArrangement = Arrangement.spacedBy(dimension.padding_8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(dimension.btn_height_50)
                .then(inputBackground)
        ) {
            // Fully controlled field: it shows only the query passed in, so every keystroke must
            // go through onQueryChange to the model before it appears.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { isFocused = it.isFocused }
                    .padding(horizontal = dimension.padding_14, vertical = dimension.padding_14),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = dimension.text_16.value.sp,
                    fontFamily = SelriVioTheme.typography.mSemiBoldText.fontFamily
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { submitSearch() }),
                singleLine = true,
                cursorBrush = SolidColor(Color.White),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows only for an empty query, and innerTextField is
                        // drawn after it so the cursor sits on top.
                        if (query.isEmpty()) {
                            Text(
                                text = stringResource(R.string.sdk_enter_player_id),
                                color = placeholderColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = SelriVioTheme.typography.mSemiBoldText.copy(
                                    fontSize = dimension.text_16.value.sp
                                )
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }
        // Enabled only with at least 3 characters and no running search: "ab" gives disabled, and
        // "abc" while Loading also gives disabled.
        SearchCta(enabled = query.length >= 3 && !isLoading, onClick = submitSearch)
    }
}

/**
 * Search button whose look and clickability both follow enabled.
 */
@Composable
private fun SearchCta(enabled: Boolean, onClick: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    // Passes 1.0f when enabled and 0.5f when disabled to the shared CTA background builder.
    val ctaBackground = rememberSocialBottomSheetCtaBackgroundModifier(if (enabled) 1.0f else 0.5f)
    val textColor = Color(0xFF15102B)
    var ctaModifier = Modifier
        .width(dimension.btn_width_140)
        .heightIn(min = dimension.btn_height_50)
    // The click handler is attached only when enabled, so a disabled button has no click modifier
    // and ignores taps.
    if (enabled) {
        ctaModifier = ctaModifier.bouncyClickable(onClick = onClick)
    }
    Box(
        modifier = ctaModifier.then(ctaBackground),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.sdk_search),
            color = textColor,
            maxLines = 2,
            style = SelriVioTheme.typography.mSemiBoldText.copy(
                fontSize = dimension.text_16.value.sp
            )
        )
    }
}

/**
 * Maps each SearchResultsState to its view; Idle draws nothing, so the area stays blank before the
 * first search.
 */
@Composable
private fun SearchResultsContent(state: SearchResultsState, onCardClick: (PlayerInfo) -> Unit) {
    when (state) {
        is SearchResultsState.Idle -> Unit
        is SearchResultsState.Loading -> CenteredSearchSpinner()
        is SearchResultsState.Empty -> CenteredSearchMessage(stringResource(R.string.sdk_no_players_found))
        is SearchResultsState.Loaded -> SearchResultsList(state.rows, onCardClick)
    }
}

@Composable
private fun SearchResultsList(players: List<PlayerInfo>, onCardClick: (PlayerInfo) -> Unit) {
    val dimension = SelriVioTheme.dimension
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = dimension.padding_12, vertical = dimension.padding_6),
        verticalArrangement = Arrangement.spacedBy(dimension.padding_8)
    ) {
        // Items are keyed by uid, so uids in one result list must be unique; LazyColumn rejects
        // duplicate keys.
        items(players, key = { it.uid }) { player ->
            SocialPlayerRowCard(
                SocialPlayerCard(player, SocialRelationKind.None, 0, 0),
                { onCardClick(player) },
                {},
                false,
                true
            )
        }
    }
}

/**
 * Centered, horizontally padded text used here for the no-players-found result.
 */
@Composable
private fun CenteredSearchMessage(message: String) {
    val dimension = SelriVioTheme.dimension
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = message,
            modifier = Modifier.padding(horizontal = dimension.padding_24),
            color = Color(0xFF8A83B8),
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.sRegularText.copy(
                fontSize = dimension.text_12.value.sp
            )
        )
    }
}

@Composable
private fun CenteredSearchSpinner() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color(0xFF5DCAA5))
    }
}

/**
 * Adapts the screen's lambdas to PlayerProfilePopupCallback and builds the MiniPlayerProfile from
 * the PlayerInfo's uid, name, image URI, avatar id and cCode.
 */
@Composable
private fun SearchPlayerProfilePopup(
    info: PlayerInfo,
    gameVariant: Int,
    onDismiss: () -> Unit,
    onPlayRequestClick: () -> Unit,
    onFollowChanged: () -> Unit
) {
    PlayerProfilePopup(
        info.uid,
        gameVariant,
        "InviteFriends",
        null,
        MiniPlayerProfile(info.uid, info.playerName, info.imgUri, info.avatarId, info.cCode),
        object : PlayerProfilePopupCallback {
            override fun onDismiss() {
                onDismiss.invoke()
            }

            // The player argument is ignored, so the caller gets the PlayerInfo bound in
            // FriendsSearchScreen.
            override fun onPlayRequest(player: PlayerInfo) {
                onPlayRequestClick.invoke()
            }

            override fun onFollowChanged() {
                onFollowChanged.invoke()
            }
        },
        false,
        true
    )
}
