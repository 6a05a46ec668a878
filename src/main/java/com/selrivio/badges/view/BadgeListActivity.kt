/*
 * Displays the badge screen: a category strip, a list of all badges and a panel of unlocked
 * badges, plus a reveal popup drawn inside popupView. loadBadges runs on an IO dispatcher. It
 * fetches computation data from the SDK client callback, builds the badge list and stores the
 * results in fields. It then fills or refreshes the three RecyclerViews on the main thread.
 * Adapters are created on the first load and only refreshed on later loads. Picking a category
 * refilters allBadges into the main list. The popup opens from intent extras or adapter clicks,
 * and closes through back, its close button or the unlock button.
 */
package com.selrivio.badges.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.model.BadgeType
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.databinding.ActivityBadgeDataListBinding
import com.selrivio.inappmarket.databinding.BadgeWhatsNewBinding
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BadgeListActivity : SDKActivity() {
    private var badgeAdapter: BadgeAdapter? = null
    private var unlockedBadgeAdapter: UnlockedBadgeAdapter? = null
    private var categoryAdapter: BadgeCategoryAdapter? = null
    private lateinit var binding: ActivityBadgeDataListBinding
    private var badgeComputationData: BadgeComputationData? = null
    private var allBadges: List<BadgeData> = ArrayList()
    private var unlockedBadges: List<BadgeData> = ArrayList()
    /**
     * onCreate already calls loadBadges, so the first onResume skips reloading; every later resume
     * reloads, which refreshes unlock state after returning from a game started by the unlock
     * button.
     */
    private var firstResume = true
    override fun rewardAdStateChanged(isLoaded: Boolean) {
    }

    override fun onSignInSuccess() {
    }

    override fun hidePopup(animate: Boolean) {
    }

    override fun notPermanentUser(product: IAMProduct) {
    }

    override fun adLoaderView(): ViewGroup {
        return binding.adLoaderViewRoot.adLoadingView
    }

    override fun popupView(): ViewGroup {
        return binding.popupView
    }

    override fun onBackPressed() {
        // While a popup is shown, back closes it instead of leaving the screen.
        if (binding.popupView.isVisible) {
            hidePopupView()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBadgeDataListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBarBehavior()
        binding.tvUnlockedBadges.typeface = theme.fontTypeface
        binding.tvNoUnlockedBadges.typeface = theme.fontTypeface
        binding.rvBadges.layoutManager = LinearLayoutManager(this)
        binding.rvBadges.setHasFixedSize(true)
        binding.rvBadgeCategories.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvBadgeCategories.setHasFixedSize(true)
        // A requestedScreenOrientation() of 0 gives a three-column grid of unlocked badges; any
        // other value gives a horizontal strip.
        binding.rvUnlockedBadges.layoutManager =
            if (requestedScreenOrientation() == 0) {
                GridLayoutManager(this, 3)
            } else {
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
        binding.rvUnlockedBadges.setHasFixedSize(true)
        loadAds(binding.bannerAdContainer)
        // The listener does nothing, so taps on the popup overlay stop there.
        binding.popupView.setOnClickListener { b: View -> this.onPopupViewClicked(b) }
        applyThemeColors()
        loadBadges()
    }

    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            loadBadges()
        }
        firstResume = false
    }

    private fun applyThemeColors() {
        binding.clRoot.background = resources.getDrawable(theme.screenBG)
        binding.clUnlockedBadges.background = resources.getDrawable(theme.containerListItemBG)
        binding.tvUnlockedBadges.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding.tvNoUnlockedBadges.setTextColor(
            resources.getColor(
                theme.secondaryTextColor
            )
        )
    }

    private fun loadBadges() {
        lifecycleScope.launch {
            // The fields are written inside the IO block and read after it on the main thread; the
            // block's value is the reveal key returned by badgeToReveal.
            val badgeKey = withContext(Dispatchers.IO) {
                val dataCallback = SelriVioSDK.getInstance().clientCallback
                badgeComputationData = dataCallback.badgeComputationData() as BadgeComputationData?
                allBadges = BadgesService.buildBadges(badgeComputationData!!)
                unlockedBadges = allBadges.filter { it.isUnlocked }

                BadgesService.badgeToReveal(intent.getStringExtra("badge_key_reveal"))
            }
            val showBadgePopup = intent.getBooleanExtra("show_badge_popup", false)
            val badgeId = intent.getIntExtra("badge_id", -1)
            // The extras are cleared after reading, so the reload on a later resume does not
            // reopen the same popup.
            intent.removeExtra("show_badge_popup")
            intent.removeExtra("badge_id")
            intent.removeExtra("badge_key_reveal")
            // An explicit badge id takes precedence over the reveal key. A badge_id of -1, the
            // default when absent, falls through to the key; an id matching no badge shows
            // nothing.
            if (showBadgePopup && badgeId != -1) {
                allBadges.firstOrNull { it.badge.id() == badgeId }?.apply {
                    showBadgeRevealPopup(this)
                }
            } else if (badgeKey != null) {
                BadgesPopupHelper.checkAndShowBadgeRevealPopup(
                    this@BadgeListActivity,
                    binding.popupView,
                    badgeKey, false
                ) { hidePopupView() }
            }
            val categories = BadgesService.badgeCategoriesToShow()

            // With a single category there is nothing to choose between, so the strip is hidden.
            if (categories.size == 1) {
                binding.rvBadgeCategories.isVisible = false
            } else {
                binding.rvBadgeCategories.isVisible = true
                // The category adapter is built once, so the user's selection survives reloads.
                if (categoryAdapter == null) {
                    categoryAdapter = BadgeCategoryAdapter(theme, categories, this@BadgeListActivity) { category ->
                        applyCategoryFilter(category)
                    }
                    binding.rvBadgeCategories.adapter = categoryAdapter!!
                }
            }
            // The first load shows allBadges in built order. Later loads reapply the current
            // category to the freshly built allBadges, so the list stays filtered.
            if (badgeAdapter == null) {
                badgeAdapter = BadgeAdapter(theme, allBadges, this@BadgeListActivity
                ) { badgeData: BadgeData -> showBadgeRevealPopup(badgeData) }
                binding.rvBadges.adapter = badgeAdapter!!
            } else {
                val selectedCategory = categoryAdapter?.selectedCategory()
                applyCategoryFilter(selectedCategory)
            }
            if (unlockedBadges.isNotEmpty()) {
                binding.tvNoUnlockedBadges.isVisible = false
                binding.rvUnlockedBadges.isVisible = true
                if (unlockedBadgeAdapter == null) {
                    unlockedBadgeAdapter = UnlockedBadgeAdapter(this@BadgeListActivity, theme, unlockedBadges
                    ) { badgeData -> showBadgeRevealPopup(badgeData) }
                    binding.rvUnlockedBadges.adapter = unlockedBadgeAdapter!!
                } else unlockedBadgeAdapter!!.updateData(unlockedBadges)
            } else {
                binding.tvNoUnlockedBadges.isVisible = true
                // isInvisible keeps the strip's layout space while the empty-state text shows.
                binding.rvUnlockedBadges.isInvisible = true
            }
        }
    }

    // Consumes clicks so they do not reach the views behind the popup
    private fun onPopupViewClicked(view: View) {
    }

    private fun showBadgeRevealPopup(badgeData: BadgeData) {
        // This local binding shadows the activity's binding; this.binding refers to the activity
        // layout below.
        val binding = BadgeWhatsNewBinding.inflate(
            layoutInflater, this.binding.popupView, false
        )
        // Unlocked badges show the unlocked label; locked ones show the button that starts the
        // game to unlock them.
        if (badgeData.isUnlocked) {
            binding.tvUnlockedBadges.isVisible = true
            binding.btnBadgeUnlocked.isVisible = false
        } else {
            binding.tvUnlockedBadges.isVisible = false
            binding.btnBadgeUnlocked.isVisible = true
        }
        binding.bgView.background = resources.getDrawable(theme.badgeRevealBG)
        binding.tvBadgeTitle.typeface = theme.fontTypeface
        binding.tvBadgeDesc.typeface = theme.fontTypeface
        binding.btnBadgeUnlocked.typeface = theme.fontTypeface
        // The icon starts at 0.4 scale to match the animator's start value, so it does not jump
        // during the 300 ms delay.
        binding.ivRevealBadge.scaleX = 0.4f
        binding.ivRevealBadge.scaleY = 0.4f
        binding.tvBadgeTitle.text = badgeData.badge.title()
        binding.tvBadgeDesc.text = badgeData.badge.description()
        binding.ivRevealBadge.setImageResource(badgeData.badge.icon())
        // Over 1400 ms the icon grows from 0.4 to full size and moves up by the icon_52 dimension.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.ivRevealBadge,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1f),
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, 0f, -resources.getDimension(
                    R.dimen.icon_52
                )
            )
        )
        objectAnimator.startDelay = 300
        objectAnimator.duration = 1400
        objectAnimator.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator.start()
        binding.btnBadgeUnlocked.setOnClickListener { onUnlockButtonClicked(badgeData, it) }
        binding.ivPopupClose.setOnClickListener { onCloseButtonClicked(it) }
        this.binding.popupView.addView(binding.root)
        this.binding.popupView.isVisible = true
    }

    private fun onUnlockButtonClicked(badgeData: BadgeData, view: View?) {
        hidePopupView()
        // The popup closes before the game starts. This needs loadBadges to have set
        // badgeComputationData, or the !! throws.
        badgeData.badge.startGameToUnlock(this, badgeComputationData!!)
        // The event label carries the badge id; for example, id 7 gives "btnBadgeUnlockedClick_7".
        SDKAnalyticsCommon.sendCustomEvent(
            this,
            "btnBadgeUnlockedClick",
            "btnBadgeUnlockedClick_" + badgeData.badge.id(),
            "btnBadgeUnlockedClick",
            "btnBadgeUnlockedClick"
        )
    }

    private fun onCloseButtonClicked(view: View?) {
        hidePopupView()
    }

    private fun hidePopupView() {
        // Removing the children discards the inflated popup content. The view is made invisible
        // rather than gone, which is enough for the isVisible check in onBackPressed to return
        // false.
        binding.popupView.removeAllViews()
        binding.popupView.isInvisible = true
    }


    private fun applyCategoryFilter(category: BadgeCategory?) {
        if (category != null) {
            // The leaderboard category matches on badge type, and other categories on equality of
            // badgeCategory(). Matches are sorted by defaultOrdering, while a null category
            // restores the unsorted allBadges.
            val filteredBadges = if (category.badgeType() == BadgeType.LEADERBOARD) {
                allBadges.filter { it.badge.badgeType() == BadgeType.LEADERBOARD }
            } else allBadges.filter { it.badge.badgeCategory() == category }
            badgeAdapter!!.updateData(filteredBadges.sortedWith(BadgeDefaultOrderComparator()))
        } else
            badgeAdapter!!.updateData(allBadges)

    }

    companion object
}
