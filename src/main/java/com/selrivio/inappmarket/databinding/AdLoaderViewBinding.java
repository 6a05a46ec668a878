/*
 * Inflates the ad loader layout and wraps its root view. Every inflate() path goes through bind(),
 * which does no child lookups and only checks and casts the root.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.inappmarket.R;

/**
 * Binding for ad_loader_view (the rewarded-ad loading overlay), whose only named view is the root FrameLayout, so adLoadingView and the root
 * are the same object.
 */
public final class AdLoaderViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLoadingView;

  private AdLoaderViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLoadingView) {
    this.rootView = rootView;
    this.adLoadingView = adLoadingView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching is done below so bind() always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.ad_loader_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLoaderViewBinding bind(@NonNull View rootView) {
    // Explicit check because this bind() looks up no children that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Cast throws ClassCastException if the root is not a FrameLayout.
    FrameLayout adLoadingView = (FrameLayout) rootView;

    return new AdLoaderViewBinding((FrameLayout) rootView, adLoadingView);
  }
}
