/*
 * View binding for the dashboard layout. inflate creates the layout, and bind looks up every
 * required child by id and fails at the first missing one. The constructor receives the views in
 * the order that bind passes them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.selrivio.checkers.R

/** The views of R.layout.activity_dashboard. */
class DashboardBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val topPanel: ConstraintLayout,
    @JvmField val profileView: View,
    @JvmField val profileUpdateView: View,
    @JvmField val gemsView: TextView,
    @JvmField val shopView: View,
    @JvmField val settingsView: View,
    @JvmField val variantView: TextView,
    @JvmField val sidePanel: View,
    @JvmField val leftPanel: View,
    @JvmField val firstCountdownText: TextView,
    @JvmField val rightPanel: View,
    @JvmField val secondCountdownText: TextView,
    @JvmField val singlePlayerView: View,
    @JvmField val multiPlayerView: View,
    @JvmField val onlineView: View,
    @JvmField val bottomPanel: View,
    @JvmField val savedGamesView: View,
    @JvmField val statsView: View,
    @JvmField val rulesView: View,
    @JvmField val badgesView: View,
    @JvmField val themesView: View,
    @JvmField val leaderboardView: View,
    @JvmField val watchAdView: View,
    @JvmField val moreGamesView: View,
    @JvmField val bannerContainer: FrameLayout,
    @JvmField val overlayContainer: FrameLayout,
    @JvmField val popupContainer: FrameLayout,
    @JvmField val adLoaderViewRoot: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DashboardBinding =
            bind(inflater.inflate(R.layout.activity_dashboard, null, false))

        /**
         * The view type comes from the constructor parameter each call fills, so a view of another
         * class throws ClassCastException there.
         */
        private fun <T : View> View.need(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        @JvmStatic
        fun bind(root: View): DashboardBinding = DashboardBinding(
            root as FrameLayout,
            root.need(R.id.topPanel),
            root.need(R.id.profileView),
            root.need(R.id.profileUpdateView),
            root.need(R.id.gemsView),
            root.need(R.id.shopView),
            root.need(R.id.settingsView),
            root.need(R.id.variantView),
            root.need(R.id.sidePanel),
            root.need(R.id.leftPanel),
            root.need(R.id.firstCountdownText),
            root.need(R.id.rightPanel),
            root.need(R.id.secondCountdownText),
            root.need(R.id.singlePlayerView),
            root.need(R.id.multiPlayerView),
            root.need(R.id.onlineView),
            root.need(R.id.bottomPanel),
            root.need(R.id.savedGamesView),
            root.need(R.id.statsView),
            root.need(R.id.rulesView),
            root.need(R.id.badgesView),
            root.need(R.id.themesView),
            root.need(R.id.leaderboardView),
            root.need(R.id.watchAdView),
            root.need(R.id.moreGamesView),
            root.need(R.id.bannerContainer),
            root.need(R.id.overlayContainer),
            root.need(R.id.popupContainer),
            root.need(R.id.adLoaderViewRoot),
        )
    }
}
