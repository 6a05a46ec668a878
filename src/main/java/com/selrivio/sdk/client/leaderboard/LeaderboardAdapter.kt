/*
 * Turns a list of leaderboard rows into RecyclerView items built from player_row.
 * onCreateViewHolder inflates each row and styles it once from the SDKTheme: background, text
 * colors and typeface. onBindViewHolder then fills the score, rank, image and name for a position.
 * The signed-in user's row gets the "you" text, and a flag emoji is added for the row's country
 * code. A tap on a row hands that row to the caller's onPlayerClick.
 */
package com.selrivio.sdk.client.leaderboard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils

class LeaderboardAdapter(
    private val activity: Activity,
    private val userId: String,
    private val theme: SDKTheme,
    private val leaderboardType: LeaderboardType,
    private val leaderBoardRows: List<LeaderBoardRow>,
    private val onPlayerClick: (LeaderBoardRow) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each lookup uses !!, so a player_row layout missing any of these ids makes holder creation
     * throw instead of failing later during binding.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPlayerName: TextView = itemView.findViewById(R.id.tv_player)!!
        val tvScore: TextView = itemView.findViewById(R.id.tv_score)!!
        val tvRank: TextView = itemView.findViewById(R.id.tv_rank)!!
        val ivPlayer: ImageView = itemView.findViewById(R.id.iv_player)!!
        val cardBG: View = itemView.findViewById(R.id.cardBG)!!
    }

    override fun getItemCount(): Int {
        return leaderBoardRows.size
    }

    /**
     * ELO rows differ from the others only in the score label; every row binds the player image
     * and name.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type, and
        // there is only one view type.
        val holder = viewHolder as ViewHolder
        val row = leaderBoardRows[position]
        // ELO and other boards differ only in the score label.
        if (leaderboardType == LeaderboardType.ELO_LEADERBOARD) {
            // The label and the formatted amount are joined with no separator, so any spacing must
            // come from the string resource itself.
            holder.tvScore.text =
                activity.getString(R.string.sdk_elo) + SDKUiUtils.formatAmount(row.sc)
            holder.tvRank.text =
                activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(row.rn)
        } else {
            holder.tvScore.text =
                activity.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(row.sc)
            holder.tvRank.text =
                activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(row.rn)
        }

        SDKUiUtils.loadPlayerImage(holder.ivPlayer, activity, row, theme.iconBGColor)

        // "GL" (global) rows get no country flag
        val country =
            if (row.cc.isNullOrEmpty() || row.cc == "GL") "" else (CountryCodeUtils.getFlagEmoji(
                row.cc
            ))

        // For example, the user's own row with a country gives pn + you text + " " + flag, while
        // another player's "GL" row gives just pn. The you text is appended directly with no
        // space.
        if (row.uid == userId) holder.tvPlayerName.text = if (country.isNotEmpty())
            row.pn + activity.getString(R.string.sdk_you_text) + " " + country
        else
            row.pn + activity.getString(R.string.sdk_you_text)
        else
            holder.tvPlayerName.text = if (country.isNotEmpty())
                row.pn + " " + country
            else
                row.pn

        // The listener is set again on every bind because holders are recycled, and the lambda
        // captures this position's row. A reused holder therefore never reports the row it showed
        // before.
        holder.itemView.setOnClickListener {
            onPlayerClick(row)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.player_row, parent, false)
        val holder = ViewHolder(view)
        // The theme is fixed for the adapter's lifetime, so styling is done once per holder here
        // rather than on every bind.
        holder.cardBG.background =
            activity.resources.getDrawable(theme.containerListItemBG)
        holder.tvPlayerName.setTextColor(activity.resources.getColor(theme.primaryTextColor))
        holder.tvPlayerName.typeface = theme.fontTypeface
        holder.tvScore.setTextColor(activity.resources.getColor(theme.secondaryTextColor))
        holder.tvScore.typeface = theme.fontTypeface
        holder.tvRank.setTextColor(activity.resources.getColor(theme.secondaryTextColor))
        holder.tvRank.typeface = theme.fontTypeface
        return holder
    }
}
