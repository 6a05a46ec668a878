/*
 * Builds the store screen inside a host container and keeps it in step with the product data.
 * showInAppMarketView inflates the layout, swaps it into the container and calls onCreateView.
 * onCreateView binds the views, creates a tab for every supported product type and a grid section
 * for pieces, boards and avatars, and then fills everything through populate. populate is the
 * single refresh path: purchases, popup closes, data refreshes and reloads all rerun it, and it
 * derives each tab's visibility from its section. Popups open in an overlay container and talk to
 * the store through popupCallback, while the loader overlay marks an in-flight purchase that back
 * can cancel.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamLoaderViewBinding
import com.selrivio.inappmarket.databinding.IamStoreHeaderViewBinding
import com.selrivio.inappmarket.databinding.IamStoreInventoryViewBinding
import com.selrivio.inappmarket.databinding.IamStoreRemoveAdsViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.adapter.GemsProductAdapter
import com.selrivio.inappmarket.ui.store.adapter.InventoryProductAdapter
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * The in-app market: the gems header, a tab per product type the game supports, remove ads,
 * the gem packs (a free one for a rewarded ad, the others for money) and the game's items
 * (pieces, boards, avatars) with their gems prices. An item opens its product popup inside the
 * store; the store reloads when the popup closes.
 */
class IAMStoreView(context: Context, attributeSet: AttributeSet?) : IAMView(context, attributeSet) {

    /**
     * These are bound in onCreateView, which showInAppMarketView calls right after inflation.
     */
    private lateinit var source: String
    private lateinit var svStore: ScrollView
    private lateinit var llStoreTabs: LinearLayout
    private lateinit var flStoreRemoveAds: FrameLayout
    private lateinit var clStoreGems: View
    private lateinit var rvGemProducts: RecyclerView
    private lateinit var llStoreInventory: LinearLayout
    private lateinit var flStorePopupView: FrameLayout
    private lateinit var loaderView: IamLoaderViewBinding
    private lateinit var gemsAdapter: GemsProductAdapter
    /**
     * Linked maps keep the order in which the client lists its product types, so tabs and sections
     * are walked in display order.
     */
    private val inventorySections = LinkedHashMap<IAMProductType, IamStoreInventoryViewBinding>()
    private val tabs = LinkedHashMap<IAMProductType, View>()

    /** The host's callback, seen by the popups the store opens; closing one reloads the store. */
    private val popupCallback = object : IAMStoreViewCallback {
        // Closing a popup clears and hides the overlay, then repopulates so that purchases made in
        // the popup show up in the store.
        override fun iamClose() {
            flStorePopupView.removeAllViews()
            flStorePopupView.gone()
            reloadView()
        }

        override fun iamLoadRewardAd() = callback.iamLoadRewardAd()

        override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) =
            callback.iamShowRewardAd(rewardAdCallback)

        // A request for the gems tab scrolls the store instead of being forwarded to the host.
        override fun iamShowGemsTab() = scrollToSection(IAMProductType.GEMS)

        override fun handleNoNetwork() = callback.handleNoNetwork()

        override fun notPermanentUser(product: IAMProduct) = callback.notPermanentUser(product)

