/*
 * Holds a fixed set of style values, colours, art and a typeface, for the SDK's screens, assembled
 * through a mutable Builder. Callers set values on the Builder either through its chaining methods
 * or by assigning its public properties, then call build(). The SDKTheme constructor copies each
 * builder property once into a read-only field, so later changes to the builder never reach a
 * theme already built. Ints that were never set stay 0 and the typeface stays null. Most fields
 * carry @JvmField, so Java code reads them as plain public fields.
 */
package com.selrivio.sdk.entity

import android.graphics.Typeface

/**
 * The constructor is public, so SDKTheme(builder) and builder.build() give the same result.
 */
class SDKTheme(b: Builder) {
    @JvmField
    val iconBGColor: Int = b.iconBGColor
    @JvmField
    val containerListItemBG: Int = b.containerListItemBG
    @JvmField
    val popupBG: Int = b.popupBG
    @JvmField
    val popupFG: Int = b.popupFG
    @JvmField
    val popupBtnBG: Int = b.popupBtnBG
    @JvmField
    val popupBtnTextColor: Int = b.popupBtnTextColor

    /**
     * Like every other field, this is copied once from the builder and cannot change afterwards.
     */
    @JvmField
    val btnClose: Int = b.btnClose

    /**
     * The only nullable field; it is null unless a typeface was set, so readers must handle null.
     */
    @JvmField
    val fontTypeface: Typeface? = b.fontTypeface

    @JvmField
    val primaryTextColor: Int = b.primaryTextColor
    @JvmField
    val secondaryTextColor: Int = b.secondaryTextColor

    /**
     * Kept separate from btnClose, so the two can hold different values.
     */
    @JvmField
    val btnStoreClose: Int = b.btnStoreClose

    /**
     * Holds whatever Int the builder held, with no validation, so 0 passes through unchanged.
     */
    @JvmField
    val loaderIcon: Int = b.loaderIcon


    @JvmField
    val noNetworkIcon: Int = b.noNetworkIcon

    /**
     * Read directly from the builder property of the same name, like every field in this class.
     */
    @JvmField
    val badgeRevealBG: Int = b.badgeRevealBG

    /**
     * popupCtaBG and popupCtaTextColor are set as a pair through their own chaining methods.
     */
    @JvmField
    val popupCtaBG: Int = b.popupCtaBG

    @JvmField
    val popupCtaTextColor: Int = b.popupCtaTextColor

    /** Colours and art of the View sign-in popup and loader (SDKActivity). */
    @JvmField
    val primaryLoaderColor: Int = b.primaryLoaderColor
    /**
     * Copies its builder property, which also has a chaining method of the same name.
     */
    @JvmField
    val popupPrimaryTextColor: Int = b.popupPrimaryTextColor
    @JvmField
    val popupHighlightTextColor: Int = b.popupHighlightTextColor
    /**
     * waitingRoomCircleVSBG and waitingRoomCircleVSTextColor are the last pair with chaining
     * methods; the fields below can only be set through property assignment.
     */
    @JvmField
    val waitingRoomCircleVSBG: Int = b.waitingRoomCircleVSBG
    @JvmField
    val waitingRoomCircleVSTextColor: Int = b.waitingRoomCircleVSTextColor

    /** Art and colours of the View waiting room (QuickMatchActivity). */
    @JvmField val screenBG: Int = b.screenBG
    @JvmField val toolbarBGSmall: Int = b.toolbarBGSmall
    @JvmField val toolbarTitlePrimaryColor: Int = b.toolbarTitlePrimaryColor
    @JvmField val waitingRoomPrimaryCardBG: Int = b.waitingRoomPrimaryCardBG
    @JvmField val waitingRoomPrimaryCardTextColor: Int = b.waitingRoomPrimaryCardTextColor
    @JvmField val waitingRoomPrimaryCardSecondaryTextColor: Int = b.waitingRoomPrimaryCardSecondaryTextColor
    @JvmField val waitingRoomShareCardBG: Int = b.waitingRoomShareCardBG
    @JvmField val waitingRoomShareCardTextColor: Int = b.waitingRoomShareCardTextColor
    @JvmField val waitingRoomWhatsAppShare: Int = b.waitingRoomWhatsAppShare
    @JvmField val waitingRoomOtherShare: Int = b.waitingRoomOtherShare

