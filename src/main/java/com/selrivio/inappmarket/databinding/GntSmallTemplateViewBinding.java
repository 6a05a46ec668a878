/*
 * Binds the gnt_small_template_view layout, whose root is a NativeAdView from the Google Mobile
 * Ads SDK, exposing its text views, icon, rating bar, guideline and inner layouts as typed fields.
 * inflate creates the view tree and hands its root to bind. Bind resolves ten required ids below
 * the root and throws on the first absent one. The root is cast to NativeAdView and stored twice,
 * as the private root and as nativeAdView.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class GntSmallTemplateViewBinding {
  /**
   * Typed as NativeAdView rather than a ConstraintLayout, so getRoot hands back the ad container
   * view directly.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adNotificationView;

  @NonNull
  public final ConstraintLayout clAd;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView cta;

  /**
   * Required like every other field here, unlike the optional guideline in the friends list
   * binding; a missing guideline60 fails bind.
   */
  @NonNull
  public final Guideline guideline60;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView primary;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final TextView secondary;

  private GntSmallTemplateViewBinding(@NonNull NativeAdView rootView,
      @NonNull TextView adNotificationView, @NonNull ConstraintLayout clAd,
      @NonNull ConstraintLayout content, @NonNull TextView cta, @NonNull Guideline guideline60,
      @NonNull ImageView icon, @NonNull NativeAdView nativeAdView, @NonNull TextView primary,
      @NonNull RatingBar ratingBar, @NonNull LinearLayout rowTwo, @NonNull TextView secondary) {
    this.rootView = rootView;
    this.adNotificationView = adNotificationView;
    this.clAd = clAd;
    this.content = content;
    this.cta = cta;
    this.guideline60 = guideline60;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
    this.primary = primary;
    this.ratingBar = ratingBar;
    this.rowTwo = rowTwo;
    this.secondary = secondary;
  }

  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is neither attached nor given container LayoutParams; add
   * getRoot() to a container afterwards.
   */
  @NonNull
  public static GntSmallTemplateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GntSmallTemplateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the NativeAdView as the returned view, which bind casts; with true
    // the inflater would return parent instead, and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.gnt_small_template_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so if both cta and secondary are absent, only cta is named in
   * the error.
   */
  @NonNull
  public static GntSmallTemplateViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.ad_notification_view;
      TextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      id = R.id.clAd;
      ConstraintLayout clAd = ViewBindings.findChildViewById(rootView, id);
      if (clAd == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cta;
      TextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.guideline60;
      Guideline guideline60 = ViewBindings.findChildViewById(rootView, id);
      if (guideline60 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // findChildViewById never matches rootView itself, so the root is cast instead; a root that
      // is not a NativeAdView throws ClassCastException.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.secondary;
      TextView secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed.
      return new GntSmallTemplateViewBinding((NativeAdView) rootView, adNotificationView, clAd,
          content, cta, guideline60, icon, nativeAdView, primary, ratingBar, rowTwo, secondary);
    }
    // id holds the last id tried, the one whose lookup returned null, and becomes a
    // package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
