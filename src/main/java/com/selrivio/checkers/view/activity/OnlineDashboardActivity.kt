/*
 * Online multiplayer hub: it shows the signed-in player's name, picture and lifetime score, and
 * routes taps to quick match, friend invites, the invitation inbox, leaderboard, match history and
 * profile editing. Every screen is started for result with a numeric request code, and
 * onActivityResult chains these codes. Difficulty selection (101, 102) leads to SDK matchmaking
 * (9001, 9002), which, like the inbox (9003), leads to OnlineGamePlayActivity (9007), whose result
 * starts play-again or rematch handling. The global GameVariant selection is read and updated
 * along this path. Launch extras can jump straight to the inbox or a room join.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.selrivio.checkers.R
import com.selrivio.checkers.core.ads.BannerAdLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.sdk.utils.SDKNetworkHelper
import unnamed.AppAnalytics
import unnamed.FontManager
import unnamed.PrefUtils
import com.selrivio.checkers.model.GameVariant
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineMatchResultClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.utils.SDKUiUtils
import android.view.ViewGroup
import com.google.android.gms.ads.AdView

/**
 * Acts as its own click listener; onCreate registers it on each dashboard entry.
 */
class OnlineDashboardActivity : BaseActivity(), View.OnClickListener {

    /**
     * Shows the user panel only when a user is given, otherwise hides it with INVISIBLE so the
     * layout keeps its space. The score line appears only when LeaderboardClient returns lifetime
     * data; for example, an entry with score 1200 displays the online_score string followed by "
     * 1200".
     */
    private fun updateUserPanel(user: User?) {
        if (user != null)   {
            // The leaderboard lookup happens only when a user exists, before any view is changed.
            val leaderboardData = LeaderboardClient.lifetimeLeaderboard(true)
            findViewById<ConstraintLayout>(R.id.cl_user)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_name)!!.text = user.playerName
            SDKUiUtils.loadPlayerImage(findViewById<ImageView>(R.id.iv_player)!!, this, user.playerImg)
            if (leaderboardData != null)    {
                findViewById<TextView>(R.id.tv_user_score)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_score)!!.text = resources.getString(R.string.online_score) + " " + leaderboardData.score
            }
            else {
                findViewById<TextView>(R.id.tv_user_score)!!.visibility = View.INVISIBLE
            }
        }
        else {
            findViewById<ConstraintLayout>(R.id.cl_user)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Branches are tested top to bottom and only the first match runs. Because 101 and 102 are
     * checked before the result-code-103 rule, a 103 returned for them does nothing, while a 103
     * returned for 9001-9003 or 9007 hides the panel instead of reaching those branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Friend flow: after difficulty selection succeeds, the SDK opponent picker opens for
            // the currently selected variant, and its result returns as 9001.
            requestCode == 101 ->  {
                if (resultCode == RESULT_OK)  {
                    val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                    val intent = multiPlayerClient.getSelectOpponentsIntent(GameVariant.selectedGameVariant.id)
                    startActivityForResult(intent, 9001)
                }
            }
            // Quick flow: after difficulty selection succeeds, SDK quick matchmaking starts for
            // the selected variant, answered as 9002.
            requestCode == 102 ->  {
                if (resultCode == RESULT_OK)  {
                    val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                    val intent = multiPlayerClient.getOnlineQuickMatchIntent(GameVariant.selectedGameVariant.id)
                    startActivityForResult(intent, 9002)
                }
            }
            // Result code 103 from any other screen hides the user panel
            resultCode == 103 -> {
                updateUserPanel(null)
            }
            // The opponent picker, quick match and invitation inbox can each return a match room;
            // only a successful result carrying match_room_id opens the game screen.
            requestCode == 9003 || requestCode == 9001 || requestCode == 9002 -> {
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK here is expected to carry data; the !! throws if it is null.
                    if (data!!.hasExtra("match_room_id")) {
                        if (data.hasExtra("match_game_variant")) {
                            // The match's variant replaces the local selection; an id that
                            // GameVariant.valueOf does not recognise leaves the current selection
                            // in place.
                            val id = data.getIntExtra("match_game_variant", GameVariant.AMERICAN_CHECKERS.id)
                            val gameVariant = GameVariant.valueOf(id)
                            gameVariant?.let { GameVariant.setSelectedGameVariant(it) }
                        }
                        val intent = Intent(this, OnlineGamePlayActivity::class.java)
                        // All returned extras, room data included, are forwarded to the game
                        // screen; null extras become an empty Bundle.
                        intent.putExtras(data.extras ?: Bundle())
                        // The game screen is told where the match came from: 9012 for quick
                        // matches, 9007 for invites and inbox joins. Its own result always comes
                        // back under request code 9007.
                        if (requestCode == 9002) {
                            intent.putExtra("extra_request_code", 9012)
                        } else {
                            intent.putExtra("extra_request_code", 9007)
                        }
                        startActivityForResult(intent, 9007)
                    }
                }
            }
            // After a game, result 104 hands the returned data to the SDK as a play-again request
            // and 106 as a match-again request, both for the selected variant; other result codes
            // are ignored.
            requestCode == 9007 -> {
                if(resultCode == 104) {
                    val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                    multiPlayerClient.resolvePlayAgainRequest(data, GameVariant.selectedGameVariant.id)
                }
                else if(resultCode == 106) {
                    val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                    multiPlayerClient.resolveMatchAgainRequest(data, GameVariant.selectedGameVariant.id)
                }
            }
        }
        // super runs for every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each entry launches its screen for result and logs a click event. The first online action of
     * any kind also logs FirstOnlineGameAction. All branches read and set the same
     * FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED flag, so later actions skip that event whichever button
     * was tapped first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_quick_game -> {
                // With several variants, the player first picks on DifficultySelectionActivity
                // (answered as 102). With exactly one, that variant is selected and matchmaking
                // starts at once as 9002.
                val variants = GameVariant.gameVariants(5)
                if (variants.size > 1) {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    intent.putExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, DifficultySelectionActivity.REQ_QUICK_GAME)
                    startActivityForResult(intent, 102)
                } else {
                    GameVariant.setSelectedGameVariant(variants[0])
                    val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                    val intent = multiPlayerClient.getOnlineQuickMatchIntent(variants[0].id)
                    startActivityForResult(intent, 9002)
                }
                AppAnalytics.trackEvent(
                    "QuickGameClick",
                    "QuickGameClick",
                    "QuickGameClick",
                    "QuickGameClick"
                )
                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineAction_Quick",
                        "Quick"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            R.id.ll_leaderboard -> {
                // The leaderboard result (9004) is handled in onActivityResult only by the 103
                // rule.
                startActivityForResult(LeaderboardClient.getLeaderBoardIntent(this, GameVariant.selectedGameVariant.id), 9004)
                AppAnalytics.trackEvent(
                    "LeaderboardClick",
                    "LeaderboardClick",
                    "LeaderboardClick",
                    "LeaderboardClick"
                )

                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction_Leader",
                        "Leader"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            R.id.ll_invite_game -> {
                // Friend games always go through difficulty selection first, unlike single-variant
                // quick games.
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                intent.putExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, DifficultySelectionActivity.REQ_PLAY_FRIENDS_CREATE)
                startActivityForResult(intent, 101)
                AppAnalytics.trackEvent(
                    "PlayWithFriendsClick",
                    "PlayWithFriendsClick",
                    "PlayWithFriendsClick",
                    "PlayWithFriendsClick"
                )

                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction_Friends",
                        "Friends"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            R.id.ll_check_invitations -> {
                val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                // The inbox result shares the 9003 branch, which opens the game screen when a room
                // is returned.
                startActivityForResult(multiPlayerClient.getInvitationInboxIntent(), 9003)
                AppAnalytics.trackEvent(
                    "CheckInvitationClick",
                    "CheckInvitationClick",
                    "CheckInvitationClick",
                    "CheckInvitationClick"
                )

                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction_Invite",
                        "Invite"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            R.id.ll_history -> {
                // The match history result (9008) is handled only by the 103 rule.
                val multiPlayerClient = OnlineMatchResultClient(this)
                startActivityForResult(multiPlayerClient.getMatchResultsIntent(true), 9008)
                AppAnalytics.trackEvent(
                    "GameHistoryClick",
                    "GameHistoryClick",
                    "GameHistoryClick",
                    "GameHistoryClick"
                )
                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction_History",
                        "History"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            R.id.btn_edit -> {
                // This is the only click that checks connectivity first; when offline, a toast is
                // shown and neither the profile screen nor the analytics events fire.
                if (!SDKNetworkHelper.isConnected(this)) {
                    val msg = resources.getString(R.string.no_internet_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    return
                }
                // On return, onResume re-reads the SDK user, so profile changes show up in the
                // panel.
                startActivityForResult(UserClient.getProfileIntent(this), 9009)
                AppAnalytics.trackEvent(
                    "OnlineProfileEditClick",
                    "OnlineProfileEditClick",
                    "OnlineProfileEditClick",
                    "OnlineProfileEditClick"
                )
                if (!PrefUtils.isFlagSet(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")) {
                    AppAnalytics.trackEvent(
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction",
                        "FirstOnlineGameAction_Edit",
                        "Edit"
                    )
                    AppAnalytics.setPrefFlag(this, "FIRSTTIME_ONLINEPLAYER_QUICK_CLICKED")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sets up fonts and click listeners, loads the banner, then acts on any deep link carried by
     * the launching intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_dashboard)
        FontManager.applyFont(findViewById<TextView>(R.id.quick_game)!!, this)
        FontManager.applyFont(findViewById<TextView>(R.id.leaderboard)!!, this)
        FontManager.applyFont(findViewById<TextView>(R.id.invite_game)!!, this)
        FontManager.applyFont(findViewById<TextView>(R.id.check_invitations)!!, this)
        FontManager.applyFont(findViewById<TextView>(R.id.history)!!, this)
        FontManager.applyFont(findViewById<TextView>(R.id.btn_edit)!!, this)

        findViewById<LinearLayout>(R.id.ll_quick_game)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_leaderboard)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_invite_game)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_check_invitations)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_history)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_edit)!!.setOnClickListener(this)

        // Banner loading and the screen-view log are wrapped so that a failure is reported to
        // Crashlytics instead of stopping onCreate.
        try {
            BannerAdLoader.loadBanner(this, findViewById<ViewGroup>(R.id.adView)!!, OnlineDashboardActivity::class.java.simpleName)
            AppAnalytics.INSTANCE.logItemSelected("OnlineDashboardActivity")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // A deeplink value of 1 opens the invitation inbox as 9003. A value of 2 with a rid extra
        // joins that room, also as 9003, so a successful join opens the game screen. Any other
        // value, or 2 without rid, does nothing.
        if (intent.hasExtra("deeplink") && intent.getIntExtra("deeplink", 1) == 1) {
            // When offline, the deep link is dropped after a toast; the early return only skips
            // the deep-link step, since the rest of the setup has already run.
            if (!SDKNetworkHelper.isConnected(this)) {
                val msg = resources.getString(R.string.no_internet_message)
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                return
            }
            val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
            startActivityForResult(multiPlayerClient.getInvitationInboxIntent(), 9003)
            AppAnalytics.trackEvent("CheckInvitationDeeplink", "CheckInvitationDeeplink", "CheckInvitationDeeplink", "CheckInvitationDeeplink")

        } else if (intent.hasExtra("deeplink")
            && intent.getIntExtra("deeplink", 2) == 2
            && intent.hasExtra("rid")) {
                if (!SDKNetworkHelper.isConnected(this)) {
                    val msg = resources.getString(R.string.no_internet_message)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    return
                }
                val multiPlayerClient = SelriVioSDK.getInstance().multiplayerClient(this)
                // 9013 is passed into the SDK join intent together with the room id and the
                // selected variant; the activity result still arrives under 9003.
                startActivityForResult(multiPlayerClient.getJoinRoomIntent(9013, intent.getStringExtra("rid"), GameVariant.selectedGameVariant.id), 9003)
                AppAnalytics.trackEvent("JoinRoomDeeplink", "JoinRoomDeeplink", "JoinRoomDeeplink", "JoinRoomDeeplink")
        }
    }

    override fun onDestroy() {
        // The view with id adView is treated as an AdView here and destroyed before
        // super.onDestroy.
        findViewById<AdView>(R.id.adView)!!.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // The ad pauses before the activity pauses and resumes after it resumes, so it follows the
        // activity lifecycle.
        findViewById<AdView>(R.id.adView)!!.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.adView)!!.resume()
        // Runs on every return to this screen, after any pending onActivityResult, so the panel
        // reflects the SDK's current user, including a null one.
        val selriVioSDK = SelriVioSDK.getInstance()
        updateUserPanel(selriVioSDK.user)
    }

}
