package com.selrivio.inappmarket.ui.screen.moregames

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.xsell.CrossSell

class MoreGamesScreen : BaseScreen() {

    override fun screenId() = ScreenId.MORE_GAMES

    override val routePattern: String get() = ROUTE_PATTERN

    /**
     * The route has no parameters, so the concrete route is the pattern itself.
     */
    override val route: String get() = ROUTE_PATTERN

    override val analyticsSource: String get() = ANALYTICS_SOURCE

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        MoreGamesRoute(
            crossSell = CrossSell,
            onBack = { navigator.popBackStackOrExit(ANALYTICS_SOURCE) },
        )
    }

    companion object {
        const val ROUTE_PATTERN: String = "moregames"
        const val ANALYTICS_SOURCE: String = "more_games"

        fun routeFor(): String = ROUTE_PATTERN

        /**
         * The back stack entry is ignored because this screen carries no arguments, so every entry
         * maps to a fresh instance.
         */
        fun from(backStackEntry: NavBackStackEntry): MoreGamesScreen = MoreGamesScreen()
        const val LIMIT: Int = 30
    }
}
