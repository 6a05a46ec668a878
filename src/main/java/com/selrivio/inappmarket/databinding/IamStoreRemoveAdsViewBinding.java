/*
 * Binds the remove-ads store layout, holding typed references to a background view, two images and
 * three text labels under a root ConstraintLayout. Both inflate overloads hand the inflated root
 * to bind. bind looks up each child in a fixed order and returns an instance only if none is
 * missing; otherwise it throws naming the first missing id. The root is cast and reused as
 * clRemoveAds, and the fields never change after construction.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;


public final class IamStoreRemoveAdsViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgRemoveAds;

  /**
   * Same object as rootView, since bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout clRemoveAds;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final TextView tvGemsQuantity;

  @NonNull
  public final TextView tvRemoveAdsPrice;

  @NonNull
  public final TextView tvRemoveAdsTitle;

  private IamStoreRemoveAdsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRemoveAds, @NonNull ConstraintLayout clRemoveAds, @NonNull ImageView ivGems,
      @NonNull ImageView ivRemoveAds, @NonNull TextView tvGemsQuantity,
      @NonNull TextView tvRemoveAdsPrice, @NonNull TextView tvRemoveAdsTitle) {
    this.rootView = rootView;
    this.bgRemoveAds = bgRemoveAds;
    this.clRemoveAds = clRemoveAds;
    this.ivGems = ivGems;
    this.ivRemoveAds = ivRemoveAds;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvRemoveAdsPrice = tvRemoveAdsPrice;
    this.tvRemoveAdsTitle = tvRemoveAdsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. Attachment then
    // depends on the flag, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.iam_store_remove_ads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreRemoveAdsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bgRemoveAds;
      // Taken as a plain View, so no cast can fail for the background; only its absence stops
      // binding.
      View bgRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (bgRemoveAds == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups.
      ConstraintLayout clRemoveAds = (ConstraintLayout) rootView;

      id = R.id.ivGems;
      ImageView ivGems = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = R.id.ivRemoveAds;
      ImageView ivRemoveAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.tvGemsQuantity;
      // If both quantity and price labels were missing, id would hold R.id.tvGemsQuantity, because
      // this check runs first.
      TextView tvGemsQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }

      id = R.id.tvRemoveAdsPrice;
      TextView tvRemoveAdsPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsPrice == null) {
        break missingId;
      }

      id = R.id.tvRemoveAdsTitle;
      TextView tvRemoveAdsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsTitle == null) {
        break missingId;
      }

      return new IamStoreRemoveAdsViewBinding((ConstraintLayout) rootView, bgRemoveAds, clRemoveAds,
          ivGems, ivRemoveAds, tvGemsQuantity, tvRemoveAdsPrice, tvRemoveAdsTitle);
    }
    // Only reached after a break. The thrown message names the resource behind the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
