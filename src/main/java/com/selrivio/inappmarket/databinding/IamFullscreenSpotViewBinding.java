/*
 * Binds the full-screen promotion layout, whose root is the IAMFullScreenSpotView itself, with an
 * image and a close image inside it. bind() casts the root first, then checks each child id in
 * order. It throws a NullPointerException naming the first one missing.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.ui.store.IAMFullScreenSpotView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the full-screen store promotion; its root is clFullscreenSpotRoot.
 */
public final class IamFullscreenSpotViewBinding implements ViewBinding {
  @NonNull
  private final IAMFullScreenSpotView rootView;

  @NonNull
  public final IAMFullScreenSpotView clFullscreenSpotRoot;
  @NonNull
  public final ImageView ivFullscreenSpot;
  @NonNull
  public final ImageView ivFullscreenSpotClose;

  private IamFullscreenSpotViewBinding(@NonNull IAMFullScreenSpotView rootView, @NonNull IAMFullScreenSpotView clFullscreenSpotRoot, @NonNull ImageView ivFullscreenSpot, @NonNull ImageView ivFullscreenSpotClose) {
    this.rootView = rootView;
    this.clFullscreenSpotRoot = clFullscreenSpotRoot;
    this.ivFullscreenSpot = ivFullscreenSpot;
    this.ivFullscreenSpotClose = ivFullscreenSpotClose;
  }

  @Override
  @NonNull
  public IAMFullScreenSpotView getRoot() {
    return rootView;
  }

  @NonNull
  public static IamFullscreenSpotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamFullscreenSpotViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_fullscreen_spot_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamFullscreenSpotViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the message names the id that failed.
    int id = 0;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException rather than a missing-id error. clFullscreenSpotRoot and the root are
      // the same object.
      IAMFullScreenSpotView clFullscreenSpotRoot = (IAMFullScreenSpotView) rootView;
      id = R.id.ivFullscreenSpot;
      ImageView ivFullscreenSpot = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenSpot == null) {
        break missingId;
      }
      id = R.id.ivFullscreenSpotClose;
      ImageView ivFullscreenSpotClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenSpotClose == null) {
        break missingId;
      }

      // Reached only when both images were found.
      return new IamFullscreenSpotViewBinding((IAMFullScreenSpotView) rootView, clFullscreenSpotRoot, ivFullscreenSpot, ivFullscreenSpotClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