        override fun skipGemsCollectAnim(): Boolean = callback.skipGemsCollectAnim()
    }

    /**
     * Order matters here. Views are looked up before anything touches them, and tabs and sections
     * must exist before populate fills them. The first scroll is posted so it runs after layout,
     * when section tops are no longer zero.
     */
    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        defaultProduct: IAMProductType,
        source: String,
        selectedGemsProduct: IAMProduct?,
        autoOpenProductId: String?
    ) {
        onCreateView(SCREEN_NAME)
        this.callback = callback
        this.source = source
        // Each lookup uses !!, so a layout missing one of these ids fails here with a
        // NullPointerException.
        svStore = findViewById<ScrollView>(R.id.svStore)!!
        llStoreTabs = findViewById<LinearLayout>(R.id.llStoreTabs)!!
        flStoreRemoveAds = findViewById<FrameLayout>(R.id.flStoreRemoveAds)!!
        clStoreGems = findViewById<View>(R.id.clStoreGems)!!
        rvGemProducts = findViewById<RecyclerView>(R.id.rvGemProducts)!!
        llStoreInventory = findViewById<LinearLayout>(R.id.llStoreInventory)!!
        flStorePopupView = findViewById<FrameLayout>(R.id.flStorePopupView)!!
        loaderView = IamLoaderViewBinding.bind(findViewById<View>(R.id.storeLoaderView)!!)
        loaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))
        // The overlays take the taps meant for the store below them.
        loaderView.clLoaderView.setOnClickListener { }
        flStorePopupView.setOnClickListener { }
        hideLoaderView()

        findViewById<ImageView>(R.id.ivStoreClose)!!.apply {
            setImageDrawable(resources.getDrawable(theme.btnStoreClose))
            setOnClickListener {
                IAMGoogleAnalytics.sendCustomEvent("IAM_Store_Close", "IAM_Store", "IAM_Close", "IAM_Store_Close_$source")
                onCloseView(SCREEN_NAME)
            }
        }
        loadHeaderView(IamStoreHeaderViewBinding.bind(findViewById<View>(R.id.storeHeaderView)!!))
        findViewById<TextView>(R.id.tvGemsHeading)!!.typeface = theme.fontTypeface

        // The grid starts empty and is filled by populate.
        gemsAdapter = GemsProductAdapter(context, theme, emptyList()) { product, view -> onProductClick(this, product, view) }
        rvGemProducts.layoutManager = GridLayoutManager(context, GRID_COLUMNS)
        rvGemProducts.adapter = gemsAdapter

        val client = SelriVioSDK.getInstance().client
        for (productType in client.supportedInventoryProductsTypes()) {
            addTab(productType, client.storeHeading(productType, context))
            // Every supported type gets a tab, but only these three get an inventory section. Gems
            // and remove ads live in fixed containers of the layout. Any other type has no
            // section, so its tab stays hidden.
            if (productType == IAMProductType.PIECE || productType == IAMProductType.BOARD ||
                productType == IAMProductType.AVATARS
            ) {
                addInventorySection(productType, client.storeHeading(productType, context))
            }
        }
        populate()
        post { scrollToSection(defaultProduct) }

        // A preselected gem pack wins: when both arguments are set, only the purchase starts and
        // no item popup opens.
        if (selectedGemsProduct != null) {
            purchaseGems(selectedGemsProduct)
        } else if (autoOpenProductId != null) {
            // A null lookup result leaves nothing opened.
            IAMHelperService.getClientSupportedInventoryProductByProductId(autoOpenProductId)
                ?.let { openInventoryProduct(it) }
        }
    }

    private fun addTab(productType: IAMProductType, heading: String) {
        // The tab is inflated without attaching, so it is added explicitly and also recorded in
        // tabs for later visibility updates.
        val tab = LayoutInflater.from(context).inflate(R.layout.iam_store_tab, llStoreTabs, false) as TextView
        // An empty heading from the client falls back to a built-in title.
        tab.text = heading.ifEmpty { context.getString(tabTitle(productType)) }
        tab.typeface = theme.fontTypeface
        tab.setOnClickListener { onProductTypeClick(this, productType, it) }
        llStoreTabs.addView(tab)
        tabs[productType] = tab
    }

    /**
     * Any type not named here, GEMS included, maps to the gems title.
     */
    private fun tabTitle(productType: IAMProductType): Int = when (productType) {
        IAMProductType.REMOVE_ADS_PRODUCT -> R.string.remove_ads
        IAMProductType.PIECE -> R.string.piece
        IAMProductType.BOARD -> R.string.board
        IAMProductType.AVATARS -> R.string.avatars
        else -> R.string.gems
    }

    private fun addInventorySection(productType: IAMProductType, heading: String) {
        // The section is inflated attached, so sections are appended to llStoreInventory in the
        // order addInventorySection is called.
        val section = IamStoreInventoryViewBinding.inflate(LayoutInflater.from(context), llStoreInventory, true)
        section.tvInventoryHeading.text = heading.ifEmpty { context.getString(tabTitle(productType)) }
        section.tvInventoryHeading.typeface = theme.fontTypeface
        section.rvInventoryItems.layoutManager = GridLayoutManager(context, GRID_COLUMNS)
        section.rvInventoryItems.adapter =
            InventoryProductAdapter(context, theme, emptyList()) { openInventoryProduct(it) }
        inventorySections[productType] = section
    }

    /** Shows the store's products as they are now. */
    private fun populate() {
        // Remove ads is rebuilt first because sectionOf decides its tab's visibility from the
        // container's child count.
        populateRemoveAds()
        // The free pack, when there is one, comes first, followed by the real-money gem packs.
        // With a free pack and two paid ones the grid holds three items, one full row of three
        // columns.
        val gemProducts = listOfNotNull(IAMHelperService.watchAdProduct()) +
            IAMHelperService.getValidatedActiveProducts(IAMProductType.GEMS)
                .filter { it.currency() == IAMCurrency.REAL_MONEY }
        gemsAdapter.updateData(gemProducts)
        clStoreGems.visibility = if (gemProducts.isEmpty()) View.GONE else View.VISIBLE
        for ((productType, section) in inventorySections) {
            val products = IAMHelperService.getClientSupportedActiveOrPurchasedInventoryProducts(productType)
            (section.rvInventoryItems.adapter as InventoryProductAdapter).updateData(products)
            section.root.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        }
        // A tab shows only while its section has something to offer.
        for ((productType, tab) in tabs) {
            // A type with no section, such as remove ads once bought, yields null, and its tab is
            // hidden.
            tab.visibility = sectionOf(productType)?.visibility ?: View.GONE
        }
        refreshHeaderView()
    }

    private fun sectionOf(productType: IAMProductType): View? = when (productType) {
        IAMProductType.GEMS -> clStoreGems
        IAMProductType.REMOVE_ADS_PRODUCT -> if (flStoreRemoveAds.childCount > 0) flStoreRemoveAds else null
        else -> inventorySections[productType]?.root
    }

    private fun populateRemoveAds() {
        // Clearing first keeps repeated populate calls from stacking views. It also leaves the
        // container empty when the product is owned or unavailable.
        flStoreRemoveAds.removeAllViews()
        if (IAMHelperService.isRemoveAdsPurchased()) return
        val removeAdsProduct = IAMHelperService.removeAdsProduct() ?: return
        val removeAds = IamStoreRemoveAdsViewBinding.inflate(LayoutInflater.from(context), flStoreRemoveAds, true)
        removeAds.tvRemoveAdsTitle.text = removeAdsProduct.title
        removeAds.tvRemoveAdsPrice.text = removeAdsProduct.formattedPrice
        removeAds.tvGemsQuantity.text =
            IAMUIUtils.getFormattedNumber(removeAdsProduct.quantity + removeAdsProduct.extraQuantity)
        removeAds.clRemoveAds.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent("IAM_Store_RemoveAdsClick", "IAM_Store", "IAM_Click", "IAM_Store_RemoveAdsClick_$source")
            // The overlay is shown before the check and hidden again if the popup does not appear.
            flStorePopupView.visible()
            if (!IAMRemoveAdsPopupView.checkAndShowRemoveAdsPopupView(
                    context as Activity, flStorePopupView, popupCallback,
                    IAMRemoveAdsPopupView.INAPP_CTA_CLICK, source
                )
            ) {
                flStorePopupView.gone()
            }
        }
    }

    private fun openInventoryProduct(userProduct: IAMUserProduct) {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_Store_ProductClick", "IAM_Store", "IAM_Store_ProductClick_${userProduct.productId}", "IAM_Store_ProductClick_$source"
        )
        // The overlay must be visible before the popup is placed in it.
        flStorePopupView.visible()
        IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
            userProduct, context as Activity, flStorePopupView, popupCallback, source
        )
    }

    /** Gets a gem pack: the free pack after a rewarded ad, the others through Play Billing. */
    private fun purchaseGems(product: IAMProduct) {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_Store_GemsClick", "IAM_Store", "IAM_Store_GemsClick_${product.productId}", "IAM_Store_GemsClick_$source"
        )
        // The loader stays up until one of the two results arrives; pressing back while it is
        // visible cancels the request.
        showLoaderView()
        initiatePurchase(product, source, object : IAMPurchaseRequestViewCallback {
            override fun onPurchaseSuccess() {
                hideLoaderView()
                // After a success the store repopulates, which also refreshes the header and the
                // gem packs.
                populate()
            }

            override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                hideLoaderView()
            }
        })
    }

    private fun scrollToSection(productType: IAMProductType) {
        val section = sectionOf(productType)
        // Only a visible section is scrolled to; hidden or missing ones leave the scroll position
        // as it is.
        if (section != null && section.visibility == View.VISIBLE) {
            svStore.smoothScrollTo(0, sectionTop(section))
        }
    }

    /**
     * Sums top offsets up the parent chain until the scroll view, giving the section's position
     * within the scroll content. For example, a section 40 px into llStoreInventory, which sits
     * 600 px into the content, yields 640.
     */
    private fun sectionTop(section: View): Int {
        var top = 0
        var view: View? = section
        while (view != null && view !== svStore) {
            top += view.top
            view = view.parent as? View
        }
        return top
    }

    override fun onHeaderGemsClick() {
        scrollToSection(IAMProductType.GEMS)
    }

    override fun onBackPressed() {
        // Back goes first to an open popup that handles it, then cancels a request shown by the
        // loader, and only otherwise closes the store. A popup that does not handle back falls
        // through to these steps.
        val popup = if (flStorePopupView.childCount > 0) flStorePopupView.getChildAt(0) else null
        when {
            popup is IAMBackHandleView -> popup.onBackPressed()
            loaderView.clLoaderView.visibility == View.VISIBLE -> {
                cancelCurrentRequest()
                hideLoaderView()
            }
            else -> {
                IAMGoogleAnalytics.sendCustomEvent("IAM_Store_Back", "IAM_Store", "IAM_Close", "IAM_Store_Back_$source")
                onCloseView(SCREEN_NAME)
            }
        }
    }

    override fun showLoaderView() {
        loaderView.clLoaderView.visible()
        loaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        // The loader is made invisible rather than gone, so the overlay keeps its place in the
        // layout while hidden.
        loaderView.clLoaderView.invisible()
        loaderView.pbLoaderView.stopAnimation()
    }

    /**
     * The store counts as active exactly while it is attached to a container.
     */
    override fun isViewActive(): Boolean = parent != null

    /**
     * Data refreshes and reloads both rerun the full populate pass.
     */
    override fun onDataRefreshed() {
        populate()
    }

    override fun reloadView() {
        populate()
    }

    companion object {
        const val SCREEN_NAME = "IAMStoreView"
        /**
         * This column count is shared by the gem grid and every inventory section.
         */
        private const val GRID_COLUMNS = 3

        /**
         * Opens the store in [rootView] (which it fills, in place of what was shown there),
         * scrolled to [defaultProduct]. With [selectedGemsProduct] the purchase of that gem pack
         * starts at once; with [autoOpenProductId] that item's popup opens.
         */
        @JvmOverloads
        fun showInAppMarketView(
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            defaultProduct: IAMProductType,
            source: String,
            selectedGemsProduct: IAMProduct? = null,
            autoOpenProductId: String? = null
        ) {
            // The store is inflated unattached to get rootView's layout params, then swapped in as
            // the container's only child. The container is made visible before setup runs.
            val storeView = LayoutInflater.from(activity)
                .inflate(R.layout.iam_store_view, rootView, false) as IAMStoreView
            rootView.removeAllViews()
            rootView.addView(storeView)
            rootView.visibility = View.VISIBLE
            storeView.onCreateView(callback, defaultProduct, source, selectedGemsProduct, autoOpenProductId)
            IAMGoogleAnalytics.sendCustomEvent("IAM_Store_Shown", "IAM_Store", "IAM_Store_Shown_${defaultProduct.name}", "IAM_Store_Shown_$source")
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            // The rewarded ad loads while the store is open, for the free gem pack and the items
            // offered for ads.
            callback.iamLoadRewardAd()
        }

        /**
         * Static, so Java can call it directly. It forwards a gem-pack click to the given store's
         * purchaseGems.
         */
        @JvmStatic
        fun onProductClick(view: IAMStoreView, product: IAMProduct, v: View?) {
            view.purchaseGems(product)
        }

        /**
         * Forwards a tab click to the given store's scroll.
         */
        @JvmStatic
        fun onProductTypeClick(view: IAMStoreView, productType: IAMProductType, v: View?) {
            view.scrollToSection(productType)
        }
    }
}
