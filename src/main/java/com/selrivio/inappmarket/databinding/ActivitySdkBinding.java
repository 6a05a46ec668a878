/*
 * Binds the SDK host layout, whose root is the only view it exposes, so bind does no child
 * lookups. Both inflate overloads end in bind, which checks the root for null and casts it to
 * FrameLayout.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.inappmarket.R;

public final class ActivitySdkBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  private ActivitySdkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySdkBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no child lookup runs here that would otherwise fail on a
    // null root. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // flRoot and rootView are the same object; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout flRoot = (FrameLayout) rootView;

    return new ActivitySdkBinding((FrameLayout) rootView, flRoot);
  }
}
