/*
 * Builds the share text from string resources, logs a BadgeShare analytics event labelled with a
 * source and a channel, and sends an ACTION_SEND text intent. The intent is aimed at one app's
 * package when one is given, and otherwise goes through the chooser. bindForBadgeListCompose
 * returns handlers for the list's detail popup, and bindLeague sets click listeners on the league
 * reveal's share views.
 */
package com.selrivio.badges.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.databinding.BadgeLeagueSocialShareViewBinding
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/** What the share buttons of a badge do: share on WhatsApp, on Facebook, or through the chooser. */
class BadgeShareClickHandlers(
    val onWhatsApp: () -> Unit,
    val onFacebook: () -> Unit,
    val onMore: () -> Unit,
)

/**
 * Shares an unlocked badge as a line of text naming it and the game, on WhatsApp, on Facebook or
 * through the system chooser.
 */
object BadgeSocialShareHelper {
    /**
     * Package names that the targeted intents are restricted to.
     */
    private const val WHATSAPP = "com.whatsapp"
    private const val FACEBOOK = "com.facebook.katana"

    /** Handlers of the badge detail popup's share row; the popup hides its row while a share starts. */
    fun bindForBadgeListCompose(
        activity: Activity,
        badge: Badge,
        anchorView: View,
        onShowPopup: () -> Unit,
        onDismiss: () -> Unit,
        onContentLayout: () -> Pair<Int, Int>,
    ): BadgeShareClickHandlers {
        // The local share calls the private share overload between the popup callbacks; finally
        // makes sure onDismiss runs even when starting the share throws.
        fun share(channel: String, pkg: String?) {
            onShowPopup()
            try {
                // The analytics source is Badge_ followed by the badge id, so badge 101 shared on
                // WhatsApp logs Badge_101_WhatsApp.
                share(activity, shareText(activity, badge.title()), pkg, "Badge_${badge.id()}", channel)
            } finally {
                onDismiss()
            }
        }
        return BadgeShareClickHandlers(
            onWhatsApp = { share("WhatsApp", WHATSAPP) },
            onFacebook = { share("Facebook", FACEBOOK) },
            onMore = { share("More", null) },
        )
    }

    /** Wires the share row of the league badge reveal popup. */
    fun bindLeague(
        activity: Activity,
        share: BadgeLeagueSocialShareViewBinding,
        userBadge: UserBadge,
        leagueType: LeagueType,
        rankLabel: String,
        contentView: View,
        closeView: View,
    ) {
        val title = userBadge.badge().title()
        // The league text is formatted from the rank label, the badge title and the app's name.
        val text = activity.getString(R.string.badge_share_league_text, rankLabel, title, activity.getString(R.string.app_name))
        // Badge 101 of a league named WEEKLY gives the source League_WEEKLY_101.
        val source = "League_${leagueType.name}_${userBadge.badgeId}"
        share.ivShareWhatsApp.setOnClickListener { share(activity, text, WHATSAPP, source, "WhatsApp") }
        share.ivShareFacebook.setOnClickListener { share(activity, text, FACEBOOK, source, "Facebook") }
        share.ivShareMore.setOnClickListener { share(activity, text, null, source, "More") }
    }

    fun shareText(activity: Activity, badgeTitle: String): String =
        activity.getString(R.string.badge_share_text, badgeTitle, activity.getString(R.string.app_name))

    /** Sends [text] to [pkg], or through the chooser when [pkg] is null or not installed. */
    private fun share(activity: Activity, text: String, pkg: String?, source: String, channel: String) {
        SDKAnalyticsCommon.sendCustomEvent("BadgeShare", "BadgeShare", "${source}_$channel", "BadgeShare")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        if (pkg != null) {
            try {
                // Only a copy of send gets the package, so the chooser below still uses the
                // untargeted intent.
                activity.startActivity(Intent(send).setPackage(pkg))
                return
            } catch (e: ActivityNotFoundException) {
                // A missing WhatsApp ends with a toast, while a missing Facebook app falls through
                // to the chooser.
                if (pkg == WHATSAPP) {
                    Toast.makeText(activity, R.string.sdk_whatsapp_not_installed, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        try {
            // A null title leaves the chooser with the system's default heading.
            activity.startActivity(Intent.createChooser(send, null))
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device can share text.
        }
    }
}
