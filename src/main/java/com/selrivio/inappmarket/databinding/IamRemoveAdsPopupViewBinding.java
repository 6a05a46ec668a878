/*
 * Binds the remove-ads popup layout to typed fields, so the popup view can use its parts without
 * repeated lookups. inflate creates the tree and hands it to bind. bind resolves ten plain child
 * views and two nested bindings, the store header and the loader overlay, and each nested binding
 * is checked by its own class's bind. One binding object is built, and only after every lookup
 * succeeds. After that it only holds the references, which live as long as the binding.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the remove-ads popup; its root is clRemoveAdsRoot.
 */
public final class IamRemoveAdsPopupViewBinding implements ViewBinding {
  /**
   * Holds the same object as clRemoveAdsRoot. getRoot returns it typed as IAMRemoveAdsPopupView,
   * so callers need no cast.
   */
  @NonNull
  private final IAMRemoveAdsPopupView rootView;

  @NonNull
  public final IAMRemoveAdsPopupView clRemoveAdsRoot;
  /**
   * This field and removeAdsPopupLoaderView are bindings, not views. Reach their views through
   * their own fields or getRoot.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;
  @NonNull
  public final ConstraintLayout clRemoveAdsPopupGroup;
  @NonNull
  public final ConstraintLayout clRemoveAdsPopup;
  @NonNull
  public final ImageView ivRemoveAdsClose;
  @NonNull
  public final ImageView ivRemoveAds;
  @NonNull
  public final TextView tvRemoveAdsTitle;
  @NonNull
  public final TextView tvRemoveAdsSecondaryMessage;
  @NonNull
  public final LinearLayout llExtraGems;
  @NonNull
  public final TextView tvGemsQuantity;
  @NonNull
  public final TextView tvRemoveAdsCTA;
  @NonNull
  public final TextView tvSecondaryActionCTA;
  @NonNull
  public final IamLoaderViewBinding removeAdsPopupLoaderView;

  private IamRemoveAdsPopupViewBinding(@NonNull IAMRemoveAdsPopupView rootView, @NonNull IAMRemoveAdsPopupView clRemoveAdsRoot, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ConstraintLayout clRemoveAdsPopupGroup, @NonNull ConstraintLayout clRemoveAdsPopup, @NonNull ImageView ivRemoveAdsClose, @NonNull ImageView ivRemoveAds, @NonNull TextView tvRemoveAdsTitle, @NonNull TextView tvRemoveAdsSecondaryMessage, @NonNull LinearLayout llExtraGems, @NonNull TextView tvGemsQuantity, @NonNull TextView tvRemoveAdsCTA, @NonNull TextView tvSecondaryActionCTA, @NonNull IamLoaderViewBinding removeAdsPopupLoaderView) {
    this.rootView = rootView;
    this.clRemoveAdsRoot = clRemoveAdsRoot;
    this.storeHeaderView = storeHeaderView;
    this.clRemoveAdsPopupGroup = clRemoveAdsPopupGroup;
    this.clRemoveAdsPopup = clRemoveAdsPopup;
    this.ivRemoveAdsClose = ivRemoveAdsClose;
    this.ivRemoveAds = ivRemoveAds;
    this.tvRemoveAdsTitle = tvRemoveAdsTitle;
    this.tvRemoveAdsSecondaryMessage = tvRemoveAdsSecondaryMessage;
    this.llExtraGems = llExtraGems;
    this.tvGemsQuantity = tvGemsQuantity;
    this.tvRemoveAdsCTA = tvRemoveAdsCTA;
    this.tvSecondaryActionCTA = tvSecondaryActionCTA;
    this.removeAdsPopupLoaderView = removeAdsPopupLoaderView;
  }

  @Override
  @NonNull
  public IAMRemoveAdsPopupView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamRemoveAdsPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamRemoveAdsPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here, and attaching is done separately. A null parent
    // with attachToParent true therefore throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.iam_remove_ads_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamRemoveAdsPopupViewBinding bind(@NonNull View rootView) {
    int id = 0;
    // Each step sets id just before its lookup, and the first null breaks out, so later lookups
    // never run. A layout missing both llExtraGems and tvRemoveAdsCTA reports only llExtraGems,
    // because it comes first in this order.
    missingId: {
      // The root must be an IAMRemoveAdsPopupView, or this cast throws ClassCastException before
      // any child is looked up.
      IAMRemoveAdsPopupView clRemoveAdsRoot = (IAMRemoveAdsPopupView) rootView;
      id = R.id.storeHeaderView;
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // Here the header is only checked for presence. Its inner views are validated by
      // IamStoreHeaderViewBinding.bind, which runs before the remaining lookups, so a header
      // problem stops the process first.
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);
      id = R.id.clRemoveAdsPopupGroup;
      // The generic result is cast to the declared type on assignment. A view that has this id but
      // another class throws ClassCastException; it does not reach the missing-id message.
      ConstraintLayout clRemoveAdsPopupGroup = ViewBindings.findChildViewById(rootView, id);
      if (clRemoveAdsPopupGroup == null) {
        break missingId;
      }
      id = R.id.clRemoveAdsPopup;
      ConstraintLayout clRemoveAdsPopup = ViewBindings.findChildViewById(rootView, id);
      if (clRemoveAdsPopup == null) {
        break missingId;
      }
      id = R.id.ivRemoveAdsClose;
      ImageView ivRemoveAdsClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAdsClose == null) {
        break missingId;
      }
      id = R.id.ivRemoveAds;
      ImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }
      id = R.id.tvRemoveAdsTitle;
      TextView tvRemoveAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsTitle == null) {
        break missingId;
      }
      id = R.id.tvRemoveAdsSecondaryMessage;
      TextView tvRemoveAdsSecondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsSecondaryMessage == null) {
        break missingId;
      }
      id = R.id.llExtraGems;
      LinearLayout llExtraGems = ViewBindings.findChildViewById(rootView, id);
      if (llExtraGems == null) {
        break missingId;
      }
      id = R.id.tvGemsQuantity;
      TextView tvGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }
      id = R.id.tvRemoveAdsCTA;
      TextView tvRemoveAdsCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdsCTA == null) {
        break missingId;
      }
      id = R.id.tvSecondaryActionCTA;
      TextView tvSecondaryActionCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryActionCTA == null) {
        break missingId;
      }
      id = R.id.removeAdsPopupLoaderView;
      View removeAdsPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (removeAdsPopupLoaderViewView == null) {
        break missingId;
      }
      // IamLoaderViewBinding.bind casts this view to ConstraintLayout and requires ivLoaderView
      // and pbLoaderView inside it. If either is absent, the exception names that inner id, not
      // removeAdsPopupLoaderView.
      IamLoaderViewBinding removeAdsPopupLoaderView = IamLoaderViewBinding.bind(removeAdsPopupLoaderViewView);

      return new IamRemoveAdsPopupViewBinding((IAMRemoveAdsPopupView) rootView, clRemoveAdsRoot, storeHeaderView, clRemoveAdsPopupGroup, clRemoveAdsPopup, ivRemoveAdsClose, ivRemoveAds, tvRemoveAdsTitle, tvRemoveAdsSecondaryMessage, llExtraGems, tvGemsQuantity, tvRemoveAdsCTA, tvSecondaryActionCTA, removeAdsPopupLoaderView);
    }
    // getResourceName turns the int id into "package:type/entry" form, so the message shows a
    // readable name and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