    /** Art and colours of the View friends screen (FriendsActivity, its tabs, lists and search). */
    @JvmField val tabSelectedTextColor: Int = b.tabSelectedTextColor
    /**
     * Selected and disabled tabs each keep their own text and background values.
     */
    @JvmField val tabSelectedBG: Int = b.tabSelectedBG
    @JvmField val tabDisabledTextColor: Int = b.tabDisabledTextColor
    @JvmField val tabDisabledBG: Int = b.tabDisabledBG
    @JvmField val toolbarTitleSecondaryColor: Int = b.toolbarTitleSecondaryColor
    @JvmField val primaryButtonTextColor: Int = b.primaryButtonTextColor
    @JvmField val primaryButtonBG: Int = b.primaryButtonBG
    @JvmField val disabledButtonBG: Int = b.disabledButtonBG
    @JvmField val listContainerBG: Int = b.listContainerBG
    @JvmField val listContainerNoteTextColor: Int = b.listContainerNoteTextColor
    @JvmField val gridItemBG: Int = b.gridItemBG
    @JvmField val gridItemFG: Int = b.gridItemFG
    @JvmField val gridItemClose: Int = b.gridItemClose
    @JvmField val gridItemBtnBG: Int = b.gridItemBtnBG
    @JvmField val gridItemBtnTextColor: Int = b.gridItemBtnTextColor
    @JvmField val gridItemTextColor: Int = b.gridItemTextColor
    @JvmField val containerListItemPrimaryTextColor: Int = b.containerListItemPrimaryTextColor
    @JvmField val containerListItemPrimaryBtnTextColor: Int = b.containerListItemPrimaryBtnTextColor
    @JvmField val containerListItemPrimaryBtnBG: Int = b.containerListItemPrimaryBtnBG
    @JvmField val popupInputBG: Int = b.popupInputBG
    @JvmField val popupInputTextColor: Int = b.popupInputTextColor
    @JvmField val popupInputHintColor: Int = b.popupInputHintColor
    @JvmField val popupInputCursorDrawable: Int = b.popupInputCursorDrawable
    /** Art and colours of the View profile screens (ProfileActivity, ProfileActivityV2). */
    @JvmField val bottomSheetPrimaryColor: Int = b.bottomSheetPrimaryColor
    /**
     * The bottom-sheet values are copied independently of the popup values above, so the two
     * surfaces can differ.
     */
    @JvmField val bottomSheetBG: Int = b.bottomSheetBG
    @JvmField val bottomSheetInputBG: Int = b.bottomSheetInputBG
    @JvmField val bottomSheetInputTextColor: Int = b.bottomSheetInputTextColor
    @JvmField val bottomSheetInputHintColor: Int = b.bottomSheetInputHintColor
    @JvmField val bottomSheetInputCursorDrawable: Int = b.bottomSheetInputCursorDrawable
    @JvmField val bottomSheetPrimaryButtonBG: Int = b.bottomSheetPrimaryButtonBG
    @JvmField val bottomSheetPrimaryButtonTextColor: Int = b.bottomSheetPrimaryButtonTextColor
    @JvmField val bottomSheetSecondaryButtonBG: Int = b.bottomSheetSecondaryButtonBG
    @JvmField val bottomSheetSecondaryButtonTextColor: Int = b.bottomSheetSecondaryButtonTextColor
    @JvmField val disabledButtonTextColor: Int = b.disabledButtonTextColor
    @JvmField val dropDownItemBG: Int = b.dropDownItemBG
    /**
     * Copied as given, like every field.
     */
    @JvmField val btnBack: Int = b.btnBack
    @JvmField val avatarBG: Int = b.avatarBG
    val avatarSelectedTick: Int = b.avatarSelectedTick
    @JvmField val avatarPurchasedBG: Int = b.avatarPurchasedBG
    @JvmField val avatarPurchasedTextColor: Int = b.avatarPurchasedTextColor
    /**
     * The only String field; it is non-null and copied from the builder as given.
     */
    @JvmField val avatarPurchasedText: String = b.avatarPurchasedText
    @JvmField val avatarPriceBG: Int = b.avatarPriceBG
    @JvmField val avatarPriceTextColor: Int = b.avatarPriceTextColor
    @JvmField val avatarPriceImg: Int = b.avatarPriceImg
    /** The View invitation inbox's decline buttons and the older waiting room (SharedRoomActivity). */
    @JvmField val containerListItemSecondaryBtnBG: Int = b.containerListItemSecondaryBtnBG
    /**
     * Decline-button colours are kept apart from the primary button colours above.
     */
    @JvmField val containerListItemSecondaryBtnTextColor: Int = b.containerListItemSecondaryBtnTextColor
    @JvmField val primaryColor: Int = b.primaryColor
    @JvmField val cardBorderColor: Int = b.cardBorderColor
    /**
     * Every field in this class has a builder property of the same name, so adding a field means
     * adding both.
     */
    @JvmField val secondaryPopupBG: Int = b.secondaryPopupBG

