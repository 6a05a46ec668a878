/*
 * Bundles the nine views of one native ad layout, so an implementation can assign them to the
 * NativeAdView's asset slots and fill them.
 */
package com.selrivio.ads.nativeads

import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView

/**
 * Being a data class, two holders compare equal only when all nine view references are equal.
 */
data class SelriVioNativeAdViewHolder (val mediaView: MediaView,
                                      val headlineView: TextView,
                                      val callToActionView: Button,
                                      val iconView: ImageView,
                                      val starRatingView: RatingBar,
                                      val advertiserView: TextView,
                                      val bodyView: TextView,
                                      val storeView: TextView,
                                      val priceView: TextView)
