/*
 * Binds the watch-ad marketing popup layout. inflate creates it and bind checks the root class,
 * four plain child views and two nested bindings, the store header and the loader overlay. Unlike
 * IamWatchAdPopupViewBinding, this layout has no popup group containers and no ivWatchAd image.
 * The result holds fixed references for the popup view to fill in text and attach click handling.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.ui.store.IAMWatchAdMarketingPopupView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the watch-ad marketing popup; its root is clWatchAdRoot.
 */
public final class IamWatchAdMarketingPopupViewBinding implements ViewBinding {
  /**
   * The same object as clWatchAdRoot. getRoot exposes it as IAMWatchAdMarketingPopupView so
   * callers can use its own methods without a cast.
   */
  @NonNull
  private final IAMWatchAdMarketingPopupView rootView;

  @NonNull
  public final IAMWatchAdMarketingPopupView clWatchAdRoot;
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;
  @NonNull
  public final ImageView ivWatchAdClose;
  @NonNull
  public final TextView tvWatchAd;
  @NonNull
  public final TextView tvGemsQuantity;
  @NonNull
  public final TextView tvWatchAdCTA;
  /**
   * Gives access to the overlay's ivLoaderView and pbLoaderView through this nested binding, not
   * directly.
   */
  @NonNull
  public final IamLoaderViewBinding watchAdPopupLoaderView;

  private IamWatchAdMarketingPopupViewBinding(@NonNull IAMWatchAdMarketingPopupView rootView, @NonNull IAMWatchAdMarketingPopupView clWatchAdRoot, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ImageView ivWatchAdClose, @NonNull TextView tvWatchAd, @NonNull TextView tvGemsQuantity, @NonNull TextView tvWatchAdCTA, @NonNull IamLoaderViewBinding watchAdPopupLoaderView) {
    this.rootView = rootView;
    this.clWatchAdRoot = clWatchAdRoot;
    this.storeHeaderView = storeHeaderView;
    this.ivWatchAdClose = ivWatchAdClose;
    this.tvWatchAd = tvWatchAd;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvWatchAdCTA = tvWatchAdCTA;
    this.watchAdPopupLoaderView = watchAdPopupLoaderView;
  }

  @Override
  @NonNull
  public IAMWatchAdMarketingPopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamWatchAdMarketingPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamWatchAdMarketingPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is a separate addView
    // call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.iam_watch_ad_marketing_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamWatchAdMarketingPopupViewBinding bind(@NonNull View rootView) {
    int id = 0;
    // id is overwritten before every lookup, so when the block breaks it names exactly the first
    // view that was not found, in the order header, close, text, gems, CTA, loader.
    missingId: {
      // A root of another class fails here with ClassCastException, before any child lookup.
      IAMWatchAdMarketingPopupView clWatchAdRoot = (IAMWatchAdMarketingPopupView) rootView;
      id = R.id.storeHeaderView;
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // The header's own children are checked inside IamStoreHeaderViewBinding.bind. A failure
      // there ends binding before ivWatchAdClose is looked up.
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);
      id = R.id.ivWatchAdClose;
      ImageView ivWatchAdClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAdClose == null) {
        break missingId;
      }
      id = R.id.tvWatchAd;
      // A view with this id that is not a TextView throws ClassCastException at this assignment,
      // not the missing-id exception.
      TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }
      id = R.id.tvGemsQuantity;
      TextView tvGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }
      id = R.id.tvWatchAdCTA;
      TextView tvWatchAdCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdCTA == null) {
        break missingId;
      }
      id = R.id.watchAdPopupLoaderView;
      View watchAdPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (watchAdPopupLoaderViewView == null) {
        break missingId;
      }
      // IamLoaderViewBinding.bind requires a ConstraintLayout holding ivLoaderView and
      // pbLoaderView. If one is missing, the error names that inner id, not
      // watchAdPopupLoaderView.
      IamLoaderViewBinding watchAdPopupLoaderView = IamLoaderViewBinding.bind(watchAdPopupLoaderViewView);

      return new IamWatchAdMarketingPopupViewBinding((IAMWatchAdMarketingPopupView) rootView, clWatchAdRoot, storeHeaderView, ivWatchAdClose, tvWatchAd, tvGemsQuantity, tvWatchAdCTA, watchAdPopupLoaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
