/*
 * Binds a list of leaderboard rows to cards in a RecyclerView, one card per row in list order.
 * Styling that depends only on the league type and theme is applied once when a holder is created.
 * onBindViewHolder then fills the row-specific texts, image and click handler each time a card is
 * reused. The row list is held as given and never changed here, so the item count always follows
 * its size.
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
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.SDKUiUtils

class LeagueAdapter(
    private val activity: Activity,
    private val userId: String,
    private val theme: SDKTheme,
    private val leagueType: LeagueType,
    private val leaderBoardRows: List<LeaderBoardRow>,
    private val onPlayerClick: (LeaderBoardRow) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the five views of league_player_row once per inflated card, so binding never
     * searches the layout again.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPlayerName: TextView = itemView.findViewById(R.id.tv_player)!!
        val tvScore: TextView = itemView.findViewById(R.id.tv_score)!!
        val tvRank: TextView = itemView.findViewById(R.id.tv_rank)!!
        val ivPlayer: ImageView = itemView.findViewById(R.id.iv_player)!!
        val cardBG: View = itemView.findViewById(R.id.cardBG)!!
    }

    override fun getItemCount(): Int = leaderBoardRows.size

    /**
     * Backgrounds and typefaces are set here, not in onBindViewHolder, because they are the same
     * for every row and a holder recycled to another position keeps them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.league_player_row, parent, false)
        val holder = ViewHolder(view)
        holder.cardBG.background = activity.resources.getDrawable(leagueType.backgroundRankCard())
        holder.ivPlayer.background = activity.resources.getDrawable(leagueType.backgroundPlayer())
        holder.tvPlayerName.typeface = theme.fontTypeface
        holder.tvScore.typeface = theme.fontTypeface
        holder.tvRank.typeface = theme.fontTypeface
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val holder = viewHolder as ViewHolder
        val leaderBoardRow = leaderBoardRows[position]

        holder.apply {
            // Score and rank are shown as the localized label followed directly by formatAmount's
            // output, with no separator added here; rn is widened to Long for that call.
            tvScore.text = activity.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(leaderBoardRow.sc)
            tvRank.text = activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(leaderBoardRow.rn.toLong())

            SDKUiUtils.loadPlayerImage(ivPlayer, activity, leaderBoardRow)

            // cl stays empty when cc is null, empty or equal to "GL", and then no flag is
            // appended.
            var cl = ""
            if(!leaderBoardRow.cc.isNullOrEmpty() && leaderBoardRow.cc!="GL") {
                cl = CountryCodeUtils.getFlagEmoji(leaderBoardRow.cc)
            }
            // The viewer's own row is found by comparing uid with userId; it gets sdk_you_text
            // right after pn, and any flag follows after a single space.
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
        }
        // A new listener is set on each bind so that a recycled card reports the row it currently
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            onPlayerClick.invoke(leaderBoardRow)
        }
    }
}
