/*
 * Shows the signed-in player's profile inside the SDK host layout: name, flag, gems, offline and
 * online stats, unlocked badges and paid purchases, all styled from the activity theme. onCreate
 * calls loadViews, which either builds the profile view or opens the sign-in popup;
 * onSignInSuccess builds it after sign-in, and every onResume after the first reloads the data
 * into the existing binding. An edit popup hosted in popupView collects a name, a country and an
 * image or avatar into the activity fields selectedImg, selectedAvatarId and selectedCountryCode,
 * and saveProfileChanges sends them through UserClient.editProfile. The same popupView also hosts
 * the store and the sign-out and delete-account warnings. onBackPressed ignores back while the
 * loader shows, closes or forwards to whatever popupView holds, and otherwise leaves the screen.
 */
package com.selrivio.sdk.client.profile

import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.badges.view.UnlockedBadgeAdapter
import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.ProfileEditEnhancedViewBinding
import com.selrivio.inappmarket.databinding.ProfileImageSelectionViewBinding
import com.selrivio.inappmarket.databinding.ProfileViewBinding
import com.selrivio.inappmarket.databinding.WarningPopupLayoutBinding
import com.selrivio.inappmarket.ui.store.IAMStoreView
import com.selrivio.inappmarket.ui.store.adapter.PurchasedProductsAdapter
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.EditProfileCallback
import com.selrivio.sdk.client.EditProfileError
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.SDKUiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Relies on SDKActivity for theme, rootView, validate, signIn, showSignInOptionPopup and loadAds,
 * and overrides its store and ad hooks. binding stays uninitialized until showProfileView runs, so
 * every override that can run earlier checks ::binding.isInitialized first.
 */
class ProfileActivityV2 : SDKActivity() {

    /**
     * Written in onCreate only after loadViews returns, so the view setup sees 0. It is read
     * later, inside the online-stats click handler, by which time it holds the intent value or the
     * client default.
     */
    var gameVariant: Int = 0
    lateinit var binding: ProfileViewBinding
    /**
     * Both adapters are created on the first non-empty load and reused after that through
     * updateData, so a refresh keeps the same adapter on its RecyclerView.
     */
    private var unlockedBadgesAdapter: UnlockedBadgeAdapter? = null
    private var purchasedProductsAdapter: PurchasedProductsAdapter? = null
    private var unlockedBadges: List<BadgeData> = mutableListOf()
    private var purchasedProducts = mutableListOf<IAMUserProduct>()
    /**
     * URI chosen in the plain image picker. Empty means no new image; saveProfileChanges treats
     * empty as unchanged and sends null in its place.
     */
    var selectedImg: String = ""
    /**
     * Product id of the avatar submitted in the avatar picker; null means none was picked. Nothing
     * here resets it when the edit popup is reopened.
     */
    var selectedAvatarId: String? = null
    /**
     * Receives whatever clientCallback.avatarOldImage returns for the submitted avatar; a null
     * return leaves the earlier value in place.
     */
    private var avatarMappedOldImg: String? = null
    /**
     * Set by the country spinner listener. getCountryCodeFromFlag checks it before the profile's
     * own code and the device code.
     */
    var selectedCountryCode: String? = null
    /**
     * Lowercased names the server rejected as taken. saveProfileChanges blocks them locally,
     * without a request, for the life of this activity instance.
     */
    val previousTriedPlayerNames = mutableListOf<String>()

    companion object {
        const val EXTRA_GAME_VARIANT = "game_variant"
    }

