/*
 * Slides a settings panel up inside a host container and wires its controls: theme choice, sound
 * toggle, privacy and consent entries, social links, and horizontal board and piece lists fed by
 * the store SDK. The companion showInto inflates the layout and calls show. show must run before
 * anything else because it binds the layout and sets the close listener used by back handling and
 * several callbacks. Board and piece taps either select an owned item or open a purchase popup in
 * popupView; closing that popup auto-selects a newly bought item and refreshes both lists.
 */
package com.selrivio.checkers.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.checkers.model.SettingStatus
import com.selrivio.checkers.model.SettingType
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.model.product.Board
import com.selrivio.checkers.model.product.PieceSet
import com.selrivio.checkers.view.activity.BaseActivity
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.selrivio.SelriVioSDK
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.checkers.R
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupViewV2
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.AdmobConsentManager
import unnamed.AppAnalytics
import unnamed.SettingsViewBinding
import unnamed.SoundPlayer
import unnamed.Theme

class SettingsView(context: Context, attributeSet: AttributeSet?) :
    IAMBackHandleView(context, attributeSet) {
    /**
     * Set only in show. Every handler and applyTheme go through it, so they must not run before
     * show.
     */
    private lateinit var binding: SettingsViewBinding
    /**
     * Receives onClose when the panel should be dismissed. Callback classes can read it, but only
     * show assigns it.
     */
    lateinit var callback: CloseListener
        private set
    /**
     * Both adapters stay null until setupProductList builds them on its first call for that type;
     * later calls reuse and update them.
     */
    private var boardAdapter: ProductAdapter? = null
    private var pieceAdapter: ProductAdapter? = null
    /**
     * Defaults to 3, the source for which show reveals the consent option; show overwrites it with
     * the caller's value.
     */
    private var callingSource = 3
    /**
     * Cached current theme. The two theme handlers compare against it and re-read it after
     * switching, and applyTheme styles everything from it.
     */
    private var theme = Theme.current()
    /**
     * The three social icons and the back icon do not act directly; each passes a callback object
     * to LinkOpener.
     */
    private fun bindClickListeners() {
        binding.ivTheme1.setOnClickListener { selectFirstTheme() }
        binding.ivTheme2.setOnClickListener { selectSecondTheme() }
        binding.ivSettingsBack.setOnClickListener { onSettingsBackClick() }
        binding.soundButton.setOnClickListener { toggleSound() }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy() }
        binding.ivYoutube.setOnClickListener { openYoutube() }
        binding.ivInstagram.setOnClickListener { openInstagram() }
        binding.ivFacebook.setOnClickListener { openFacebook() }
    }

    /**
     * Hands the tapped icon, the context and a YoutubeCallback to LinkOpener.openLink; opening the
     * page and its analytics live in that callback.
     */
    private fun openYoutube() {
        LinkOpener.openLink(binding.ivYoutube, context, YoutubeCallback(this))
    }

    private fun openInstagram() {
        LinkOpener.openLink(binding.ivInstagram, context, InstagramCallback(this))
    }

    private fun openFacebook() {
        LinkOpener.openLink(binding.ivFacebook, context, FacebookCallback(this))
    }

    /**
     * Acts only while the second theme is active, so tapping the already selected first theme
     * neither logs nor restyles. After saving, the field is re-read from Theme.current() instead
     * of being set directly, and then the whole panel is restyled.
     */
    private fun selectFirstTheme() {
        if (theme == Theme.THEME_2) {
            Theme.setTheme(Theme.THEME_1)
            AppAnalytics.trackEvent(
                "ThemeSelectedNew",
                Theme.THEME_1.name, "Manual", "${Theme.THEME_1.name} Manual"
            )
            theme = Theme.current()
            applyTheme(theme)
        }
    }

    /**
     * Mirror of selectFirstTheme: switches only while the first theme is active.
     */
    private fun selectSecondTheme() {
        if (theme == Theme.THEME_1) {
            Theme.setTheme(Theme.THEME_2)
            AppAnalytics.trackEvent(
                "ThemeSelectedNew",
                Theme.THEME_2.name, "Manual", "${Theme.THEME_2.name} Manual"
            )
            theme = Theme.current()
            applyTheme(theme)
        }
    }


    /**
     * The back icon closes the panel through ThemeCloseCallback, routed through LinkOpener like
     * the social links.
     */
    private fun onSettingsBackClick() {
        LinkOpener.openLink(binding.ivSettingsBack, context, ThemeCloseCallback(this))
    }

    /**
     * Flips the stored sound status: ON becomes OFF, and any other status becomes ON. Turning
     * sound on plays the chat sound and shows the theme's enabled toggle; the disabled toggle
     * drawable is the same for every theme.
     */
    private fun toggleSound() {
        val soundSetting = SettingsManager.getSettingStatus(context, SettingType.SOUND)
        if (soundSetting == SettingStatus.ON) {
            SettingsManager.setSettingStatus(context, SettingType.SOUND, SettingStatus.OFF)
            binding.ivSound.setImageDrawable(resources.getDrawable(R.drawable.toggle_disabled))
            AppAnalytics.trackEvent("SoundClick", "SoundClick", "SoundClick", "OFF")
        } else {
            SoundPlayer.play(SoundType.CHAT)
            SettingsManager.setSettingStatus(context, SettingType.SOUND, SettingStatus.ON)
            binding.ivSound.setImageDrawable(resources.getDrawable(theme.toggleEnabledRes()))
            AppAnalytics.trackEvent("SoundClick", "SoundClick", "SoundClick", "ON")
        }
    }

    /**
     * If no app can handle the view intent, startActivity throws before the analytics call. The
     * exception is logged and no click event is sent.
     */
    private fun openPrivacyPolicy() {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.samplestudio.example/policy.html")
            )
            context.startActivity(browserIntent)
            AppAnalytics.trackEvent(
                "PrivacyPolicyClick",
                "PrivacyPolicyClick",
                "PrivacyPolicyClick",
                "PrivacyPolicyClick"
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(DashboardActivity::class.java.simpleName, e)
        }

    }

    /**
     * Restyles every section for the given theme. The two theme tiles are mutually exclusive: the
     * active one gets the selected background and a visible check, and the other gets the plain
     * background and an INVISIBLE check, which keeps its layout space. The sound icon is redrawn
     * because its enabled look depends on the theme, while the two theme preview icons stay fixed.
     */
    @Suppress("DEPRECATION")
    private fun applyTheme(theme: Theme) {
        if (theme == Theme.THEME_1) {
            binding.theme1Container.background = context.resources.getDrawable(theme.selectedItemBackground())
            binding.theme2Container.background = context.resources.getDrawable(theme.itemBackground())
            binding.ivTheme1Check.setImageDrawable(context.resources.getDrawable(theme.selectedIcon()))
            binding.ivTheme1Check.visibility = View.VISIBLE
            binding.ivTheme2Check.visibility = View.INVISIBLE
        } else {
            binding.theme2Container.background = context.resources.getDrawable(theme.selectedItemBackground())
            binding.theme1Container.background = context.resources.getDrawable(theme.itemBackground())
            binding.ivTheme2Check.setImageDrawable(context.resources.getDrawable(theme.selectedIcon()))
            binding.ivTheme1Check.visibility = View.INVISIBLE
            binding.ivTheme2Check.visibility = View.VISIBLE
        }
        binding.themePanel.background = context.resources.getDrawable(theme.sectionBackground())
        val soundStatus = SettingsManager.getSettingStatus(context, SettingType.SOUND)
        if (soundStatus == SettingStatus.ON)
            binding.ivSound.setImageDrawable(context.resources.getDrawable(theme.toggleEnabledRes()))
        else
            binding.ivSound.setImageDrawable(context.resources.getDrawable(R.drawable.toggle_disabled))

        binding.settingsContainer.background = context.resources.getDrawable(theme.backgroundDrawable())
        binding.tvTitle.setTextColor(context.resources.getColor(theme.textColor()))
        binding.tvSound.setTextColor(context.resources.getColor(theme.textColor()))
        binding.tvPrivacyPolicy.setTextColor(context.resources.getColor(theme.textColor()))
        binding.tvRevokeConsent.setTextColor(context.resources.getColor(theme.textColor()))
        binding.linksPanel.background = context.resources.getDrawable(theme.sectionBackground())
        binding.tvTheme.setTextColor(context.resources.getColor(theme.accentTextColor()))

        binding.ivTheme1.setImageDrawable(context.resources.getDrawable(R.drawable.ic_theme_1))
        binding.ivTheme2.setImageDrawable(context.resources.getDrawable(R.drawable.ic_theme_2))

        binding.boardPanel.background = context.resources.getDrawable(theme.sectionBackground())
        binding.piecePanel.background = context.resources.getDrawable(theme.sectionBackground())
        binding.tvBoards.setTextColor(context.resources.getColor(theme.accentTextColor()))
        binding.tvPieces.setTextColor(context.resources.getColor(theme.accentTextColor()))
        binding.tvFollow.setTextColor(context.resources.getColor(theme.accentTextColor()))
    }

    /**
     * Closes the settings panel first and then asks the consent platform to show its privacy
     * options form over the given activity. When the form is dismissed, onConsentInfoUpdated
     * re-checks whether the revoke entry is still needed.
     */
    private fun onRevokeConsentClick(
        callback: CloseListener, activity: Activity, view: SettingsView, it: View?
    ) {
        callback.onClose()
        AppAnalytics.trackEvent(
            "AdmobConsentRevokeCTAClick",
            "AdmobConsentRevokeCTAClick",
            "AdmobConsentRevokeCTAClick",
            "AdmobConsentRevokeCTAClick"
        )
        UserMessagingPlatform.showPrivacyOptionsForm(
            activity
        ) { onConsentInfoUpdated(activity, view, it) }
    }

    /**
     * Runs after the privacy options form closes. If the consent manager no longer requires
     * privacy options, the revoke entry is hidden; any exception from that check is logged instead
     * of thrown.
     */
    private fun onConsentInfoUpdated(
        activity: Activity, view: SettingsView, it: FormError?
    ) {
        try {
            if (!AdmobConsentManager.getInstance(activity).isPrivacyOptionsRequired()) {
                view.binding.tvRevokeConsent.visibility = View.GONE
            }
        } catch (ex: Exception) {
            SDKLoggingHelper.logException(view.javaClass.simpleName, ex)
        }
    }

    /**
     * On its first call for a type, builds the list; after that, refreshes it with the SDK's
     * current supported active-or-purchased products and the selected item's product id. Any type
     * other than BOARD is handled as pieces. In both cases a scroll to the selected item is posted
     * 100 ms later, so it runs after the list has had time to take the new data.
     */
    private fun setupProductList(productType: IAMProductType) {
        if (productType == IAMProductType.BOARD) {
            if (boardAdapter == null) {
                boardAdapter = ProductAdapter(
                    context,
                    SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(productType),
                    Board.selectedBoardType().productId()
                ).apply {
                    setListener(object : ProductAdapter.ProductAdapterListener {
                        override fun onPurchaseClick(product: IAMUserProduct) {
                            // Watch-ad wins whenever the product offers it; otherwise the
                            // product's own currency is used. For example, a board with watch-ad
                            // available logs BoardPurchaseClick_ followed by WATCH_AD's
                            // description and opens the popup with watch-ad preselected.
                            val currency =
                                if (product.isWatchAdCurrencyAvailable) IAMCurrency.WATCH_AD else product.product.currency()
                            IAMGoogleAnalytics.sendCustomEvent(
                                "BoardPurchaseClick",
                                "BoardPurchaseClick",
                                "BoardPurchaseClick",
                                "BoardPurchaseClick_${currency.description()}"
                            )
                            showPurchasePopup(product, currency)
                        }

                        override fun onItemClick(product: IAMUserProduct) {
                            // Owned boards are selected at once. Their id must map to a Board,
                            // because the !! throws otherwise. Unowned boards open the purchase
                            // popup with no preselected currency.
                            if (product.isPurchased) {
                                IAMGoogleAnalytics.sendCustomEvent(
                                    "SelectBoardClick",
                                    "SelectBoardClick",
                                    "SelectBoardClick",
                                    "SelectBoardClick_Purchased"
                                )
                                Board.setSelectedBoardType(Board.boardByProductId(product.productId)!!)
                                AppAnalytics.trackEvent(
                                    "BoardSelectedNew",
                                    product.productId, "Manual", "${product.productId} Manual"
                                )
                            } else {
                                IAMGoogleAnalytics.sendCustomEvent(
                                    "SelectBoardClick",
                                    "SelectBoardClick",
                                    "SelectBoardClick",
                                    "SelectBoardClick_StartPurchase"
                                )
                                showPurchasePopup(product)
                            }
                        }
                    })
                }
                // Attached only once; later calls take the else branch and update the existing
                // adapter instead of replacing it.
                binding.rvBoards.adapter = this.boardAdapter
            } else
                boardAdapter?.update(
                    SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(productType),
                    Board.selectedBoardType().productId()
                )
            binding.rvBoards.postDelayed({ scrollToSelectedBoard() }, 100)
        } else {
            if (pieceAdapter == null) {
                pieceAdapter = ProductAdapter(
                    context,
                    SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(IAMProductType.PIECE),
                    PieceSet.selectedPieceType().productId()
                ).apply {
                    setListener(object : ProductAdapter.ProductAdapterListener {
                        override fun onPurchaseClick(product: IAMUserProduct) {
                            // Same currency choice as for boards: watch-ad when available,
                            // otherwise the product's own currency.
                            val currency =
                                if (product.isWatchAdCurrencyAvailable) IAMCurrency.WATCH_AD else product.product.currency()
                            IAMGoogleAnalytics.sendCustomEvent(
                                "PiecePurchaseClick",
                                "PiecePurchaseClick",
                                "PiecePurchaseClick",
                                "PiecePurchaseClick_${currency.description()}"
                            )
                            showPurchasePopup(product, currency)
                        }

                        override fun onItemClick(product: IAMUserProduct) {
                            // Owned piece sets are selected directly, with the same non-null
                            // requirement on the id lookup; others open the purchase popup without
                            // a preset currency.
                            if (product.isPurchased) {
                                IAMGoogleAnalytics.sendCustomEvent(
                                    "SelectPieceClick",
                                    "SelectPieceClick",
                                    "SelectPieceClick",
                                    "SelectPieceClick_Purchased"
                                )
                                PieceSet.setSelectedPieceType(PieceSet.pieceSetByProductId(product.productId)!!)
                                AppAnalytics.trackEvent(
                                    "PieceSelectedNew",
                                    product.productId, "Manual", "${product.productId} Manual"
                                )
                            } else {
                                IAMGoogleAnalytics.sendCustomEvent(
                                    "SelectPieceClick",
                                    "SelectPieceClick",
                                    "SelectPieceClick",
                                    "SelectPieceClick_StartPurchase"
                                )
                                showPurchasePopup(product)
                            }
                        }
                    })
                }
                binding.rvPieces.adapter = this.pieceAdapter
            } else pieceAdapter?.update(
                SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(IAMProductType.PIECE),
                PieceSet.selectedPieceType().productId()
            )
            binding.rvPieces.postDelayed({ scrollToSelectedPiece() }, 100)
        }
    }

    /**
     * Posted only after setupProductList has created boardAdapter, so the !! holds. A position of
     * -1 means no item matches the selected id, and the list is left where it is.
     */
    private fun scrollToSelectedBoard() {
        val pos = boardAdapter!!.selectedPosition()
        if (pos != -1) binding.rvBoards.smoothScrollToPosition(pos)
    }

    /**
     * Same as scrollToSelectedBoard, for the piece list.
     */
    private fun scrollToSelectedPiece() {
        val pos = pieceAdapter!!.selectedPosition()
        if (pos != -1) binding.rvPieces.smoothScrollToPosition(pos)
    }

    /**
     * Each list gets a horizontal, non-reversed layout manager before its adapter is built. Fixed
     * size tells RecyclerView that item changes do not resize the list itself.
     */
    private fun setupRecyclerViews() {
        binding.rvBoards.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvBoards.setHasFixedSize(true)
        setupProductList(IAMProductType.BOARD)
        binding.rvPieces.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPieces.setHasFixedSize(true)
        setupProductList(IAMProductType.PIECE)
    }

    /**
     * Shows popupView and hands it to the store SDK's inventory popup. The context must be an
     * Activity or the cast throws. Network and reward-ad requests are forwarded only when the
     * context is a BaseActivity and are dropped otherwise. selectedCurrency is null for item taps
     * and set for purchase-button taps.
     */
    private fun showPurchasePopup(userProduct: IAMUserProduct, selectedCurrency: IAMCurrency? = null) {
        binding.popupView.visibility = View.VISIBLE
        IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(userProduct,
            context as Activity,
            binding.popupView, object : IAMStoreViewCallback {
                override fun handleNoNetwork() {
                    (context as? BaseActivity)?.handleNoNetwork()
                }

                // On close, the popup is emptied and hidden, then the product is fetched again by
                // id so a purchase made in the popup is seen. A now-owned product is auto-selected
                // by its type, with any non-board type treated as a piece set. Both lists are then
                // refreshed so ownership and selection update.
                override fun iamClose() {
                    binding.popupView.removeAllViews()
                    binding.popupView.visibility = View.INVISIBLE
                    SelriVioSDK.getInstance().getClientSupportedUserProductByProductId(userProduct.productId)?.let { product ->
                        if (product.isPurchased) {
                            if (userProduct.productType == IAMProductType.BOARD) {
                                Board.setSelectedBoardType(Board.boardByProductId(product.productId)!!)
                                AppAnalytics.trackEvent(
                                    "BoardSelectedNew",
                                    product.productId, "Manual", "${product.productId} Manual"
                                )
                            } else {
                                PieceSet.setSelectedPieceType(PieceSet.pieceSetByProductId(product.productId)!!)
                                AppAnalytics.trackEvent(
                                    "PieceSelectedNew",
                                    product.productId, "Manual", "${product.productId} Manual"
                                )
                            }
                        }
                    }
                    setupProductList(IAMProductType.BOARD)
                    setupProductList(IAMProductType.PIECE)
                }

                override fun iamLoadRewardAd() {
                    (context as? BaseActivity)?.iamLoadRewardAd()
                }

                override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                    (context as? BaseActivity)?.iamShowRewardAd(rewardAdCallback)
                }

                override fun notPermanentUser(product: IAMProduct) {
                    (context as? BaseActivity)?.onNotPermanentUser(product)
                }
            }, "Settings", selectedCurrency = selectedCurrency
        )
    }

    companion object {
        /**
         * Inflates the layout without attaching it, clears whatever the root held, adds the panel
         * and starts it. The layout's root must be a SettingsView or the cast throws. A screen
         * view is then reported to the store analytics.
         */
        fun showInto(
            activity: Activity,
            rootView: ViewGroup,
            callback: CloseListener,
            callingSource: Int,
            adManager: SelriVioAdManager? = null
        ) {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.settings_view, rootView, false)
            rootView.removeAllViews()
            rootView.addView(view)
            (view as SettingsView).show(callback, callingSource, rootView, activity, adManager)
            IAMGoogleAnalytics.sendTracker("SettingsView")
        }
    }

    /**
     * Order matters: the listener and binding are set before applyTheme, bindClickListeners and
     * setupRecyclerViews, which all read binding. The panel then slides from rootView's height up
     * to its resting place over 200 ms; with a 1600-pixel root it starts 1600 pixels down. If the
     * root has not been measured yet, its height is 0 and the panel appears without sliding.
     */
    fun show(
        callback: CloseListener,
        callingSource: Int,
        rootView: ViewGroup,
        activity: Activity,
        adManager: SelriVioAdManager?
    ) {
        this.callback = callback
        this.callingSource = callingSource
        binding = SettingsViewBinding.bind(this)
        applyTheme(theme)
        bindClickListeners()
        setupRecyclerViews()

        // Only calling source 3 shows the privacy policy and consent options
        if (callingSource != 3)
            binding.tvPrivacyPolicy.visibility = View.GONE

        val rSettings = binding.settingsContainer
        rSettings.translationY = rootView.height.toFloat()
        rSettings.visibility = View.VISIBLE
        rSettings
            .animate()
            .translationY(0.0f)
            .setDuration(200)
            .setListener(null)
        rootView.visibility = View.VISIBLE

        // The revoke entry's tap handler uses the activity passed to show, not this view's
        // context.
        if (callingSource == 3 &&
            AdmobConsentManager.getInstance(activity).isPrivacyOptionsRequired()
        ) {
            binding.tvRevokeConsent.visibility = View.VISIBLE
            binding.tvRevokeConsent.setOnClickListener {
                onRevokeConsentClick(
                    callback, activity,
                    this, it
                )
            }
        } else {
            binding.tvRevokeConsent.visibility = View.GONE
        }
    }

    /**
     * If the purchase popup is open and its first child handles back itself, the press goes to
     * that child; otherwise the whole panel closes through the listener, which requires show to
     * have run.
     */
    override fun onBackPressed() {
        if (binding.popupView.visibility == View.VISIBLE && binding.popupView.childCount != 0 && binding.popupView.getChildAt(
                0
            ) is IAMBackHandleView
        ) (binding.popupView.getChildAt(0) as IAMBackHandleView).onBackPressed()
        else callback.onClose()
    }

    /**
     * Implemented by the host to dismiss the panel. It is called from back handling, the back icon
     * callback and the consent revoke tap.
     */
    interface CloseListener {
        fun onClose()
    }
}
