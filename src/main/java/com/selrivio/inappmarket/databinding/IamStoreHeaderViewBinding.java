/*
 * Binds the store header layout, holding typed references to the root ConstraintLayout, a nested
 * gems container, two images, a background view and a count label. Inflation always goes through
 * bind, which looks up each child by id in a fixed order. It returns an instance only when every
 * lookup succeeds; otherwise it throws naming the first id it could not find. The root is cast,
 * not looked up, so it doubles as clStoreHeaderView.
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


public final class IamStoreHeaderViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, separate from clStoreHeaderView, which is the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clStoreHeaderGemsView;

  @NonNull
  public final ConstraintLayout clStoreHeaderView;

  @NonNull
  public final ImageView ivStoreHeaderGemsPlus;

  @NonNull
  public final ImageView ivStoreHeaderGemsView;

  @NonNull
  public final View storeHeaderViewBG;

  @NonNull
  public final TextView tvStoreHeaderGemsCount;

  private IamStoreHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStoreHeaderGemsView, @NonNull ConstraintLayout clStoreHeaderView,
      @NonNull ImageView ivStoreHeaderGemsPlus, @NonNull ImageView ivStoreHeaderGemsView,
      @NonNull View storeHeaderViewBG, @NonNull TextView tvStoreHeaderGemsCount) {
    this.rootView = rootView;
    this.clStoreHeaderGemsView = clStoreHeaderGemsView;
    this.clStoreHeaderView = clStoreHeaderView;
    this.ivStoreHeaderGemsPlus = ivStoreHeaderGemsPlus;
    this.ivStoreHeaderGemsView = ivStoreHeaderGemsView;
    this.storeHeaderViewBG = storeHeaderViewBG;
    this.tvStoreHeaderGemsCount = tvStoreHeaderGemsCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_store_header_view, parent, false);
    // attachToParent true with a null parent fails on addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the first check, so a missing gems container is reported even when later views are
      // also absent.
      id = R.id.clStoreHeaderGemsView;
      ConstraintLayout clStoreHeaderGemsView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clStoreHeaderGemsView == null) {
        break missingId;
      }

      // ClassCastException here, rather than the missing-view message, if the root is not a
      // ConstraintLayout.
      ConstraintLayout clStoreHeaderView = (ConstraintLayout) rootView;

      id = R.id.ivStoreHeaderGemsPlus;
      ImageView ivStoreHeaderGemsPlus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStoreHeaderGemsPlus == null) {
        break missingId;
      }

      id = R.id.ivStoreHeaderGemsView;
      ImageView ivStoreHeaderGemsView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStoreHeaderGemsView == null) {
        break missingId;
      }

      id = R.id.storeHeaderViewBG;
      // Taken as a plain View with no cast, so whatever view class carries this id passes, as long
      // as one exists.
      View storeHeaderViewBG = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewBG == null) {
        break missingId;
      }

      id = R.id.tvStoreHeaderGemsCount;
      // A view with this id that is not a TextView fails the cast instead of producing the
      // missing-view error.
      TextView tvStoreHeaderGemsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStoreHeaderGemsCount == null) {
        break missingId;
      }

      return new IamStoreHeaderViewBinding((ConstraintLayout) rootView, clStoreHeaderGemsView,
          clStoreHeaderView, ivStoreHeaderGemsPlus, ivStoreHeaderGemsView, storeHeaderViewBG,
          tvStoreHeaderGemsCount);
    }
    // id still holds the first failed lookup, because each assignment happens just before its
    // check and the break skips every later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