    /**
     * Lets onResume skip the first resume, because onCreate has just loaded the same data.
     */
    private var isFirstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile layout is added to rootView() later, in showProfileView, not set as the
        // content view itself.
        setContentView(R.layout.activity_sdk)
        setupSystemBarBehavior()
        loadViews()
        // Uses the client's default variant when the caller passed no extra.
        gameVariant = intent.getIntExtra(
            EXTRA_GAME_VARIANT,
            SelriVioSDK.getInstance().client.defaultGameVariant()
        )
        // Logs the screen view, passing the same name in all four event fields.
        SDKAnalyticsCommon.sendCustomEvent(
            this,
            "SV_Profile",
            "SV_Profile",
            "SV_Profile",
            "SV_Profile"
        )
    }

    override fun onResume() {
        super.onResume()
        // A later resume, such as returning from the badges screen or a leaderboard, reloads name,
        // flag, gems, stats, badges and purchases.
        if (!isFirstTime) {
            refreshData()
        }
        isFirstTime = false
    }

    /**
     * Does nothing before showProfileView has inflated the binding, for example while the sign-in
     * popup is still showing.
     */
    private fun refreshData() {
        if (::binding.isInitialized) {
            val player = SelriVioSDK.getInstance().getUser()!!
            loadProfileView(player)
        }
    }

    /**
     * When validate() fails nothing is shown. Without a login the sign-in popup opens, and the
     * profile is built later from onSignInSuccess.
     */
    private fun loadViews() {
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                showProfileView()
            } else {
                showSignInOptionPopup(true)
            }
        }
    }

    /**
     * Inflates a new binding on each call, themes it, wires the click handlers, fills it through
     * loadProfileView, then adds its root to the host group and loads the banner ad.
     */
    private fun showProfileView() {
        binding = ProfileViewBinding.inflate(layoutInflater)
        val group = rootView()
        // binding is already assigned at this point, so isInitialized checks pass even though the
        // activity finishes without adding any view.
        val player: User = SelriVioSDK.getInstance().getUser() ?: run {
            finish()
            return
        }

        binding.popupView.setOnClickListener {
            // Consume click to prevent background clicks
        }

        binding.ivClose.setOnClickListener {
            onBackPressed()
        }

        binding.ivClose.setImageDrawable(
            resources.getDrawable(theme.btnBack)
        )

        // Every background, text colour and typeface below comes from resource ids on the activity
        // theme; nothing is hard-coded.
        binding.clProfileRoot.background = resources.getDrawable(
            theme.screenBG
        )
        binding.tlProfile.background = resources.getDrawable(
            theme.toolbarBGSmall
        )

        binding.clBadges.background = resources.getDrawable(
            theme.containerListItemBG
        )
        binding.clPurchasedProducts.background = resources.getDrawable(
            theme.containerListItemBG
        )
        binding.clOnlineStats.background = resources.getDrawable(
            theme.containerListItemBG
        )
        binding.clOfflineStats.background = resources.getDrawable(
            theme.containerListItemBG
        )
        binding.tvProfileTitle.setTextColor(
            resources.getColor(theme.toolbarTitlePrimaryColor)
        )
        binding.tvPlayerName.setTextColor(
            resources.getColor(theme.toolbarTitlePrimaryColor)
        )
        binding.tvEditProfile.setTextColor(
            resources.getColor(theme.popupHighlightTextColor)
        )
        binding.tvGems.setTextColor(
            resources.getColor(theme.toolbarTitlePrimaryColor)
        )
        binding.tvBadges.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvViewAllBadges.setTextColor(
            resources.getColor(theme.popupHighlightTextColor)
        )
        binding.tvNoUnlockedBadges.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvPurchasedProducts.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvViewAllProducts.setTextColor(
            resources.getColor(theme.popupHighlightTextColor)
        )
        binding.tvNoPurchasedProducts.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )

        binding.tvProfileTitle.typeface = theme.fontTypeface
        binding.tvPlayerName.typeface = theme.fontTypeface
        binding.tvEditProfile.typeface = theme.fontTypeface
        binding.tvGems.typeface = theme.fontTypeface
        binding.tvBadges.typeface = theme.fontTypeface
        binding.tvViewAllBadges.typeface = theme.fontTypeface
        binding.tvNoUnlockedBadges.typeface = theme.fontTypeface
        binding.tvPurchasedProducts.typeface = theme.fontTypeface
        binding.tvViewAllProducts.typeface = theme.fontTypeface
        binding.tvNoPurchasedProducts.typeface = theme.fontTypeface

        // Tints the loader spinner. The safe call skips tinting when the progress bar has no
        // indeterminate drawable.
        binding.progressBar.indeterminateDrawable?.setColorFilter(
            resources.getColor(
                theme.bottomSheetPrimaryColor
            ), PorterDuff.Mode.SRC_IN
        )
        // flLoader covers the screen while saving or signing out; this empty listener keeps taps
        // from reaching the views underneath it.
        binding.flLoader.setOnClickListener {
            // Consume click to prevent background clicks
        }

        val user = SelriVioSDK
        // Guest users get the sign-in button and no action bar. Registered users get the toolbar
        // installed as the action bar, which hosts the menu from onCreateOptionsMenu.
        if (user.getInstance().isGuestUser()) {
            binding.btnGoogleLogin.visibility = View.VISIBLE
            binding.leftSpace.visibility = View.GONE
            binding.clProfileContent.setOnClickListener {
                SDKAnalyticsCommon.sendCustomEvent(
                    this,
                    "ProfileEditClick",
                    "ProfileEditClick",
                    "ProfileEditClick",
                    "ProfileEditClick"
                )
                showEnhancedProfileEditPopup()
            }

            // signIn comes from SDKActivity. On success, onSignInSuccess rebuilds the profile view
            // for the now-registered user.
            binding.btnGoogleLogin.setOnClickListener {
                SDKAnalyticsCommon.sendCustomEvent(
                    this,
                    "ProfileGLoginClick",
                    "ProfileGLoginClick",
                    "ProfileGLoginClick",
                    "ProfileGLoginClick"
                )
                signIn()
            }
        } else {
            binding.btnGoogleLogin.visibility = View.GONE
            binding.leftSpace.visibility = View.VISIBLE
            // The up arrow is turned off; leaving the screen goes through ivClose or the system
            // back, which both end in onBackPressed.
            setSupportActionBar(binding.tlProfile)
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(false)
            }
            binding.clProfileContent.setOnClickListener {
                SDKAnalyticsCommon.sendCustomEvent(
                    this,
                    "ProfileEditClick",
                    "ProfileEditClick",
                    "ProfileEditClick",
                    "ProfileEditClick"
                )
                showEnhancedProfileEditPopup()
            }
        }

        // Setup badges recycler view
        binding.rvBadges.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both rows scroll horizontally, and their size does not depend on adapter content.
        binding.rvBadges.setHasFixedSize(true)

        binding.tvViewAllBadges.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "ProfileBadgesClick",
                "ProfileBadgesClick",
                "ProfileBadgesClick",
                "ProfileBadgesClick"
            )
            // Opens the SDK's badges screen. When the user returns, onResume runs refreshData and
            // the badge row is reloaded.
            SelriVioSDK.getInstance().openBadgesScreen(this)
        }

        // Setup purchased products recycler view
        binding.rvPurchasedProducts.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPurchasedProducts.setHasFixedSize(true)

        binding.tvViewAllProducts.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "ProfileIAPClick",
                "ProfileIAPClick",
                "ProfileIAPClick",
                "ProfileIAPClick"
            )
            // Opens the gems store inside popupView and passes this activity as its listener. The
            // store then reports back through iamClose and notPermanentUser; "profile_screen" is
            // passed as the source tag.
            SelriVioSDK.getInstance().showInAppMarketView(
                this,
                binding.popupView,
                this,
                IAMProductType.GEMS,
                "profile_screen"
            )
            // Shown after the store has been placed in it. onBackPressed later finds the
            // IAMStoreView as its first child and forwards back presses to it.
            binding.popupView.visibility = View.VISIBLE
        }

        // Filled before the root is attached. The badge and stat loads launched from here finish
        // later on the main thread.
        loadProfileView(player)

        group.addView(binding.root)
        loadAds(binding.bannerAdContainer)
    }

    /**
     * Shared by showProfileView and refreshData. Each call restarts the stats and badge loads and
     * re-reads purchases, so repeated refreshes write the same views again.
     */
    private fun loadProfileView(player: User) {
        // Set player image
        SDKUiUtils.loadUserImage(binding.ivPlayer, this, player, theme.iconBGColor)

        // Set player name
        binding.tvPlayerName.text = player.playerName

        // Set country flag
        val countryCode = if (!player.countryCode.isNullOrEmpty()) {
            player.countryCode
        } else {
            CountryCodeUtils.getCountryCode(this)
        }
        val flagEmoji = CountryCodeUtils.getFlagEmoji(countryCode!!)
        if (flagEmoji.isNotEmpty()) {
            binding.tvCountryFlag.text = flagEmoji
            binding.tvCountryFlag.visibility = View.VISIBLE
        } else {
            binding.tvCountryFlag.visibility = View.GONE
        }

        // Set gems
        val gems = SelriVioSDK.getInstance().getAvailableGemsFormattedValue()
        binding.tvGems.text = gems

        // Show offline stats
        showOfflineStats()

        // Show online stats
        showOnlineStats()

        // Show unlocked badges
        showUnlockedBadges()

        // Show purchased products
        showPurchasedProducts()
    }

    /**
     * Restyles the online stats block on each refresh, then starts updateOnlineStats in
     * lifecycleScope. That coroutine is cancelled when the activity is destroyed.
     */
    private fun showOnlineStats() {
        binding.tvOnlineLifetimeScore.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOnlineLifetimeScoreValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOnlineLifetimeRank.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOnlineLifetimeRankValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOnlineBestMonthlyRank.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOnlineBestMonthlyRankValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOnlineBestWeeklyRank.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOnlineBestWeeklyRankValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvViewOnlineStats.setTextColor(
            resources.getColor(theme.popupHighlightTextColor)
        )

        binding.tvOnlineLifetimeScore.typeface = theme.fontTypeface
        binding.tvOnlineLifetimeScoreValue.typeface = theme.fontTypeface
        binding.tvOnlineLifetimeRank.typeface = theme.fontTypeface
        binding.tvOnlineLifetimeRankValue.typeface = theme.fontTypeface
        binding.tvOnlineBestMonthlyRank.typeface = theme.fontTypeface
        binding.tvOnlineBestMonthlyRankValue.typeface = theme.fontTypeface
        binding.tvOnlineBestWeeklyRank.typeface = theme.fontTypeface
        binding.tvOnlineBestWeeklyRankValue.typeface = theme.fontTypeface
        binding.tvViewOnlineStats.typeface = theme.fontTypeface

        // The placeholders go to the loader as references: a rank the player does not have yet
        // keeps "-", and the loader writes the score and the ranks to the views.
        val lifeTimeRank = Ref.ObjectRef<String>().apply { element = "-" }
        val montlyRecord = Ref.ObjectRef<String>().apply { element = "-" }
        val weeklyRecord = Ref.ObjectRef<String>().apply { element = "-" }

        lifecycleScope.launch {
            updateOnlineStats(this@ProfileActivityV2, lifeTimeRank, montlyRecord, weeklyRecord)
        }

        // Always opens the monthly leaderboard for the current game variant, whichever row of the
        // online stats block was shown.
        binding.tvViewOnlineStats.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick"
            )
            startActivity(
                LeaderboardClient.getLeaderBoardIntent(
                    this,
                    gameVariant,
                    LeaderboardType.MONTHLY_LEADERBOARD
                )
            )
        }
    }

    /**
     * Styles the offline stats block, then loads the stats on the IO dispatcher. The values are
     * written after withContext returns, back on lifecycleScope's main dispatcher.
     */
    private fun showOfflineStats() {
        binding.tvOfflineStats.typeface = theme.fontTypeface
        binding.tvOnlineStats.typeface = theme.fontTypeface
        binding.tvOfflineTotalGames.typeface = theme.fontTypeface
        binding.tvOfflineTotalGamesValue.typeface = theme.fontTypeface
        binding.tvOfflineWins.typeface = theme.fontTypeface
        binding.tvOfflineWinsValue.typeface = theme.fontTypeface
        binding.tvOfflineLosses.typeface = theme.fontTypeface
        binding.tvOfflineLossesValue.typeface = theme.fontTypeface
        binding.tvOfflineWinPercentage.typeface = theme.fontTypeface
        binding.tvOfflineWinPercentageValue.typeface = theme.fontTypeface
        binding.tvViewOfflineStats.typeface = theme.fontTypeface

        binding.tvOfflineStats.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOnlineStats.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOfflineTotalGames.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOfflineTotalGamesValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOfflineWins.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOfflineWinsValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOfflineWinPercentage.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOfflineWinPercentageValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvOfflineLosses.setTextColor(
            resources.getColor(theme.secondaryTextColor)
        )
        binding.tvOfflineLossesValue.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvViewOfflineStats.setTextColor(
            resources.getColor(theme.popupHighlightTextColor)
        )

        lifecycleScope.launch {
            val offlineStats = withContext(Dispatchers.IO) {
                loadOfflineStats()
            }
            binding.tvOfflineTotalGamesValue.text = offlineStats.totalGames.toString()
            binding.tvOfflineWinsValue.text = offlineStats.winCount.toString()
            binding.tvOfflineLossesValue.text = offlineStats.loseCount.toString()
            // The percentage is rounded to a whole number, so 66.67 is shown as "67%".
            binding.tvOfflineWinPercentageValue.text = offlineStats.winPercentage.roundToInt().toString() + "%"
        }
        binding.tvViewOfflineStats.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick"
            )
            // The offline stats screen belongs to the host app and is opened through
            // clientCallback.
            SelriVioSDK.getInstance().clientCallback.showOfflineStats(this)
        }
    }

    /**
     * Loads badges off the main thread and keeps the result in unlockedBadges. The first non-empty
     * result creates the adapter with a no-op click handler; later results go to updateData. An
     * empty result shows the "no badges" text in place of the list.
     */
    private fun showUnlockedBadges() {
        lifecycleScope.launch {
            unlockedBadges = withContext(Dispatchers.IO) {
                loadUnlockedBadges()
            }
            if (unlockedBadges.isNotEmpty()) {
                binding.tvNoUnlockedBadges.visibility = View.GONE
                binding.rvBadges.visibility = View.VISIBLE
                if (unlockedBadgesAdapter == null) {
                    unlockedBadgesAdapter = UnlockedBadgeAdapter(
                        this@ProfileActivityV2,
                        theme,
                        unlockedBadges
                    ) { }.also {
                        binding.rvBadges.adapter = it
                    }
                } else {
                    unlockedBadgesAdapter?.updateData(unlockedBadges)
                }
            } else {
                binding.tvNoUnlockedBadges.visibility = View.VISIBLE
                binding.rvBadges.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the main thread and rebuilds the whole list each call. It is used both from
     * loadProfileView and after the store closes.
     */
    private fun showPurchasedProducts() {
        val allPurchasedProducts = mutableListOf<IAMUserProduct>()

        // Get purchased products from each supported type
        for (type in SelriVioSDK.getInstance().client.supportedInventoryProductsTypes()) {
            // Only client-specific product types are listed
            if (SelriVioSDK.getInstance().clientCallback.supportedInventoryItemList(type).isEmpty()) {
                continue
            }

            val products = SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(type)

            // Filter purchased products that are not free
            for (product in products) {
                // Keeps only owned items that cost something. For example, from a purchased free
                // item, a purchased gem-priced item and an unpurchased item, only the gem-priced
                // one is kept.
                if (product.isPurchased &&
                    product.product.currency() != IAMCurrency.FREE
                ) {
                    allPurchasedProducts.add(product)
                }
            }
        }

        // A new list object replaces the field each time; the existing adapter receives it through
        // updateData.
        purchasedProducts = allPurchasedProducts

        // Show products or "no products" message
        if (purchasedProducts.isNotEmpty()) {
            // Show recycler view and hide "no products" message
            binding.tvNoPurchasedProducts.visibility = View.GONE
            binding.rvPurchasedProducts.visibility = View.VISIBLE

            // Initialize adapter if needed
            if (purchasedProductsAdapter == null) {
                purchasedProductsAdapter = PurchasedProductsAdapter(
                    this,
                    theme,
                    purchasedProducts
                ) {
                }
                binding.rvPurchasedProducts.adapter = purchasedProductsAdapter
            } else {
                purchasedProductsAdapter?.updateData(purchasedProducts)
            }
        } else {
            // Show "no products" message and hide recycler view
            binding.tvNoPurchasedProducts.visibility = View.VISIBLE
            binding.rvPurchasedProducts.visibility = View.GONE
        }
    }

    /**
     * Returns without showing anything if the SDK has no user. Otherwise it builds the edit popup
     * (theme, country, image, name, buttons), replaces whatever popupView held, and animates it
     * in.
     */
    private fun showEnhancedProfileEditPopup() {
        val enhancedBinding = ProfileEditEnhancedViewBinding.inflate(layoutInflater)
        val user = SelriVioSDK.getInstance().getUser() ?: return

        applyEnhancedProfileEditTheme(enhancedBinding)
        setupCountrySelection(enhancedBinding, user)
        setupProfileImage(enhancedBinding, user)
        setupPlayerName(enhancedBinding, user)
        setupButtons(enhancedBinding, user)

        binding.popupView.removeAllViews()
        binding.popupView.addView(enhancedBinding.root)
        binding.popupView.visibility = View.VISIBLE
        SDKUiUtils.animatePopupShow(enhancedBinding.root)
    }

    /**
     * The binding parameter shadows the activity's binding field, so inside this method and the
     * other edit-popup helpers, binding means the popup's views.
     */
    private fun applyEnhancedProfileEditTheme(binding: ProfileEditEnhancedViewBinding) {
        binding.clProfileEditEnhanced.background = resources.getDrawable(
            theme.popupBG
        )
        binding.bgProfileEditEnhanced.background = resources.getDrawable(
            theme.popupFG
        )
        binding.spinnerCountry.background = resources.getDrawable(
            theme.dropDownItemBG
        )
        binding.spinnerCountry.setPopupBackgroundDrawable(
            resources.getDrawable(theme.containerListItemBG)
        )
        binding.tvEditProfileTitle.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.primaryTextColor))
        }
        binding.tvCountryLabel.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.primaryTextColor))
        }
        binding.tvNameError.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.bottomSheetInputHintColor))
        }
        binding.tvNameLength.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.secondaryTextColor))
        }
        binding.tilPlayerName.apply {
            typeface = theme.fontTypeface
            defaultHintTextColor =
                ColorStateList.valueOf(resources.getColor(theme.bottomSheetInputTextColor))
            hintTextColor =
                ColorStateList.valueOf(resources.getColor(theme.bottomSheetInputTextColor))
        }
        binding.etPlayerName.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.bottomSheetInputTextColor))
            setHintTextColor(resources.getColor(theme.bottomSheetInputHintColor))
            // textCursorDrawable is only settable from API 29, so older devices keep the default
            // cursor.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                textCursorDrawable = resources.getDrawable(
                    theme.bottomSheetInputCursorDrawable
                )
            }
        }
        binding.btnCancel.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.bottomSheetSecondaryButtonTextColor))
            background = resources.getDrawable(
                theme.bottomSheetSecondaryButtonBG
            )
        }
        binding.btnProceed.apply {
            typeface = theme.fontTypeface
            setTextColor(resources.getColor(theme.bottomSheetPrimaryButtonTextColor))
            background = resources.getDrawable(
                theme.bottomSheetPrimaryButtonBG
            )
        }
    }

    /**
     * Builds the spinner list in this order: the "GL" prompt first, then the device's country,
     * then the remaining countries. For example, with device code "FR" present in the list, the
     * result is [prompt, FR, every other country except GL and FR].
     */
    private fun setupCountrySelection(
        binding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        val commonCountries = CountrySpinnerAdapter.getCountriesList().toMutableList()

        // "GL" is removed from the base list so that it appears only once, as the prompt entry.
        commonCountries.removeAll { it.code == "GL" }

        val phoneCountryCode = CountryCodeUtils.getCountryCode(this)
        // A profile without a country preselects the prompt entry.
        val currentCountryCode = user.countryCode?.takeIf { it.isNotEmpty() }
            ?: "GL"

        val selectPrompt = CountrySpinnerAdapter.CountryData(
            "GL",
            getString(R.string.select_your_country),
            CountryCodeUtils.getFlagEmoji("GL")
        )

        val orderedCountries = mutableListOf<CountrySpinnerAdapter.CountryData>()
        orderedCountries.add(selectPrompt)

        if (phoneCountryCode.isNotEmpty() &&
            phoneCountryCode != "GL"
        ) {
            val phoneCountry = commonCountries.find { it.code == phoneCountryCode }
            if (phoneCountry != null) {
                commonCountries.remove(phoneCountry)
                orderedCountries.add(phoneCountry)
            } else {
                val dynamicCountry = CountrySpinnerAdapter.CountryData(
                    phoneCountryCode,
                    CountryCodeUtils.getCountryName(phoneCountryCode),
                    CountryCodeUtils.getFlagEmoji(phoneCountryCode)
                )
                orderedCountries.add(dynamicCountry)
            }
        }

        orderedCountries.addAll(commonCountries)
        val finalCountriesList = orderedCountries.toMutableList()

        val countryAdapter = CountrySpinnerAdapter(this, finalCountriesList, theme)
        val initialSelectedIndex = finalCountriesList
            .indexOfFirst { it.code == currentCountryCode }

        binding.spinnerCountry.adapter = countryAdapter
        // When the profile code is not in the list, no selection is set here and the spinner keeps
        // its default position.
        if (initialSelectedIndex != -1) {
            binding.spinnerCountry.setSelection(initialSelectedIndex, false)
        }
        binding.spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Indexes the same list the adapter was given, so positions match. Choosing the
                // prompt stores "GL".
                selectedCountryCode = finalCountriesList[position].code
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Loads the current picture and lets a tap on it open either the avatar grid or the plain
     * image grid, depending on the client's isAvatarSupported flag. Both pickers are shown inside
     * avatarSelectionView on top of the edit popup.
     */
    private fun setupProfileImage(
        binding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        SDKUiUtils.loadUserImage(binding.ivPlayer, this, user, theme.iconBGColor)
        binding.ivPlayer.setOnClickListener {
            if (SelriVioSDK.getInstance().client.isAvatarSupported) {
                showAvatarSelectionPopup(binding, user)
            } else {
                showImageSelectionPopup(binding)
            }
        }
    }

    /**
     * Limits come from remote config. The text is set before the watcher is added, so no length
     * error shows on open, even for a name below the minimum.
     */
    private fun setupPlayerName(
        binding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        val charLimit = SDKRemoteConfigHelper.playerNameMaxLength()
        val charMinLimit = SDKRemoteConfigHelper.playerNameMinLength()
        var previousPlayerName = user.playerName.orEmpty()
        binding
            .etPlayerName
            .setText(user.playerName)
        binding
            .tvNameLength
            .text = "${previousPlayerName.length}/$charLimit"

        binding.etPlayerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Reject input beyond the maximum length by restoring the last accepted name
                if (text.length > charLimit) {
                    binding.etPlayerName.setText(previousPlayerName)
                    binding.etPlayerName.setSelection(previousPlayerName.length)
                    return
                }
                // Only accepted text becomes the restore point.
                previousPlayerName = text
                binding.tvNameLength.text = "${text.length}/$charLimit"
                // The minimum is checked on trimmed text while the maximum counts spaces. With a
                // minimum of 3, "  ab " shows the error, but saving is not blocked here.
                if (text.trim().length < charMinLimit) {
                    binding.tvNameError.text = getString(R.string.sdk_min_length_error) + charMinLimit
                    binding.tvNameError.visibility = View.VISIBLE
                } else {
                    binding.tvNameError.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Prefers the spinner pick, then the profile code, then the device code. The Elvis chain only
     * skips nulls, so a profile code stored as an empty string is returned as is.
     */
    private fun getCountryCodeFromFlag(): String? {
        return selectedCountryCode ?: SelriVioSDK.getInstance().getUser()?.countryCode ?: CountryCodeUtils.getCountryCode(this)
    }

    /**
     * Shows the avatar grid over the edit popup, with 6 columns when the requested orientation is
     * landscape and 3 otherwise. The grid lists AVATARS products and is told the user's current
     * avatarId. Submitting without a selected avatar leaves the grid open.
     */
    private fun showAvatarSelectionPopup(
        profileViewBinding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        val imageBinding = ProfileImageSelectionViewBinding.inflate(layoutInflater)

        imageBinding.clImageSelectionRoot
            .background = resources.getDrawable(theme.screenBG)
        imageBinding.tvChooseProfileImage
            .setTextColor(resources.getColor(theme.toolbarTitlePrimaryColor))
        imageBinding.tvChooseProfileImage
            .typeface = theme.fontTypeface
        imageBinding.tvImgCancel.background = resources
            .getDrawable(theme.disabledButtonBG)
        imageBinding.tvImgCancel
            .setTextColor(
                resources.getColor(
                    theme.disabledButtonTextColor
                )
            )
        imageBinding.tvImgCancel
            .typeface = theme.fontTypeface
        imageBinding.tvImgSubmit.background =
            resources.getDrawable(theme.primaryButtonBG)
        imageBinding.tvImgSubmit.setTextColor(
            resources.getColor(
                theme.primaryButtonTextColor
            )
        )
        imageBinding.tvImgSubmit
            .typeface = theme.fontTypeface
        imageBinding.rvImage.layoutManager = GridLayoutManager(
            this, if (
                requestedOrientation ==
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ) 6 else 3
        )

        val avatars = SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(
            IAMProductType.AVATARS
        )
        val adapter = AvatarSelectionAdapter(
            this, theme, user.avatarId, avatars
        )
        // Tapping an avatar either enables submit or opens the store for it; see
        // showAvatarSelectionPopupProduct.
        adapter.setAvatarSelectionCallback { avatar: IAMUserProduct ->
            showAvatarSelectionPopupProduct(imageBinding, this, avatar)
        }
        imageBinding.tvImgCancel.setOnClickListener {
            profileViewBinding.avatarSelectionView
                .removeView(imageBinding.root)
            profileViewBinding.avatarSelectionView.visibility = View.GONE
        }
        imageBinding.tvImgSubmit.setOnClickListener {
            val avatar = adapter.selectedAvatar()
            if (avatar != null) {
                // Nothing is saved yet; the id is only sent when the user presses proceed in the
                // edit popup.
                selectedAvatarId = avatar.productId
                SelriVioSDK
                    .getInstance()
                    .clientCallback
                    .avatarOldImage(
                        avatar.productId
                    )?.let {
                        avatarMappedOldImg = it
                    }
                // Previews the avatar in the edit popup and gives proceed the primary-button
                // style.
                SDKUiUtils.loadPlayerImageByResourceId(
                    profileViewBinding.ivPlayer, this, avatar.productImage
                )
                profileViewBinding.btnProceed.background = resources
                    .getDrawable(
                        theme.primaryButtonBG
                    )
                profileViewBinding.avatarSelectionView
                    .removeView(imageBinding.root)
                profileViewBinding.avatarSelectionView.visibility = View.GONE
            }
        }
        imageBinding.rvImage.adapter = adapter
        profileViewBinding.avatarSelectionView.addView(imageBinding.root)
        profileViewBinding.avatarSelectionView.visibility = View.VISIBLE
    }

    /**
     * An owned avatar just gives submit the primary style. An unowned one opens the SDK's
     * inventory product popup in flIAMStorePopupView, tagged "Profile", with an
     * AvatarSelectionCallback built from the activity and this picker's binding.
     */
    private fun showAvatarSelectionPopupProduct(
        imageBinding: ProfileImageSelectionViewBinding,
        profileActivity: ProfileActivityV2,
        avatar: IAMUserProduct
    ) {
        if (avatar.isPurchased) {
            imageBinding.tvImgSubmit.background =
                resources.getDrawable(
                    theme.primaryButtonBG
                )
        } else {
            imageBinding.flIAMStorePopupView.visibility = View.VISIBLE
            SelriVioSDK.getInstance().checkAndShowInventoryProductPopupView(
                avatar.productId,
                this,
                imageBinding.flIAMStorePopupView,
                AvatarSelectionCallback(profileActivity, imageBinding),
                "Profile",
                null
            )
        }
    }

    /**
     * Shows the fixed 3-column grid of built-in images. Selecting an item restyles submit; submit
     * only acts when the adapter reports a position of 0 or more.
     */
    private fun showImageSelectionPopup(
        binding: ProfileEditEnhancedViewBinding
    ) {
        val imageBinding = ProfileImageSelectionViewBinding.inflate(layoutInflater)

        imageBinding.clImageSelectionRoot.background =
            resources.getDrawable(theme.screenBG)
        imageBinding.tvChooseProfileImage.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        imageBinding.tvChooseProfileImage.typeface = theme.fontTypeface
        imageBinding.tvImgCancel.background = resources
            .getDrawable(
                theme.disabledButtonBG
            )
        imageBinding.tvImgCancel.setTextColor(
            resources.getColor(
                theme.disabledButtonTextColor
            )
        )
        imageBinding.tvImgCancel.typeface = theme.fontTypeface
        imageBinding.tvImgSubmit.background =
            resources.getDrawable(theme.primaryButtonBG)
        imageBinding.tvImgSubmit.setTextColor(
            resources.getColor(
                theme.primaryButtonTextColor
            )
        )
        imageBinding.tvImgSubmit.typeface = theme.fontTypeface
        imageBinding.rvImage.layoutManager = GridLayoutManager(this, 3)

        val adapter = ImageSelectionAdapter(
            this, theme
        ) { _: Int ->
            imageBinding.tvImgSubmit.background = resources.getDrawable(
                theme.primaryButtonBG
            )
        }
        imageBinding.tvImgCancel.setOnClickListener {
            binding.avatarSelectionView
                .removeView(imageBinding.root)
            binding.avatarSelectionView.visibility = View.GONE
        }
        imageBinding.tvImgSubmit.setOnClickListener {
            val selectedAvatar = adapter.selectedPosition()
            if (selectedAvatar >= 0) {
                // Maps the selected grid position to an image URI through GameServiceUtils, then
                // previews that URI in the edit popup.
                selectedImg =
                    GameServiceUtils.getPlayerImage(
                        adapter.selectedPosition()
                    )
                SDKUiUtils.loadPlayerImageByUri(
                    binding.ivPlayer, this, selectedImg, theme.iconBGColor
                )
                binding.btnProceed
                    .background = resources
                    .getDrawable(theme.primaryButtonBG)
                binding.avatarSelectionView
                    .removeView(imageBinding.root)
                binding.avatarSelectionView.visibility = View.GONE
            }
        }
        imageBinding.rvImage.adapter = adapter
        binding.avatarSelectionView
            .addView(imageBinding.root)
        binding.avatarSelectionView.visibility = View.VISIBLE
    }

    /**
     * Reads the trimmed name and the country from getCountryCodeFromFlag, stops on a name already
     * rejected or on no change, and otherwise shows the loader and calls editProfile. Here binding
     * is the popup, and this.binding is the activity's view.
     */
    private fun saveProfileChanges(
        binding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        // Formatting with "%s" turns the Editable into a plain String before trimming.
        val name = String.format("%s", binding.etPlayerName.text).trim()
        val newCountryCode = getCountryCodeFromFlag()

        // Check for same name attempt
        if (name.lowercase() != user.searchKey &&
            previousTriedPlayerNames.contains(name.lowercase())
        ) {
            binding.tvNameError.text = getString(R.string.player_already_exist)
            binding.tvNameError.visibility = View.VISIBLE
            Toast.makeText(
                this,
                getString(R.string.player_already_exist),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // Check if nothing changed
        if (name == user.playerName &&
            (selectedImg.isEmpty() || selectedImg == user.playerImg) &&
            (selectedAvatarId == null || selectedAvatarId == user.avatarId) &&
            newCountryCode == user.countryCode
        ) {
            hidePopupView()
            return
        }

        // Show loading state
        this.binding.flLoader.setOnClickListener {
            // Consume click to prevent background clicks
        }
        // The loader stays visible until a callback runs; onBackPressed ignores back while it
        // shows.
        this.binding.flLoader.visibility = View.VISIBLE

        UserClient.editProfile(
            this,
            playerName = name,
            avatarId = selectedAvatarId,
            playerImg = selectedImg.ifEmpty { null },
            countryCode = newCountryCode,
            callback = object : EditProfileCallback {
                // Only the header name, flag and image are updated from the returned user. The
                // full reload happens on the next onResume.
                override fun onSuccess(user: User) {
                    this@ProfileActivityV2.binding.tvPlayerName.text = user.playerName
                    this@ProfileActivityV2.binding.tvCountryFlag.text = CountryCodeUtils.getFlagEmoji(
                        user.countryCode
                    )
                    SDKUiUtils.loadUserImage(
                        this@ProfileActivityV2.binding.ivPlayer, this@ProfileActivityV2,
                        user, theme.iconBGColor
                    )
                    Toast.makeText(
                        this@ProfileActivityV2,
                        getString(R.string.profile_updated),
                        Toast.LENGTH_LONG
                    ).show()
                    hidePopupView()
                }

                // Hides the loader but keeps the edit popup open so the name can be corrected.
                // Errors about the name are shown under the field and in a toast.
                override fun onFailure(error: EditProfileError, message: String?) {
                    this@ProfileActivityV2.binding.flLoader.visibility = View.GONE

                    when (error) {
                        EditProfileError.USERNAME_ALREADY_EXISTS -> {
                            // Stored lowercased so that the same name in any case is blocked
                            // before the next request.
                            previousTriedPlayerNames.add(name.lowercase())
                            binding.tvNameError.text = getString(R.string.player_already_exist)
                            binding.tvNameError.visibility = View.VISIBLE
                            Toast.makeText(
                                this@ProfileActivityV2,
                                getString(R.string.player_already_exist),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        EditProfileError.NAME_TOO_SHORT -> {
                            val minChar : Int = SDKRemoteConfigHelper.playerNameMinLength()
                            binding.tvNameError.text = getString(R.string.sdk_min_length_error)+minChar
                            binding.tvNameError.visibility = View.VISIBLE
                            Toast.makeText(
                                this@ProfileActivityV2,
                                getString(R.string.player_name_too_short),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        EditProfileError.NAME_TOO_LONG -> {
                            binding.tvNameError.text = getString(R.string.player_name_too_long)
                            binding.tvNameError.visibility = View.VISIBLE
                            Toast.makeText(
                                this@ProfileActivityV2,
                                getString(R.string.player_name_too_long),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        EditProfileError.NETWORK_ERROR -> {
                            Toast.makeText(
                                this@ProfileActivityV2,
                                getString(R.string.error_while_processing),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {
                            // Any other error shows the server message, falling back to the
                            // generic text when the message is null.
                            Toast.makeText(
                                this@ProfileActivityV2,
                                message ?: getString(R.string.error_while_processing),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        )
    }

    private fun setupButtons(
        binding: ProfileEditEnhancedViewBinding,
        user: User
    ) {
        // Cancel closes the popup without clearing the picked image, avatar or country fields.
        binding.btnCancel.setOnClickListener {
            hidePopupView()
        }
        binding.btnProceed.setOnClickListener {
            saveProfileChanges(binding, user)
        }
    }

    /**
     * Shared close path for every popup. It hides the loader first, then animates the current
     * first child out and sets popupView GONE in the animation callback. An empty popupView is
     * left as it is.
     */
    fun hidePopupView() {
        binding.flLoader.visibility = View.GONE
        val popupChildView = binding.popupView.getChildAt(0)
        if (popupChildView != null) {
            SDKUiUtils.hidePopupView(
                binding.popupView,
                popupChildView,
                object : CommonCallback {
                    override fun call() {
                        binding.popupView.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * Called when the store closes. purchasedProducts is re-read here, so a purchase made in the
     * store appears in the list.
     */
    override fun iamClose() {
        super.iamClose()
        binding.popupView.visibility = View.GONE
        showPurchasedProducts()
    }

    /**
     * Returns null until the profile binding exists, for example while only the sign-in popup is
     * showing.
     */
    override fun adLoaderView(): ViewGroup? {
        if (!::binding.isInitialized)
            return null
        return binding.adLoaderViewRoot.adLoadingView
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {
        // No action needed
    }

    override fun popupView(): ViewGroup? {
        return if (::binding.isInitialized) {
            binding.popupView
        } else {
            null
        }
    }

    override fun hidePopup(animate: Boolean) {
        // No action needed
    }

    /**
     * The store reports that the user is not a permanent user; the same sign-in flow as the guest
     * button is started.
     */
    override fun notPermanentUser(product: IAMProduct) {
        signIn()
    }

    /**
     * Builds the profile from scratch, adding a freshly inflated root to the host group.
     */
    override fun onSignInSuccess() {
        showProfileView()
    }

    private fun showSignOutWarningPopup() {
        // Inflated with popupView as parent but not attached, so layout params come from the
        // container; showWarningPopup attaches it.
        val warningView = layoutInflater.inflate(
            R.layout.warning_popup_layout,
            binding.popupView,
            false
        )
        val warningBinding = WarningPopupLayoutBinding.bind(warningView)

        applyWarningPopupTheme(warningBinding)

        warningBinding.tvWarningTitle.text = getString(R.string.sign_out)
        warningBinding.tvWarningMessage.text = getString(R.string.sign_out_warning_message)


        binding.flLoader.visibility = View.GONE
        warningBinding.btnProceed.setOnClickListener {
            // hidePopupView hides the loader itself, so the loader has to be shown after it for it
            // to stay up during sign-out.
            hidePopupView()
            binding.flLoader.visibility = View.VISIBLE
            SDKAnalyticsCommon.sendCustomEvent(
                this@ProfileActivityV2,
                "ProfileSignOutStarted",
                "ProfileSignOutStarted",
                "ProfileSignOutStarted",
                "ProfileSignOutStarted"
            )
            // The activity does not handle the sign-out result here; the loader stays up and
            // blocks back presses meanwhile.
            UserClient.signOut(
                this@ProfileActivityV2
            )
        }

        warningBinding
            .btnCancel
            .setOnClickListener {
                hidePopupView()
            }

        // Show popup
        showWarningPopup(warningView)
    }

    /**
     * First of two confirmations before deleting the account. Its proceed button closes this
     * warning and, after a delay, opens the final one.
     */
    private fun showDeleteAccountFirstWarning() {
        val warningView = layoutInflater.inflate(
            R.layout.warning_popup_layout,
            binding.popupView,
            false
        )
        val warningBinding = WarningPopupLayoutBinding.bind(warningView)

        applyWarningPopupTheme(warningBinding)
        warningBinding
            .tvWarningTitle
            .text = getString(R.string.delete_account)
        warningBinding
            .tvWarningMessage
            .text = getString(R.string.delete_account_warning_message)

        binding
            .flLoader
            .visibility = View.GONE

        warningBinding.btnProceed.setOnClickListener {
            hidePopupView()
            // Show the final confirmation once the first warning has closed
            binding.popupView.postDelayed({
                showDeleteAccountFinalWarning()
            }, 300)
        }

        warningBinding.btnCancel.setOnClickListener {
            hidePopupView()
        }

        showWarningPopup(warningView)
    }

    /**
     * Second confirmation. Proceed logs the start, closes the warning, shows the loader and asks
     * UserClient to delete the account.
     */
    private fun showDeleteAccountFinalWarning() {
        val warningView = layoutInflater.inflate(
            R.layout.warning_popup_layout,
            binding.popupView,
            false
        )
        val warningBinding = WarningPopupLayoutBinding.bind(warningView)

        applyWarningPopupTheme(warningBinding)

        warningBinding.tvWarningTitle.text = getString(R.string.delete_account)
        warningBinding.tvWarningMessage.text =
            getString(R.string.delete_account_final_warning_message)

        binding.flLoader.visibility = View.GONE

        warningBinding.btnProceed.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this@ProfileActivityV2,
                "ProfileDeleteAccountStarted",
                "ProfileDeleteAccountStarted",
                "ProfileDeleteAccountStarted",
                "ProfileDeleteAccountStarted"
            )
            hidePopupView()
            binding.flLoader.visibility = View.VISIBLE
            UserClient.deleteAccount(this@ProfileActivityV2, object : IAMRequestCallback {
                override fun onSuccess() {
                    // Callback after account deletion initiated
                }

                override fun onFailure() {
                }
            })
        }

        warningBinding.btnCancel.setOnClickListener {
            hidePopupView()
        }

        showWarningPopup(warningView)
    }

    /**
     * Replaces any existing popup content rather than stacking on top of it.
     */
    private fun showWarningPopup(warningView: View) {
        binding.popupView.removeAllViews()
        binding.popupView.addView(warningView)
        binding.popupView.visibility = View.VISIBLE
        SDKUiUtils.animatePopupShow(warningView)
    }

    /**
     * Styles both warning popups. Proceed gets the disabled-button background with the secondary
     * text colour, and cancel gets the popup button style.
     */
    private fun applyWarningPopupTheme(binding: WarningPopupLayoutBinding) {
        binding.clWarningPopup.background = resources.getDrawable(
            theme.popupBG
        )
        binding.bgWarningView.background = resources.getDrawable(
            theme.popupFG
        )
        binding.tvWarningTitle.typeface = theme.fontTypeface
        binding.tvWarningMessage.typeface = theme.fontTypeface
        binding.btnProceed.typeface = theme.fontTypeface
        binding.btnCancel.typeface = theme.fontTypeface

        binding.tvWarningTitle.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.tvWarningMessage.setTextColor(
            resources.getColor(theme.primaryTextColor)
        )
        binding.btnProceed.background = resources.getDrawable(
            theme.disabledButtonBG
        )
        binding.btnProceed.setTextColor(
            resources.getColor(theme.bottomSheetSecondaryButtonTextColor)
        )
        binding.btnCancel.background = resources.getDrawable(theme.popupBtnBG)
        binding.btnCancel.setTextColor(
            resources.getColor(theme.popupBtnTextColor)
        )
        binding.clWarningPopup.background = resources.getDrawable(
            theme.popupBG
        )
        binding.bgWarningView.background = resources.getDrawable(
            theme.popupFG
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.profile_menu, menu)
        return true
    }

    /**
     * Both items are consumed even for guests, whose taps are only logged and open no warning.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_logout -> {
                SDKAnalyticsCommon.sendCustomEvent(
                    this@ProfileActivityV2,
                    "ProfileSignOutClick",
                    "ProfileSignOutClick",
                    "ProfileSignOutClick",
                    "ProfileSignOutClick"
                )
                if (!SelriVioSDK.getInstance().isGuestUser()) {
                    showSignOutWarningPopup()
                }
                true
            }

            R.id.menu_delete_account -> {
                SDKAnalyticsCommon.sendCustomEvent(
                    this@ProfileActivityV2,
                    "ProfileDeleteAccountClick",
                    "ProfileDeleteAccountClick",
                    "ProfileDeleteAccountClick",
                    "ProfileDeleteAccountClick"
                )
                if (!SelriVioSDK.getInstance().isGuestUser()) {
                    showDeleteAccountFirstWarning()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks are ordered: a visible loader swallows back, then a visible popup is handled, and
     * only then does the activity close. A store in the popup handles its own back; any other
     * popup is closed through hidePopupView.
     */
    override fun onBackPressed() {
        if (::binding.isInitialized && binding.flLoader.visibility == View.VISIBLE) {
            // Consume back press if loader is showing
        } else if (::binding.isInitialized && binding.popupView.visibility == View.VISIBLE) {
            val popupChild = binding.popupView.getChildAt(0)
            if (popupChild is IAMStoreView) {
                (binding.popupView.getChildAt(0) as IAMStoreView).onBackPressed()
            } else {
                hidePopupView()
            }
        } else {
            super.onBackPressed()
        }
    }
}
