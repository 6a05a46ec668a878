/*
 * Binds the store product row layout, exposing typed references to its image, owned badge,
 * watch-ad icon, price group and title. The inflate overloads always finish in bind, which
 * resolves each child by id in a fixed order. bind returns an instance only if all seven lookups
 * succeed; otherwise it throws with the name of the first id it did not find. The root
 * ConstraintLayout is cast directly and also serves as clProductRow. The constructor is private,
 * so every instance has passed these checks.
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

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.material.imageview.ShapeableImageView;


public final class IamStoreProductRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpaceView;

  /**
   * The root itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout clProductRow;

  /**
   * Typed as the Material ShapeableImageView, so a plain ImageView with this id fails the cast in
   * bind.
   */
  @NonNull
  public final ShapeableImageView ivProduct;

  @NonNull
  public final ImageView ivProductOwnedBadge;

  @NonNull
  public final ImageView ivProductPrice;

  @NonNull
  public final ImageView ivWatchAd;

  @NonNull
  public final LinearLayout llProductPrice;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvProductTitle;

  private IamStoreProductRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpaceView, @NonNull ConstraintLayout clProductRow,
      @NonNull ShapeableImageView ivProduct, @NonNull ImageView ivProductOwnedBadge,
      @NonNull ImageView ivProductPrice, @NonNull ImageView ivWatchAd,
      @NonNull LinearLayout llProductPrice, @NonNull TextView tvProductPrice,
      @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.clProductRow = clProductRow;
    this.ivProduct = ivProduct;
    this.ivProductOwnedBadge = ivProductOwnedBadge;
    this.ivProductPrice = ivProductPrice;
    this.ivWatchAd = ivWatchAd;
    this.llProductPrice = llProductPrice;
    this.tvProductPrice = tvProductPrice;
    this.tvProductTitle = tvProductTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, and addView below attaches only on
    // request. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.iam_store_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreProductRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomSpaceView;
      // Fetched as a plain View with no cast, so any view class with this id satisfies the check.
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this throws ClassCastException instead of the
      // missing-view error.
      ConstraintLayout clProductRow = (ConstraintLayout) rootView;

      id = R.id.ivProduct;
      // Needs the ShapeableImageView subclass. A found view of another class throws
      // ClassCastException, not the missing-view message.
      ShapeableImageView ivProduct = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ivProductOwnedBadge;
      ImageView ivProductOwnedBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductOwnedBadge == null) {
        break missingId;
      }

      id = R.id.ivProductPrice;
      ImageView ivProductPrice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductPrice == null) {
        break missingId;
      }

      id = R.id.ivWatchAd;
      // Checked after the badge and the price icon. If ivProductOwnedBadge and ivWatchAd were both
      // missing, only R.id.ivProductOwnedBadge would be named.
      ImageView ivWatchAd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWatchAd == null) {
        break missingId;
      }

      id = R.id.llProductPrice;
      LinearLayout llProductPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llProductPrice == null) {
        break missingId;
      }

      id = R.id.tvProductPrice;
      TextView tvProductPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new IamStoreProductRowBinding((ConstraintLayout) rootView, bottomSpaceView,
          clProductRow, ivProduct, ivProductOwnedBadge, ivProductPrice, ivWatchAd, llProductPrice,
          tvProductPrice, tvProductTitle);
    }
    // After a break, id holds the first absent id, and its resource name goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