    /**
     * Mutable holder with a no-argument constructor; a single instance can be changed and built
     * again and again.
     */
    class Builder {
        /**
         * Every Int property starts at 0 and keeps that value unless it is assigned.
         */
        var iconBGColor: Int = 0
        var containerListItemBG: Int = 0
        var popupBG: Int = 0
        var popupFG: Int = 0
        var popupBtnBG: Int = 0
        var popupBtnTextColor: Int = 0

        var btnClose: Int = 0

        /**
         * Null until a typeface is given.
         */
        var fontTypeface: Typeface? = null

        var primaryTextColor: Int = 0
        var secondaryTextColor: Int = 0
        var btnStoreClose: Int = 0
        var loaderIcon: Int = 0
        var noNetworkIcon: Int = 0
        var badgeRevealBG: Int = 0
        var popupCtaBG: Int = 0
        var popupCtaTextColor: Int = 0
        var primaryLoaderColor: Int = 0
        var popupPrimaryTextColor: Int = 0
        var popupHighlightTextColor: Int = 0
        var waitingRoomCircleVSBG: Int = 0
        var waitingRoomCircleVSTextColor: Int = 0
        /**
         * From this property down there is no chaining method. Kotlin callers assign the property,
         * often inside apply. Java callers use the generated void setter such as setScreenBG,
         * which cannot be chained.
         */
        var screenBG: Int = 0
        var toolbarBGSmall: Int = 0
        var toolbarTitlePrimaryColor: Int = 0
        var waitingRoomPrimaryCardBG: Int = 0
        var waitingRoomPrimaryCardTextColor: Int = 0
        var waitingRoomPrimaryCardSecondaryTextColor: Int = 0
        var waitingRoomShareCardBG: Int = 0
        var waitingRoomShareCardTextColor: Int = 0
        var waitingRoomWhatsAppShare: Int = 0
        var waitingRoomOtherShare: Int = 0
        var tabSelectedTextColor: Int = 0
        var tabSelectedBG: Int = 0
        var tabDisabledTextColor: Int = 0
        var tabDisabledBG: Int = 0
        var toolbarTitleSecondaryColor: Int = 0
        var primaryButtonTextColor: Int = 0
        var primaryButtonBG: Int = 0
        var disabledButtonBG: Int = 0
        var listContainerBG: Int = 0
        var listContainerNoteTextColor: Int = 0
        var gridItemBG: Int = 0
        var gridItemFG: Int = 0
        var gridItemClose: Int = 0
        var gridItemBtnBG: Int = 0
        var gridItemBtnTextColor: Int = 0
        var gridItemTextColor: Int = 0
        var containerListItemPrimaryTextColor: Int = 0
        var containerListItemPrimaryBtnTextColor: Int = 0
        var containerListItemPrimaryBtnBG: Int = 0
        var popupInputBG: Int = 0
        var popupInputTextColor: Int = 0
        var popupInputHintColor: Int = 0
        var popupInputCursorDrawable: Int = 0
        var bottomSheetPrimaryColor: Int = 0
        var bottomSheetBG: Int = 0
        var bottomSheetInputBG: Int = 0
        var bottomSheetInputTextColor: Int = 0
        var bottomSheetInputHintColor: Int = 0
        var bottomSheetInputCursorDrawable: Int = 0
        var bottomSheetPrimaryButtonBG: Int = 0
        var bottomSheetPrimaryButtonTextColor: Int = 0
        var bottomSheetSecondaryButtonBG: Int = 0
        var bottomSheetSecondaryButtonTextColor: Int = 0
        var disabledButtonTextColor: Int = 0
        var dropDownItemBG: Int = 0
        var btnBack: Int = 0
        var avatarBG: Int = 0
        var avatarSelectedTick: Int = 0
        var avatarPurchasedBG: Int = 0
        var avatarPurchasedTextColor: Int = 0
        /**
         * Typed as non-null String, so the builder cannot hold null here.
         */
        var avatarPurchasedText: String = ""
        var avatarPriceBG: Int = 0
        var avatarPriceTextColor: Int = 0
        var avatarPriceImg: Int = 0
        var containerListItemSecondaryBtnBG: Int = 0
        var containerListItemSecondaryBtnTextColor: Int = 0
        var primaryColor: Int = 0
        var cardBorderColor: Int = 0
        var secondaryPopupBG: Int = 0

