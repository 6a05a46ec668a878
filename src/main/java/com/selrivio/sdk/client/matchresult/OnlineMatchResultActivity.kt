/*
 * Shows the player's finished online matches in a RecyclerView, under counts of wins, losses and
 * draws. showResults reads the variant extras, loads the list from PlayerDao and fills both the
 * counts and the adapter from that one list. It runs on create and again after sign-in, each time
 * replacing the adapter. Rows show the opponent, the outcome, how the match was decided, points,
 * score and date.
 */
package com.selrivio.sdk.client.matchresult

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.databinding.OnlineMatchResultRowBinding
import com.selrivio.inappmarket.databinding.OnlineMatchResultViewBinding
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.OnlineMatchResult
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import java.util.Date

/**
 * Match history: the player's finished online matches, newest first, with the counts of wins,
 * losses and draws above them. Intent extras: "game_variant" and "show_all_variants".
 */
class OnlineMatchResultActivity : SDKActivity() {

    private lateinit var binding: OnlineMatchResultViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnlineMatchResultViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivClose.setImageResource(theme.btnClose)
        binding.ivClose.setOnClickListener { finish() }
        binding.rvMatches.layoutManager = LinearLayoutManager(this)
        // Sent on every create, recreations included.
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_MatchHistory", "MatchHistory", "SV_MatchHistory", "SV_MatchHistory")
        showResults()
    }

    private fun showResults() {
        // Without the extra, the client's default game variant is used.
        val variant = intent.getIntExtra("game_variant", SelriVioSDK.getInstance().client.defaultGameVariant())
        // Without the extra, only the chosen variant is listed.
        val allVariants = intent.getBooleanExtra("show_all_variants", false)
        // Any failure to load becomes an empty list, so the screen shows zeros and the
        // no-saved-games text.
        val results = try {
            PlayerDao.onlineMatchResultList(variant, allVariants)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            emptyList()
        }
        // The loader is hidden whatever the outcome.
        binding.pbLoading.visibility = View.GONE
        // Counted from the same list as the rows; e.g. WIN, WIN, DRAW gives 2, 0 and 1; a result
        // that is none of the three counts nowhere.
        binding.tvWinDesc.text = results.count { it.gameResult == SDKGameResult.WIN }.toString()
        binding.tvLostDesc.text = results.count { it.gameResult == SDKGameResult.LOSE }.toString()
        binding.tvDrawDesc.text = results.count { it.gameResult == SDKGameResult.DRAW }.toString()
        binding.tvNoSavedGames.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        binding.rvMatches.visibility = if (results.isEmpty()) View.INVISIBLE else View.VISIBLE
        // A new adapter on each call, so a reload replaces every row.
        binding.rvMatches.adapter = MatchResultAdapter(results)
    }

    override fun onSignInSuccess() {
        // Reloads the list after sign-in.
        showResults()
    }

    // The history screen shows no full-screen ads.
    override fun shouldPreloadFullScreenAds(): Boolean = false

    /**
     * Inner, so rows can use the activity's strings and context.
     */
    private inner class MatchResultAdapter(private val results: List<OnlineMatchResult>) :
        RecyclerView.Adapter<MatchResultAdapter.Holder>() {

        inner class Holder(val row: OnlineMatchResultRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun getItemCount(): Int = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(OnlineMatchResultRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val result = results[position]
            val row = holder.row
            // A missing name shows as empty text.
            row.tvPlayer.text = result.opponentPlayerName.orEmpty()
            row.tvResultTitle.text = getString(
                when (result.gameResult) {
                    SDKGameResult.WIN -> R.string.sdk_match_won
                    SDKGameResult.LOSE -> R.string.sdk_match_lost
                    else -> R.string.sdk_match_draw
                }
            )
            // The method's enum name in lower case with underscores as spaces, so a name A_B shows
            // as "a b"; a missing method shows as empty text.
            row.tvResultDesc.text = result.gameResultMethod?.name?.lowercase()?.replace('_', ' ').orEmpty()
            row.tvStatusTitle.text = getString(R.string.sdk_points)
            row.tvStatusDesc.text = result.pointsWon.toString()
            row.tvScore.text = getString(R.string.sdk_match_score, result.playerScore, result.opponentScore)
            // Formatted with the device's date settings; matchTime is read as epoch milliseconds.
            row.tvMatchDate.text = DateFormat.getDateFormat(this@OnlineMatchResultActivity).format(Date(result.matchTime))
            // Loads the opponent's picture into the row's image view.
            SDKUiUtils.loadPlayerImage(row.ivPlayer, this@OnlineMatchResultActivity, result.opponentImg)
        }
    }

    private companion object {
        /**
         * Tag for logged exceptions.
         */
        const val TAG = "OnlineMatchResultActivity"
    }
}
