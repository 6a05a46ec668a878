/*
 * Binds the unlocked BadgeData rows. The theme's font and title colour are applied once at
 * creation, and each bind sets the icon, title, trailing space and count badge. updateData swaps
 * in a new list and redraws every row.
 */
package com.selrivio.badges.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.databinding.UnlockedBadgeRowBinding
import com.selrivio.sdk.entity.SDKTheme

/**
 * The unlocked badges at the top of [BadgeListActivity]: icon and title, with the count of a
 * recurring badge (a league place) won more than once. A tap hands the badge to [onBadgeClick].
 */
class UnlockedBadgeAdapter(
    private val activity: Activity,
    private val theme: SDKTheme,
    private var badges: List<BadgeData>,
    private val onBadgeClick: (BadgeData) -> Unit,
) : RecyclerView.Adapter<UnlockedBadgeAdapter.ViewHolder>() {

    class ViewHolder(val binding: UnlockedBadgeRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateData(badges: List<BadgeData>) {
        this.badges = badges
        /**
         * Rebinding all rows also moves the no-space rule to the new last badge.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = badges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UnlockedBadgeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvBadgeTitle.typeface = theme.fontTypeface
        binding.tvBadgeCount.typeface = theme.fontTypeface
        binding.tvBadgeTitle.setTextColor(activity.resources.getColor(theme.primaryTextColor))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = badges[position]
        holder.binding.apply {
            // No space after the last badge.
            spaceView.isVisible = position != badges.size - 1
            ivBadge.setImageResource(data.badge.icon())
            tvBadgeTitle.text = data.badge.title()
            // No unlock check is made here, since this list holds unlocked badges. A monthly place
            // won twice shows 2, and a lifetime badge never shows a count.
            val showCount = data.badge.badgeCategory().isRecurringBadge() && data.count > 1
            badgeCountBG.isVisible = showCount
            tvBadgeCount.isVisible = showCount
            tvBadgeCount.text = data.count.toString()
            // Set on every bind, so a recycled row reports the badge it shows now.
            root.setOnClickListener { onBadgeClick(data) }
        }
    }
}
