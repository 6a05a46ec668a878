/*
 * Binds the inventory product marketing popup layout, whose root is a custom view class, to typed
 * fields for its image, text, layout and plain view children, plus two included layouts. inflate
 * builds the tree and hands it to bind. bind resolves the children in a fixed order, wraps the
 * store header and loader includes in their own bindings, and passes everything to the private
 * constructor. Lookup stops at the first absent child and throws with that id's resource name, so
 * a partly matching layout never yields a binding.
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

import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductMarketingPopupViewV2;

public final class IamInventoryProductMarketingPopupViewV2Binding implements ViewBinding {
  /**
   * Same object as clInventoryProductRoot; both come from casting the view passed to bind.
   */
  @NonNull
  private final IAMInventoryProductMarketingPopupViewV2 rootView;

  @NonNull
  public final View bottomSpaceView;

  @NonNull
  public final ConstraintLayout clActions;

  @NonNull
  public final IAMInventoryProductMarketingPopupViewV2 clInventoryProductRoot;

  /**
   * Holds the binding for the included loader layout, not the raw view found by id.
   */
  @NonNull
  public final IamLoaderViewBinding inventoryPopupLoaderView;

  @NonNull
  public final ImageView ivGemsCurrency;

  @NonNull
  public final ImageView ivInventoryProduct;

  @NonNull
  public final ImageView ivInventoryProductClose;

  @NonNull
  public final ImageView ivWatchAd;

  @NonNull
  public final LinearLayout llGemsCurrency;

  @NonNull
  public final LinearLayout llWatchAd;

  @NonNull
  public final View midSpaceView1;

  @NonNull
  public final View midSpaceView2;

  /**
   * Likewise a nested binding, created from the child found by the storeHeaderView id.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;

  @NonNull
  public final TextView tvGemsCurrency;

  @NonNull
  public final TextView tvInventoryProduct;

  @NonNull
  public final TextView tvInventoryProductDescription;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWatchAdMessage;

  /**
   * Private; its only caller is bind, after every required child has been found and both nested
   * bindings have been built.
   */
  private IamInventoryProductMarketingPopupViewV2Binding(
      @NonNull IAMInventoryProductMarketingPopupViewV2 rootView,
      @NonNull View bottomSpaceView, @NonNull ConstraintLayout clActions,
      @NonNull IAMInventoryProductMarketingPopupViewV2 clInventoryProductRoot,
      @NonNull IamLoaderViewBinding inventoryPopupLoaderView, @NonNull ImageView ivGemsCurrency,
      @NonNull ImageView ivInventoryProduct, @NonNull ImageView ivInventoryProductClose,
      @NonNull ImageView ivWatchAd, @NonNull LinearLayout llGemsCurrency,
      @NonNull LinearLayout llWatchAd, @NonNull View midSpaceView1, @NonNull View midSpaceView2,
      @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull TextView tvGemsCurrency,
      @NonNull TextView tvInventoryProduct, @NonNull TextView tvInventoryProductDescription,
      @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdMessage) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.clActions = clActions;
    this.clInventoryProductRoot = clInventoryProductRoot;
    this.inventoryPopupLoaderView = inventoryPopupLoaderView;
    this.ivGemsCurrency = ivGemsCurrency;
    this.ivInventoryProduct = ivInventoryProduct;
    this.ivInventoryProductClose = ivInventoryProductClose;
    this.ivWatchAd = ivWatchAd;
    this.llGemsCurrency = llGemsCurrency;
    this.llWatchAd = llWatchAd;
    this.midSpaceView1 = midSpaceView1;
    this.midSpaceView2 = midSpaceView2;
    this.storeHeaderView = storeHeaderView;
    this.tvGemsCurrency = tvGemsCurrency;
    this.tvInventoryProduct = tvInventoryProduct;
    this.tvInventoryProductDescription = tvInventoryProductDescription;
    this.tvWatchAd = tvWatchAd;
    this.tvWatchAdMessage = tvWatchAdMessage;
  }

  @Override
  @NonNull
  public IAMInventoryProductMarketingPopupViewV2 getRoot() {
    // The return type is narrowed to the custom popup class, so callers get the root without a
    // cast.
    return rootView;
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and the caller
    // decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it shape the root's layout params, while attaching
    // is left to the check below.
    View root = inflater.inflate(R.layout.iam_inventory_product_marketing_popup_view_v2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws while the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static IamInventoryProductMarketingPopupViewV2Binding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    missingId: {
      // Children are checked in this order; if both ivWatchAd and tvWatchAd were missing, the
      // error would name ivWatchAd because its lookup fails first.
      id = R.id.bottomSpaceView;
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.clActions;
      ConstraintLayout clActions = ViewBindings.findChildViewById(rootView, id);
      if (clActions == null) {
        break missingId;
      }

      // The root cast comes after two successful lookups, so a root of another class fails here
      // with a ClassCastException, not with a missing-view message.
      IAMInventoryProductMarketingPopupViewV2 clInventoryProductRoot = (IAMInventoryProductMarketingPopupViewV2) rootView;

      id = R.id.inventoryPopupLoaderView;
      View inventoryPopupLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryPopupLoaderView == null) {
        break missingId;
      }
      // The trailing underscore keeps the nested binding apart from the raw included view found
      // just above; only the binding is stored.
      IamLoaderViewBinding inventoryPopupLoaderView_ = IamLoaderViewBinding.bind(inventoryPopupLoaderView);

      id = R.id.ivGemsCurrency;
      ImageView ivGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivGemsCurrency == null) {
        break missingId;
      }

      id = R.id.ivInventoryProduct;
      ImageView ivInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProduct == null) {
        break missingId;
      }

      id = R.id.ivInventoryProductClose;
      ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInventoryProductClose == null) {
        break missingId;
      }

      id = R.id.ivWatchAd;
      ImageView ivWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAd == null) {
        break missingId;
      }

      id = R.id.llGemsCurrency;
      LinearLayout llGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llGemsCurrency == null) {
        break missingId;
      }

      id = R.id.llWatchAd;
      LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (llWatchAd == null) {
        break missingId;
      }

      id = R.id.midSpaceView1;
      View midSpaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (midSpaceView1 == null) {
        break missingId;
      }

      id = R.id.midSpaceView2;
      View midSpaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (midSpaceView2 == null) {
        break missingId;
      }

      id = R.id.storeHeaderView;
      View storeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderView == null) {
        break missingId;
      }
      // Same pattern as the loader: the header's raw view is wrapped, and only the binding is
      // passed on.
      IamStoreHeaderViewBinding storeHeaderView_ = IamStoreHeaderViewBinding.bind(storeHeaderView);

      id = R.id.tvGemsCurrency;
      TextView tvGemsCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsCurrency == null) {
        break missingId;
      }

      id = R.id.tvInventoryProduct;
      TextView tvInventoryProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProduct == null) {
        break missingId;
      }

      id = R.id.tvInventoryProductDescription;
      TextView tvInventoryProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryProductDescription == null) {
        break missingId;
      }

      id = R.id.tvWatchAd;
      TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = R.id.tvWatchAdMessage;
      TextView tvWatchAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAdMessage == null) {
        break missingId;
      }

      // Casting rootView again gives the root field the same object as clInventoryProductRoot.
      return new IamInventoryProductMarketingPopupViewV2Binding((IAMInventoryProductMarketingPopupViewV2) rootView,
          bottomSpaceView, clActions, clInventoryProductRoot, inventoryPopupLoaderView_,
          ivGemsCurrency, ivInventoryProduct, ivInventoryProductClose, ivWatchAd, llGemsCurrency,
          llWatchAd, midSpaceView1, midSpaceView2, storeHeaderView_, tvGemsCurrency,
          tvInventoryProduct, tvInventoryProductDescription, tvWatchAd, tvWatchAdMessage);
    }
    // id is the value set just before the lookup that returned null; getResourceName turns it into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
