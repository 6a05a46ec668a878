/*
 * A single method that receives the DataRefreshType naming what kind of data changed.
 */
package com.selrivio.inappmarket.data.entity

/**
 * Registered per screen with SelriVioSDK.registerIAMDataRefreshCallback; called on the main thread
 * after products, transactions or the gems balance changed.
 */
interface IAMDataRefreshCallback {
    fun onDataRefresh(refreshType: DataRefreshType)
}
