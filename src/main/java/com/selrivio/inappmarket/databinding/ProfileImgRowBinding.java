/*
 * Binds the profile_img_row layout: its three child views are resolved by id and kept as final
 * fields beside the root ConstraintLayout. inflate builds the tree and then calls bind, so both
 * entry points check the same ids in the same order.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class ProfileImgRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatImageView ivUser;

  @NonNull
  public final View selectedView;

  /**
   * Private, so each field is known non-null once an instance exists.
   */
  private ProfileImgRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSelected, @NonNull AppCompatImageView ivUser,
      @NonNull View selectedView) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.ivUser = ivUser;
    this.selectedView = selectedView;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRoot_2, typed as View.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ProfileImgRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImgRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens below through addView, so the returned
    // view is still this layout's root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_img_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImgRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // The checks run in the order iv_selected, iv_user, selected_view. When several views are
    // absent, only the first in that order is named.
    missingId: {
      id = R.id.iv_selected;
      // A view found under this id but of another class fails with a ClassCastException at this
      // assignment, not with the missing-id message.
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_user;
      AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.selected_view;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Otherwise it throws a
      // ClassCastException after all three children were found.
      return new ProfileImgRowBinding((ConstraintLayout) rootView, ivSelected, ivUser,
          selectedView);
    }
    // Converts the failing id to its package:type/entry name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
