/*
 * Hosts the Compose player profile popup inside a View hierarchy. show builds a ComposeView, gives
 * it the themed popup content with a callback, adds it to rootView through PopupViewUtils and
 * keeps it in composeView. dismiss takes that stored view, clears the field and hides the view
 * with an animation, so it works only after show.
 */
package com.selrivio.sdk.client.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopup as PlayerProfilePopupContent
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.PopupViewUtils

class PlayerProfilePopup(
    private val context: Context,
    theme: SDKTheme,
    private val rootView: ViewGroup,
    private val playerId: String,
    private val gameVariant: Int,
    private val source: String
) {

    /**
     * Holds the view last returned by show; null before any show and after dismiss. Each show
     * overwrites it, so dismiss acts on the latest view only.
     */
    private var composeView: ComposeView? = null

    /**
     * JvmOverloads gives Java callers show(), show(playerProfile) and show(playerProfile,
     * miniPlayerProfile), with omitted arguments passed as null.
     */
    @JvmOverloads
    fun show(playerProfile: PlayerProfile? = null, miniPlayerProfile: MiniPlayerProfile? = null): View? {
        val v = ComposeView(context)
        composeView = v
        // The composition is disposed when the lifecycle owner of the view tree is destroyed, not
        // when the view is merely detached.
        v.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        v.setContent {
            SelriVioTheme {
                PlayerProfilePopupContent(
                    playerId,
                    gameVariant,
                    source,
                    playerProfile,
                    miniPlayerProfile,
                    object : PlayerProfilePopupCallback {
                        // Both onDismiss and onPlayRequest close the popup through dismiss.
                        override fun onDismiss() = dismiss()

                        // Shown over a game or a legacy list: no challenge from here, the popup closes.
                        override fun onPlayRequest(player: PlayerInfo) = dismiss()

                        // A follow change needs no action from this host.
                        override fun onFollowChanged() {}
                    },
                )
            }
        }
        PopupViewUtils.showPopupView(rootView, v)
        return v
    }

    fun dismiss() {
        // The field is cleared before hiding, so a second dismiss for the same view returns here
        // instead of animating it again.
        val v = composeView ?: return
        this.composeView = null
        PopupViewUtils.hidePopupViewWithAnimation(rootView, v, { })
    }
}
