/*
 * Turns the loading-overlay layout into one object with typed fields. inflate builds the view tree
 * from R.layout.iam_loader_view and passes it to bind. bind checks that the root and both children
 * exist and have the expected classes, then calls the private constructor. The popup bindings
 * below call this bind on their nested loader view, so these checks run inside theirs.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.ui.store.custom.IAMLoaderProgressView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the store's loading overlay; its root is clLoaderView.
 */
public final class IamLoaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoaderView;
  @NonNull
  public final ImageView ivLoaderView;
  @NonNull
  public final IAMLoaderProgressView pbLoaderView;

  private IamLoaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLoaderView, @NonNull ImageView ivLoaderView, @NonNull IAMLoaderProgressView pbLoaderView) {
    this.rootView = rootView;
    this.clLoaderView = clLoaderView;
    this.ivLoaderView = ivLoaderView;
    this.pbLoaderView = pbLoaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamLoaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attachToParent false, so parent supplies only layout params, and
    // is then added by hand. A null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.iam_loader_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamLoaderViewBinding bind(@NonNull View rootView) {
    int id = 0;
    // The labeled block exits on the first missing child, and id then still holds that child's id.
    // If only the progress view is absent, the message ends in "<package>:id/pbLoaderView".
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException right away.
      ConstraintLayout clLoaderView = (ConstraintLayout) rootView;
      id = R.id.ivLoaderView;
      ImageView ivLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (ivLoaderView == null) {
        break missingId;
      }
      id = R.id.pbLoaderView;
      IAMLoaderProgressView pbLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (pbLoaderView == null) {
        break missingId;
      }

      return new IamLoaderViewBinding((ConstraintLayout) rootView, clLoaderView, ivLoaderView, pbLoaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
