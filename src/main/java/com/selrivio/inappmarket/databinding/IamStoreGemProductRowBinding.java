/*
 * Wraps the gem product row layout and keeps typed references to its views, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which checks each required child
 * in a fixed order and either builds an instance or throws with the first absent id. The root must
 * be a ConstraintLayout, and it is stored twice: as the private root and as clGemProductRow. The
 * constructor is private, so bind is the only way to get an instance, and the fields never change
 * after it.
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


public final class IamStoreGemProductRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpaceView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout clGemProductRow;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivProductPrice;

  @NonNull
  public final LinearLayout llProductPrice;

  @NonNull
  public final TextView tvProductPrice;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvTotalQuantity;

  private IamStoreGemProductRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpaceView, @NonNull ConstraintLayout clGemProductRow,
      @NonNull ImageView ivGems, @NonNull ImageView ivProduct, @NonNull ImageView ivProductPrice,
      @NonNull LinearLayout llProductPrice, @NonNull TextView tvProductPrice,
      @NonNull TextView tvQuantity, @NonNull TextView tvTotalQuantity) {
    this.rootView = rootView;
    this.bottomSpaceView = bottomSpaceView;
    this.clGemProductRow = clGemProductRow;
    this.ivGems = ivGems;
    this.ivProduct = ivProduct;
    this.ivProductPrice = ivProductPrice;
    this.llProductPrice = llProductPrice;
    this.tvProductPrice = tvProductPrice;
    this.tvQuantity = tvQuantity;
    this.tvTotalQuantity = tvTotalQuantity;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreGemProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreGemProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from parent, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.iam_store_gem_product_row, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreGemProductRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in this order. If both ivGems and tvQuantity were missing, id would hold
      // R.id.ivGems when the block is left, and only that name would reach the message.
      id = R.id.bottomSpaceView;
      // Fetched as a plain View with no cast, so any view class with this id is accepted.
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      // The root needs no lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, not the missing-view error.
      ConstraintLayout clGemProductRow = (ConstraintLayout) rootView;

      id = R.id.ivGems;
      ImageView ivGems = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGems == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ivProductPrice;
      ImageView ivProductPrice = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductPrice == null) {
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

      id = R.id.tvQuantity;
      TextView tvQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvTotalQuantity;
      TextView tvTotalQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalQuantity == null) {
        break missingId;
      }

      return new IamStoreGemProductRowBinding((ConstraintLayout) rootView, bottomSpaceView,
          clGemProductRow, ivGems, ivProduct, ivProductPrice, llProductPrice, tvProductPrice,
          tvQuantity, tvTotalQuantity);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
