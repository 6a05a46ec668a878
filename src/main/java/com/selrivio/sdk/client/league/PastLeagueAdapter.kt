/*
 * Shows the leaderboard rows of a finished league and adds to each card the reward that the row's
 * rank earns. Styling from the league type and theme is applied when a holder is created.
 * onBindViewHolder sets score, rank, name with optional flag, player image and reward for each
 * row. Rewards are pairs of a reward tier and an IAMProduct, matched to a row through the tier's
 * rank range. updateLeagueType lets the caller change the league type after construction and
 * requests a rebind.
 */
package com.selrivio.sdk.client.league

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils

class PastLeagueAdapter(
    private val activity: Activity,
    private val userId: String,
    private val theme: SDKTheme,
    private var leagueType: LeagueType,
    private val rewards: List<Pair<LeagueRewardProduct, IAMProduct>>,
    private val leaderBoardRows: List<LeaderBoardRow>,
    private val onPlayerClick: (LeaderBoardRow) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Caches the seven views of past_league_player_row, including the reward text and icon that
     * this layout adds.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPlayerName: TextView = itemView.findViewById(R.id.tv_player)!!
        val tvScore: TextView = itemView.findViewById(R.id.tv_score)!!
        val tvRank: TextView = itemView.findViewById(R.id.tv_rank)!!
        val ivPlayer: ImageView = itemView.findViewById(R.id.iv_player)!!
        val cardBG: View = itemView.findViewById(R.id.cardBG)!!
        val tvReward: TextView = itemView.findViewById(R.id.tv_current_reward)!!
        val ivReward: ImageView = itemView.findViewById(R.id.iv_current_reward)!!
    }

    override fun getItemCount(): Int = leaderBoardRows.size

    /**
     * Backgrounds come from leagueType as it is at the moment the holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.past_league_player_row, parent, false)
        val holder = ViewHolder(view)
        holder.cardBG.background = activity.resources.getDrawable(leagueType.backgroundRankCard())
        holder.ivPlayer.background = activity.resources.getDrawable(leagueType.backgroundPlayer())
        holder.tvPlayerName.typeface = theme.fontTypeface
        holder.tvScore.typeface = theme.fontTypeface
        holder.tvRank.typeface = theme.fontTypeface
        holder.tvReward.typeface = theme.fontTypeface
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val holder = viewHolder as ViewHolder
        val leaderBoardRow = leaderBoardRows[position]

        holder.apply {
            tvScore.text = activity.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(leaderBoardRow.sc)
            tvRank.text = activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(leaderBoardRow.rn.toLong())

            SDKUiUtils.loadPlayerImage(ivPlayer, activity, leaderBoardRow)

            var cl = ""
            // Same flag rule as the live league list: no flag when cc is null, empty or "GL".
            if(!leaderBoardRow.cc.isNullOrEmpty() && leaderBoardRow.cc!="GL") {
                cl = CountryCodeUtils.getFlagEmoji(leaderBoardRow.cc)
            }
            // The viewer's own row gets sdk_you_text after pn, and any flag follows after a space.
            if (leaderBoardRow.uid == userId) {
                val uidText = if (cl.isNotEmpty()) {
                    leaderBoardRow.pn + activity.getString(R.string.sdk_you_text) + " " + cl
                } else {
                    leaderBoardRow.pn + activity.getString(R.string.sdk_you_text)
                }
                tvPlayerName.text = uidText
            } else {
                val ptext = if (cl.isNotEmpty()) {
                    leaderBoardRow.pn + " " + cl
                } else {
                    leaderBoardRow.pn
                }
                tvPlayerName.text = ptext
            }

            // With no rewards at all, both reward views are hidden; otherwise the text is always
            // shown and only the icon depends on finding a tier.
            if(rewards.isNotEmpty()) {
                tvReward.visibility = View.VISIBLE
                // First reward tier whose rank range contains this player's rank
                val reward = rewards.firstOrNull {
                    // Both bounds are inclusive, so a tier with minRank 4 and maxRank 10 matches
                    // ranks 4 and 10 but not 11; if tiers overlap, the earlier pair in the list
                    // wins.
                    leaderBoardRow.rn >= it.first.minRank() && leaderBoardRow.rn <= it.first.maxRank()
                }
                if(reward != null) {
                    // The amount shown is quantity plus extraQuantity of the paired product, so
                    // 100 and 20 give the label followed by 120.
                    tvReward.text = activity.resources.getString(R.string.league_reward) + (reward.second.quantity + reward.second.extraQuantity)
                    ivReward.visibility = View.VISIBLE
                } else {
                    // A rank outside every tier still shows the label, followed by NA, and the
                    // icon is hidden.
                    tvReward.text = activity.resources.getString(R.string.league_reward) + "NA"
                    ivReward.visibility = View.GONE
                }
            } else {
                // Both views are hidden explicitly because a recycled card may have had them made
                // visible for an earlier row.
                tvReward.visibility = View.GONE
                ivReward.visibility = View.GONE
            }
        }
        holder.itemView.setOnClickListener {
            onPlayerClick.invoke(leaderBoardRow)
        }
    }

    /**
     * Does nothing when the type is unchanged, so repeated calls with the same value trigger no
     * rebind; otherwise it stores the new type and calls notifyDataSetChanged.
     */
    fun updateLeagueType(newLeagueType: LeagueType) {
        if (leagueType != newLeagueType) {
            leagueType = newLeagueType
            notifyDataSetChanged()
        }
    }
}
