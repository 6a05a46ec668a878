/*
 * Binds the inventory purchase success popup, whose root is an
 * IAMInventoryProductPurchaseSuccessView. It holds the popup container, close button, product
 * image, product text and success animation. It also holds an included store header wrapped in its
 * own IamStoreHeaderViewBinding. bind() casts the root, then checks the children in a fixed order
 * and throws a NullPointerException naming the first missing id, so nothing is returned half
 * bound.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPurchaseSuccessView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the popup that shows an inventory product just bought.
 */
public final class IamInventoryProductPurchaseSuccessPopupViewBinding implements ViewBinding {
  @NonNull
  private final IAMInventoryProductPurchaseSuccessView rootView;

  @NonNull
  public final IAMInventoryProductPurchaseSuccessView clInventoryProductRoot;
  /**
   * Nested binding of the included header rather than a plain view; the header's inner views are
   * reached through it.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;
  @NonNull
  public final ConstraintLayout clInventoryProductPopup;
  @NonNull
  public final ImageView ivInventoryProductClose;
  @NonNull
  public final ImageView ivInventoryProduct;
  @NonNull
  public final TextView tvInventoryProduct;
  @NonNull
  public final LottieAnimationView purchaseSuccessLottieView;

  private IamInventoryProductPurchaseSuccessPopupViewBinding(@NonNull IAMInventoryProductPurchaseSuccessView rootView, @NonNull IAMInventoryProductPurchaseSuccessView clInventoryProductRoot, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ConstraintLayout clInventoryProductPopup, @NonNull ImageView ivInventoryProductClose, @NonNull ImageView ivInventoryProduct, @NonNull TextView tvInventoryProduct, @NonNull LottieAnimationView purchaseSuccessLottieView) {
    this.rootView = rootView;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.storeHeaderView = storeHeaderView;
    this.clInventoryProductPopup = clInventoryProductPopup;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.ivInventoryProduct = ivInventoryProduct;
    this.tvInventoryProduct = tvInventoryProduct;
    this.purchaseSuccessLottieView = purchaseSuccessLottieView;
  }

  @Override
  @NonNull
  public IAMInventoryProductPurchaseSuccessView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_inventory_product_purchase_success_popup_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamInventoryProductPurchaseSuccessPopupViewBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so the error below names the missing view.
    int id = 0;
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException; this field
      // and the root are the same object.
      IAMInventoryProductPurchaseSuccessView clInventoryProductRoot = (IAMInventoryProductPurchaseSuccessView) rootView;
      id = R.id.storeHeaderView;
      // Only the presence of the header's own root is checked here; its children are left to
      // IamStoreHeaderViewBinding.bind.
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // Bound as soon as the header is found, before the popup's other children are looked up.
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);
      id = R.id.clInventoryProductPopup;
      ConstraintLayout clInventoryProductPopup = ViewBindings.findChildViewById(rootView, id);
      if (clInventoryProductPopup == null) {
        break missingId;
      }
      id = R.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }
      id = R.id.ivInventoryProduct;
      ImageView ivInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProduct == null) {
        break missingId;
      }
      id = R.id.tvInventoryProduct;
      TextView tvInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProduct == null) {
        break missingId;
      }
      // Looked up last, so a layout missing both this and an earlier view reports the earlier id.
      id = R.id.purchaseSuccessLottieView;
      LottieAnimationView purchaseSuccessLottieView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessLottieView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new IamInventoryProductPurchaseSuccessPopupViewBinding((IAMInventoryProductPurchaseSuccessView) rootView, clInventoryProductRoot, storeHeaderView, clInventoryProductPopup, ivInventoryProductClose, ivInventoryProduct, tvInventoryProduct, purchaseSuccessLottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
