/*
 * Gives the store's V2 popup classes and the data layer's purchase state shorter names inside this
 * package.
 */
package com.selrivio.inappmarket.ui.store

/** The product popup and the marketing popup are the V2 views; these are their other names. */
typealias IAMInventoryProductPopupView = IAMInventoryProductPopupViewV2

typealias IAMInventoryProductMarketingPopupView = IAMInventoryProductMarketingPopupViewV2

typealias PurchaseRequestState = com.selrivio.inappmarket.data.entity.PurchaseRequestState
