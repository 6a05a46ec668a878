/*
 * Renders category chips and keeps the single selected category in this adapter. Each tap toggles
 * the selection and rebinds every chip, so only the selected one uses the popup button's colours
 * and tick. It then reports the new selection to the caller.
 */
package com.selrivio.badges.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.inappmarket.databinding.BadgeCategoryRowBinding
import com.selrivio.sdk.entity.SDKTheme

/**
 * The category filter of [BadgeListActivity]: one chip a category. None is selected at first (the
 * list shows every badge); a tap selects a chip, a tap on the selected chip clears the selection.
 * [onCategorySelected] gets the selected category, or null for none.
 */
class BadgeCategoryAdapter(
    private val theme: SDKTheme,
    private val categories: List<BadgeCategory>,
    private val activity: Activity,
    private val onCategorySelected: (BadgeCategory?) -> Unit,
) : RecyclerView.Adapter<BadgeCategoryAdapter.ViewHolder>() {

    class ViewHolder(val binding: BadgeCategoryRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The selection lives here rather than in the rows, so it survives row recycling;
     * selectedCategory exposes it.
     */
    private var selected: BadgeCategory? = null

    fun selectedCategory(): BadgeCategory? = selected

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BadgeCategoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvCategory.typeface = theme.fontTypeface
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        // A chip is selected when its category equals the stored one; for enum categories such as
        // LeaderboardBadgeCategoryImpl this is identity.
        val isSelected = category == selected
        holder.binding.apply {
            // Space before the first chip and after the last one.
            leftSpaceView.isVisible = position == 0
            rightSpaceView.isVisible = position == categories.size - 1
            ivCategory.setImageResource(category.icon())
            tvCategory.text = category.title()
            ivSelectedCategory.isVisible = isSelected
            badgeCategoryBg.background = activity.resources.getDrawable(
                if (isSelected) theme.popupBtnBG else theme.containerListItemBG
            )
            tvCategory.setTextColor(
                activity.resources.getColor(if (isSelected) theme.popupBtnTextColor else theme.primaryTextColor)
            )
            root.setOnClickListener {
                // isSelected was captured at bind time, and it stays correct because every tap
                // rebinds all chips. Tapping an unselected weekly chip selects it, and tapping it
                // again clears the selection to null.
                selected = if (isSelected) null else category
                // Rebinding all chips also clears the highlight on the chip that was selected
                // before.
                notifyDataSetChanged()
                // The callback runs after the chips are redrawn.
                onCategorySelected(selected)
            }
        }
    }
}
