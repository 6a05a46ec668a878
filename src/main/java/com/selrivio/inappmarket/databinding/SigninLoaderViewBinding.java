/*
 * Wraps the signin_loader_view layout, exposing its root ConstraintLayout and a single
 * ProgressBar. inflate builds the tree and hands the root to bind, which confirms the bar's id is
 * present before constructing the binding.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class SigninLoaderViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ProgressBar pbLoading;

  private SigninLoaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static SigninLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signin_loader_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SigninLoaderViewBinding bind(@NonNull View rootView) {
    // clRoot is the root itself, so clRoot and rootView are one object. A root that is not a
    // ConstraintLayout fails here, before the lookup.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;

    int id = R.id.pb_loading;
    ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, no labeled block is used; a missing pb_loading throws
    // immediately with its resource name.
    if (pbLoading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SigninLoaderViewBinding((ConstraintLayout) rootView, clRoot, pbLoading);
  }
}
