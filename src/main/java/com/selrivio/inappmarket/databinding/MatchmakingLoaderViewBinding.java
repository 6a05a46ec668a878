/*
 * Binds the matchmaking_loader_view layout, a FrameLayout root holding eight ImageViews numbered 1
 * to 8, and exposes them as typed fields. inflate produces the tree and passes it to bind. bind
 * looks up the images in numeric order, then either returns the binding or throws naming the first
 * missing id. The root FrameLayout is kept both as rootView and as llMatchmakingLoader, so both
 * fields refer to the same view.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class MatchmakingLoaderViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field numbers match the id suffixes iv_matchmaking_loader_1 through _8, as assigned in
   * bind.
   */
  @NonNull
  public final ImageView ivMatchmakingLoader1;

  @NonNull
  public final ImageView ivMatchmakingLoader2;

  @NonNull
  public final ImageView ivMatchmakingLoader3;

  @NonNull
  public final ImageView ivMatchmakingLoader4;

  @NonNull
  public final ImageView ivMatchmakingLoader5;

  @NonNull
  public final ImageView ivMatchmakingLoader6;

  @NonNull
  public final ImageView ivMatchmakingLoader7;

  @NonNull
  public final ImageView ivMatchmakingLoader8;

  /**
   * Same FrameLayout as the root, identical to what getRootLayout returns; it is not looked up by
   * id.
   */
  @NonNull
  public final FrameLayout llMatchmakingLoader;

  /**
   * Called only from bind, once all eight images have been found.
   */
  private MatchmakingLoaderViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMatchmakingLoader1, @NonNull ImageView ivMatchmakingLoader2,
      @NonNull ImageView ivMatchmakingLoader3, @NonNull ImageView ivMatchmakingLoader4,
      @NonNull ImageView ivMatchmakingLoader5, @NonNull ImageView ivMatchmakingLoader6,
      @NonNull ImageView ivMatchmakingLoader7, @NonNull ImageView ivMatchmakingLoader8,
      @NonNull FrameLayout llMatchmakingLoader) {
    this.rootView = rootView;
    this.ivMatchmakingLoader1 = ivMatchmakingLoader1;
    this.ivMatchmakingLoader2 = ivMatchmakingLoader2;
    this.ivMatchmakingLoader3 = ivMatchmakingLoader3;
    this.ivMatchmakingLoader4 = ivMatchmakingLoader4;
    this.ivMatchmakingLoader5 = ivMatchmakingLoader5;
    this.ivMatchmakingLoader6 = ivMatchmakingLoader6;
    this.ivMatchmakingLoader7 = ivMatchmakingLoader7;
    this.ivMatchmakingLoader8 = ivMatchmakingLoader8;
    this.llMatchmakingLoader = llMatchmakingLoader;
  }

  /**
   * Returns the root FrameLayout as a View; getRootLayout gives the same object with its concrete
   * type.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static MatchmakingLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchmakingLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would make it return the parent, so false is passed here and the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.matchmaking_loader_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchmakingLoaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The eight lookups run from 1 to 8. If images 3 and 6 are both missing, id holds
    // iv_matchmaking_loader_3 when the block is left, and that name goes into the message.
    missingId: {
      id = R.id.iv_matchmaking_loader_1;
      ImageView ivMatchmakingLoader1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader1 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_2;
      ImageView ivMatchmakingLoader2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader2 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_3;
      ImageView ivMatchmakingLoader3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader3 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_4;
      ImageView ivMatchmakingLoader4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader4 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_5;
      ImageView ivMatchmakingLoader5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader5 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_6;
      ImageView ivMatchmakingLoader6 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader6 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_7;
      ImageView ivMatchmakingLoader7 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader7 == null) {
        break missingId;
      }

      id = R.id.iv_matchmaking_loader_8;
      ImageView ivMatchmakingLoader8 = ViewBindings.findChildViewById(rootView, id);
      if (ivMatchmakingLoader8 == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups pass, so a missing image is reported before a
      // ClassCastException from a root that is not a FrameLayout.
      FrameLayout llMatchmakingLoader = (FrameLayout) rootView;

      // rootView is cast again here; the same instance goes to both rootView and
      // llMatchmakingLoader.
      return new MatchmakingLoaderViewBinding((FrameLayout) rootView, ivMatchmakingLoader1,
          ivMatchmakingLoader2, ivMatchmakingLoader3, ivMatchmakingLoader4, ivMatchmakingLoader5,
          ivMatchmakingLoader6, ivMatchmakingLoader7, ivMatchmakingLoader8, llMatchmakingLoader);
    }
    // Converts the integer id held at the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
