/*
 * Binds the generic popup card layout. inflate creates it from R.layout.iam_selrivio_popup, and
 * bind finds the background container, the close button and the content frame before building the
 * holder. Its result is an immutable set of references to those three children plus the root.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the SDK's generic popup card: a close button and a content frame.
 */
public final class IamSelrivioPopupBinding implements ViewBinding {
  /**
   * No public field aliases the root here. bgSelriVioPopup is a separate child found by id, not
   * the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgSelriVioPopup;
  @NonNull
  public final ImageView ivSelriVioPopupClose;
  @NonNull
  public final FrameLayout flSelriVioPopupContent;

  private IamSelrivioPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bgSelriVioPopup, @NonNull ImageView ivSelriVioPopupClose, @NonNull FrameLayout flSelriVioPopupContent) {
    this.rootView = rootView;
    this.bgSelriVioPopup = bgSelriVioPopup;
    this.ivSelriVioPopupClose = ivSelriVioPopupClose;
    this.flSelriVioPopupContent = flSelriVioPopupContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamSelrivioPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamSelrivioPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added afterwards only when asked. Passing a null parent
    // with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.iam_selrivio_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamSelrivioPopupBinding bind(@NonNull View rootView) {
    int id = 0;
    // Lookups run in the order background, close button, content frame. Only the first one missing
    // is reported, because its id is the last value stored in id before the break.
    missingId: {
      id = R.id.bgSelriVioPopup;
      ConstraintLayout bgSelriVioPopup = ViewBindings.findChildViewById(rootView, id);
      if (bgSelriVioPopup == null) {
        break missingId;
      }
      id = R.id.ivSelriVioPopupClose;
      ImageView ivSelriVioPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSelriVioPopupClose == null) {
        break missingId;
      }
      id = R.id.flSelriVioPopupContent;
      FrameLayout flSelriVioPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelriVioPopupContent == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed. A root that is not a
      // ConstraintLayout is therefore caught last, as a ClassCastException, and not through the
      // missing-id message.
      return new IamSelrivioPopupBinding((ConstraintLayout) rootView, bgSelriVioPopup, ivSelriVioPopupClose, flSelriVioPopupContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
