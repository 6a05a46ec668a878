/*
 * Binds BadgeData rows for the full badge list. The theme's fonts, colours and row background are
 * applied once when a row is created. Each bind then sets the icon, texts, lock overlay, progress
 * bar width and count badge from that row's data.
 */
package com.selrivio.badges.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.databinding.BadgeRowBinding
import com.selrivio.sdk.entity.SDKTheme

/**
 * The rows of [BadgeListActivity]'s badge list: icon, title and description; a locked badge is
 * dimmed under a lock, with its progress bar when it shows progress; a recurring badge won more
 * than once shows its count. A tap hands the row's badge to [onBadgeClick].
 */
class BadgeAdapter(
    private val theme: SDKTheme,
    private var badges: List<BadgeData>,
    private val activity: Activity,
    private val onBadgeClick: (BadgeData) -> Unit,
) : RecyclerView.Adapter<BadgeAdapter.ViewHolder>() {

    class ViewHolder(val binding: BadgeRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateData(badges: List<BadgeData>) {
        this.badges = badges
        /**
         * Without item diffs, every visible row is rebound after a new list arrives.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = badges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BadgeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.clBadgeContent.background = activity.resources.getDrawable(theme.containerListItemBG)
        binding.tvBadgeTitle.typeface = theme.fontTypeface
        binding.tvBadgeDesc.typeface = theme.fontTypeface
        binding.tvBadgeCount.typeface = theme.fontTypeface
        binding.tvBadgeTitle.setTextColor(activity.resources.getColor(theme.primaryTextColor))
        binding.tvBadgeDesc.setTextColor(activity.resources.getColor(theme.secondaryTextColor))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = badges[position]
        holder.binding.apply {
            ivBadge.setImageResource(data.badge.icon())
            tvBadgeTitle.text = data.badge.title()
            tvBadgeDesc.text = data.badge.description()
            bgLocked.isVisible = !data.isUnlocked
            ivBadgeLock.isVisible = !data.isUnlocked
            // Progress shows only on a locked badge that allows it, so an unlocked badge never
            // shows a bar.
            val showProgress = !data.isUnlocked && data.canShowProgress
            clBadgeProgress.isVisible = showProgress
            if (showProgress) {
                val params = badgeProgress.layoutParams as ConstraintLayout.LayoutParams
                // The bar's width is that share of its container: 0.35 fills 35%, and 1.4 (past
                // the goal) is clamped to full width.
                params.matchConstraintPercentWidth = data.currentProgress.coerceIn(0.0, 1.0).toFloat()
                // Setting the params back makes the view lay out again with the new width.
                badgeProgress.layoutParams = params
            }
            // A weekly place won three times shows 3. A lifetime badge, or one won only once,
            // shows no count, and a locked badge never does.
            val showCount = data.isUnlocked && data.badge.badgeCategory().isRecurringBadge() && data.count > 1
            badgeCountBG.isVisible = showCount
            tvBadgeCount.isVisible = showCount
            tvBadgeCount.text = data.count.toString()
            // The listener is set on every bind, so a recycled row hands over the data it shows
            // now.
            root.setOnClickListener { onBadgeClick(data) }
        }
    }
}
