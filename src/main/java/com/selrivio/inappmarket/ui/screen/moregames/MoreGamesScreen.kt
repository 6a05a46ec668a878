/*
 * Registers the more-games navigation screen and renders it from a list of cross-sell campaigns.
 * MoreGamesRoute keeps that list in Compose state, which starts as null. A MoreGamesLoader is
 * started in a DisposableEffect and fills the list through a callback. The list then goes to
 * MoreGamesContent, which uses MoreGamesView to choose a spinner, an empty message or a campaign
 * grid. The loader gets two launchers: one runs work on the SDK's external scope and logs
 * failures, the other runs on its main-thread scope. Impressions are reported for a non-empty
 * list, and clicks and popups need an Activity found from the current context.
 */
package com.selrivio.inappmarket.ui.screen.moregames

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.xsell.CrossSell
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.xsell.CrossSellApi
import com.selrivio.sdk.xsell.CrossSellFirstSync
import com.selrivio.sdk.xsell.MoreGamesLoader
import com.selrivio.sdk.xsell.XsellFirstSync
import com.selrivio.sdk.xsell.XsellHosts
import com.selrivio.sdk.xsell.XsellMoreGames
import com.selrivio.sdk.xsell.XsellPlacementCampaign
import com.selrivio.sdk.xsell.findActivity
import com.selrivio.sdk.xsell.logXsellException
import com.selrivio.sdk.xsell.logXsellThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MoreGamesScreen : BaseScreen() {

    override fun screenId() = ScreenId.MORE_GAMES

    override val routePattern: String get() = ROUTE_PATTERN

    /**
     * The route has no arguments, so it is the pattern itself, and routeFor returns the same
     * string.
     */
    override val route: String get() = ROUTE_PATTERN

    override val analyticsSource: String get() = ANALYTICS_SOURCE

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        // Binds the route to the CrossSell object as its api. Back pops the stack or exits, tagged
        // with this screen's analytics source.
        MoreGamesRoute(
            api = CrossSell,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
        )
    }

    companion object {
        const val ROUTE_PATTERN: String = "moregames"
        const val ANALYTICS_SOURCE: String = "more_games"

        fun routeFor(): String = ROUTE_PATTERN

        /**
         * The back stack entry is not read, because the screen carries no arguments; each call
         * builds a new instance.
         */
        fun from(backStackEntry: NavBackStackEntry): MoreGamesScreen = MoreGamesScreen()
        const val LIMIT: Int = 30
    }
}

/**
 * api and sync are parameters so that another CrossSellApi or first-sync source can be supplied;
 * CrossSellFirstSync is used when none is given.
 */
@Composable
internal fun MoreGamesRoute(
    api: CrossSellApi,
    onBack: () -> Unit,
    sync: XsellFirstSync = CrossSellFirstSync,
) {
    // null stands for no result yet, which MoreGamesView maps to LOADING. The loader's callback
    // writes the delivered list here, and that triggers recomposition.
    var campaigns by remember { mutableStateOf<List<XsellPlacementCampaign>?>(null) }
    // Keyed on api and sync: if either changes, onDispose stops the old loader and a new one is
    // built and started. Leaving composition also stops it.
    DisposableEffect(api, sync) {
        val sdk = SelriVioSDK.getInstance()
        val loader = MoreGamesLoader(
            api,
            sync,
            30,
            { campaigns = it },
            { work ->
                sdk.externalScope.launch {
                    // Each piece of background work gets its own coroutine, so a failure is caught
                    // and logged there instead of escaping into the external scope.
                    try {
                        work()
                    } catch (e: CancellationException) {
                        // Rethrown so that coroutine cancellation still propagates instead of
                        // being logged as an error.
                        throw e
                    } catch (e: Exception) {
                        logXsellException("CrossSell", e)
                    } catch (e: LinkageError) {
                        logXsellThrowable("CrossSell", e)
                    }
                }
            },
            { work ->
                sdk.mainThreadScope.launch { work() }
            },
        )
        // Started only after construction, and paired with stop in onDispose, so each effect run
        // owns exactly one running loader.
        loader.start()
        onDispose { loader.stop() }
    }
    val context = LocalContext.current
    // May be null; the click and popup handlers below then do nothing.
    val activity = context.findActivity()
    // Copied into a local val so the smart cast after the null check works and this composition
    // uses a single snapshot of the state.
    val loaded = campaigns
    // Impressions are reported only once there is something to show.
    if (!loaded.isNullOrEmpty()) {
        // Keyed on the list, so impressions are reported once per distinct list (compared by
        // equals), not on every recomposition.
        LaunchedEffect(loaded) {
            loaded.forEach(api::onCampaignShown)
        }
    }
    // Remembered on activity and api, so MoreGamesContent receives the same lambda instance until
    // either changes.
    val onCampaignClick: (XsellPlacementCampaign) -> Unit = remember(activity, api) {
        { campaign ->
            if (activity != null) api.onCampaignClicked(activity, campaign)
        }
    }
    // Passed to the grid as its onMoreGamesClick handler. It opens a popup for the campaign
    // instead of the direct click action.
    val onCampaignPopup: (XsellPlacementCampaign) -> Unit = remember(activity, api) {
        { campaign ->
            if (activity != null) XsellHosts.showCampaignPopup(activity, campaign, api)
        }
    }
    MoreGamesContent(
        campaigns = loaded,
        onBack = onBack,
        onCampaignClick = onCampaignClick,
        onCampaignPopup = onCampaignPopup,
    )
}

@Composable
internal fun MoreGamesContent(
    campaigns: List<XsellPlacementCampaign>?,
    onBack: () -> Unit,
    onCampaignClick: (XsellPlacementCampaign) -> Unit,
    onCampaignPopup: (XsellPlacementCampaign) -> Unit,
) {
    val dimensions = SelriVioTheme.dimension
    Column(modifier = Modifier.fillMaxSize()) {
        MoreGamesToolbar(onBack = onBack)
        // weight(1f) lets this box take all the height left below the toolbar.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (MoreGamesView.of(campaigns)) {
                MoreGamesView.LOADING -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = ComposeThemeHelper.color(26),
                )
                MoreGamesView.EMPTY -> Text(
                    text = stringResource(R.string.xs_more_games_empty),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = dimensions.padding_12),
                    color = ComposeThemeHelper.color(12),
                    textAlign = TextAlign.Center,
                    style = SelriVioTheme.typography.xsRegularText,
                )
                MoreGamesView.GRID -> XsellMoreGames(
                    campaigns = campaigns.orEmpty(),
                    onCampaignClick = onCampaignClick,
                    onMoreGamesClick = onCampaignPopup,
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .padding(start = dimensions.padding_8, end = dimensions.padding_8)
                        .sdkBannerBottomPadding(dimensions.padding_16),
                )
            }
        }
    }
}

@Composable
private fun MoreGamesToolbar(onBack: () -> Unit) {
    val dimensions = SelriVioTheme.dimension
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensions.padding_12,
                top = dimensions.top_safe_area,
                end = dimensions.padding_12,
                bottom = dimensions.padding_10,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative back button with no content description; tapping it calls onBack.
        Image(
            painter = ComposeThemeHelper.painter(7),
            contentDescription = null,
            modifier = Modifier
                .size(dimensions.back_button_size)
                .bouncyClickable(onClick = onBack),
        )
        Spacer(modifier = Modifier.width(dimensions.padding_10))
        Text(
            text = stringResource(R.string.xs_more_games_title),
            color = ComposeThemeHelper.optionalColor(57) ?: ComposeThemeHelper.color(1),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText,
        )
    }
}