        /**
         * Each chaining method assigns one property and returns this same Builder through apply,
         * so calls chain and a repeated call overwrites the earlier value.
         */
        fun iconBGColor(iconColor: Int) = apply { this.iconBGColor = iconColor }
        /**
         * The parameter name differs from the property name, but the value still lands in
         * containerListItemBG.
         */
        fun containerListItemBG(containerColor: Int) =
            apply { this.containerListItemBG = containerColor }

        fun popupBG(popupBG: Int) = apply { this.popupBG = popupBG }
        fun popupFG(popupFG: Int) = apply { this.popupFG = popupFG }
        fun popupBtnBG(popupBtnBG: Int) = apply { this.popupBtnBG = popupBtnBG }
        fun popupBtnTextColor(popupBtnTextColor: Int) =
            apply { this.popupBtnTextColor = popupBtnTextColor }
        fun btnClose(btnClose: Int) = apply { this.btnClose = btnClose }
        /**
         * Accepts null, which clears a typeface set earlier.
         */
        fun fontTypeface(typeface: Typeface?) = apply { this.fontTypeface = typeface }
        fun primaryTextColor(primaryTextColor: Int) =
            apply { this.primaryTextColor = primaryTextColor }

        fun secondaryTextColor(secondaryTextColor: Int) =
            apply { this.secondaryTextColor = secondaryTextColor }

        fun btnStoreClose(btnStoreClose: Int) = apply { this.btnStoreClose = btnStoreClose }

        fun loaderIcon(loaderIcon: Int) = apply { this.loaderIcon = loaderIcon }
        fun noNetworkIcon(noNetworkIcon: Int) = apply { this.noNetworkIcon = noNetworkIcon }
        fun badgeRevealBG(badgeRevealBG: Int) = apply { this.badgeRevealBG = badgeRevealBG }
        fun popupCtaBG(popupCtaBG: Int) = apply { this.popupCtaBG = popupCtaBG }
        fun popupCtaTextColor(popupCtaTextColor: Int) = apply { this.popupCtaTextColor = popupCtaTextColor }
        /**
         * These setters name their parameter color or drawable but only assign it; nothing checks
         * the value.
         */
        fun primaryLoaderColor(color: Int) = apply { this.primaryLoaderColor = color }
        fun popupPrimaryTextColor(color: Int) = apply { this.popupPrimaryTextColor = color }
        fun popupHighlightTextColor(color: Int) = apply { this.popupHighlightTextColor = color }
        fun waitingRoomCircleVSBG(drawable: Int) = apply { this.waitingRoomCircleVSBG = drawable }
        fun waitingRoomCircleVSTextColor(color: Int) = apply { this.waitingRoomCircleVSTextColor = color }
        /**
         * Each call returns a new SDKTheme holding the builder's current values, so later edits
         * affect only later builds.
         */
        fun build() = SDKTheme(this)
    }
}
