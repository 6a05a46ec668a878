package com.selrivio.inappmarket.ui.screen.friends

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerInfo

@Composable
internal fun FriendsFlowContent(
    state: SocialViewState,
    model: SocialViewModel,
    screenConfig: Int,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onFifthAction: () -> Unit,
    onCloseSearch: () -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
    onSearchPlayerClick: (PlayerInfo) -> Unit,
) {
    // Loading and UserMissing draw nothing here; only Loaded and Searching produce content.
    when (state) {
        is SocialViewState.Loading,
        is SocialViewState.UserMissing,
        -> Unit
        is SocialViewState.Loaded -> FriendsListScreenContent(
            viewModel = model,
            screenConfig = screenConfig,
            onFirstAction = onFirstAction,
            onSecondAction = onSecondAction,
            onThirdAction = onThirdAction,
            onFourthAction = onFourthAction,
            onFifthAction = onFifthAction,
            onPlayClick = onPlayClick,
        )

        is SocialViewState.Searching -> {
            // While searching, system back closes the search instead of leaving the screen.
            BackHandler(enabled = true) { onCloseSearch() }
            FriendsSearchScreen(model, onCloseSearch, onSearchPlayerClick)
        }
    }
}

@Composable
fun FriendsListScreenContent(
    viewModel: SocialViewModel,
    screenConfig: Int,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onFifthAction: () -> Unit,
    onPlayClick: (PlayerInfo, Boolean) -> Unit,
) {
    // Renders nothing unless the collected state is Loaded, so a state change between the caller's
    // check and this read never shows a half-built list.
    val friendsList = (viewModel.viewState.collectAsState().value as? SocialViewState.Loaded) ?: return
    val followersTab = viewModel.followersTab.collectAsState().value
    val followingTab = viewModel.followingTab.collectAsState().value
    val recentTab = viewModel.recentTab.collectAsState().value

    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the view model refresh when the screen resumes, e.g. after a game.
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // ON_RESUME also fires on the first resume after the observer is added, so
                    // this runs once when the screen first appears too.
                    viewModel.onReturnFromGame()
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Holds the card whose profile popup is open; null means no popup. It is remembered, so it
    // lasts across recompositions but not a configuration change.
    val tappedCard = remember { mutableStateOf<SocialPlayerCard?>(null) }
    // Landscape and portrait get the same arguments; only the layout differs.
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Box(modifier = Modifier.fillMaxSize()) {
        if (isLandscape) {
            SocialScreenLandscape(
                friendsList,
                followersTab,
                followingTab,
                recentTab,
                screenConfig,
                onFirstAction,
                onSecondAction,
                onThirdAction,
                onFourthAction,
                onFifthAction,
                viewModel::selectTab,
                onPlayClick,
                { card -> tappedCard.value = card },
                viewModel::loadMoreFollowers,
            )
        } else {
            SocialScreenPortrait(
                friendsList,
                followersTab,
                followingTab,
                recentTab,
                screenConfig,
                onFirstAction,
                onSecondAction,
                onThirdAction,
                onFourthAction,
                onFifthAction,
                viewModel::selectTab,
                onPlayClick,
                { card -> tappedCard.value = card },
                viewModel::loadMoreFollowers,
            )
        }

        // Drawn after the list inside the same Box, so the popup sits on top of either layout.
        tappedCard.value?.let { card ->
            PlayerProfilePopup(
                card.playerInfo.uid,
                viewModel.currentGameVariant(),
                "friends",
                null,
                MiniPlayerProfile(
                    card.playerInfo.uid,
                    card.playerInfo.playerName,
                    card.playerInfo.imgUri,
                    card.playerInfo.avatarId,
                    card.playerInfo.cCode,
                    card.playerInfo.fc,
                    card.playerInfo.fgc,
                    card.followAvailable,
                ),
                object : PlayerProfilePopupCallback {
                    override fun onDismiss() {
                        tappedCard.value = null
                    }

                    override fun onPlayRequest(player: PlayerInfo) {
                        // Clears the tapped card before starting play so the popup is removed and
                        // not shown again on return.
                        tappedCard.value = null
                        // The flag tells the caller the play request came from the recent players
                        // tab; it is read from the Loaded state captured in this composition.
                        onPlayClick(player, friendsList.selectedTab == SocialTab.RecentPlayers)
                    }

                    // The popup stays open after a follow change; only the social data is
                    // refreshed.
                    override fun onFollowChanged() {
                        viewModel.refreshAfterFollowChange()
                    }
                },
                false,
                true,
            )
        }
    }
}
