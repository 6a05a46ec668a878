/*
 * Gives typed access to the views of one badge category row layout. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, and then call bind. bind casts the
 * root to ConstraintLayout and looks up six required children by id. It stops at the first one
 * missing and throws an exception carrying that id's resource name.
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

public final class BadgeCategoryRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badgeCategoryBg;

  /**
   * Same object as rootView, public where rootView is private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout clBadgeCategory;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final ImageView ivSelectedCategory;

  @NonNull
  public final View leftSpaceView;

  @NonNull
  public final View rightSpaceView;

  @NonNull
  public final TextView tvCategory;

  private BadgeCategoryRowBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View badgeCategoryBg,
      @NonNull ConstraintLayout clBadgeCategory,
      @NonNull ImageView ivCategory,
      @NonNull ImageView ivSelectedCategory,
      @NonNull View leftSpaceView,
      @NonNull View rightSpaceView,
      @NonNull TextView tvCategory
  ) {
    this.rootView = rootView;
    this.badgeCategoryBg = badgeCategoryBg;
    this.clBadgeCategory = clBadgeCategory;
    this.ivCategory = ivCategory;
    this.ivSelectedCategory = ivSelectedCategory;
    this.leftSpaceView = leftSpaceView;
    this.rightSpaceView = rightSpaceView;
    this.tvCategory = tvCategory;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent, if any, still supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.badge_category_row, parent, false);
    // A true attachToParent requires a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeCategoryRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each required lookup first stores its id, so a break leaves id naming the missing view.
      // The ids use underscores and are matched to camelCase fields only by this code.
      id = R.id.badge_category_bg;
      View badgeCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeCategoryBg == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout clBadgeCategory = (ConstraintLayout) rootView;

      id = R.id.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.iv_selected_category;
      ImageView ivSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCategory == null) {
        break missingId;
      }

      id = R.id.left_space_view;
      View leftSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (leftSpaceView == null) {
        break missingId;
      }

      id = R.id.right_space_view;
      View rightSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (rightSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // Only reached after all six lookups returned non-null, with the root passed as both
      // rootView and clBadgeCategory.
      return new BadgeCategoryRowBinding((ConstraintLayout) rootView, badgeCategoryBg,
          clBadgeCategory, ivCategory, ivSelectedCategory, leftSpaceView, rightSpaceView,
          tvCategory);
    }
    // Converts the id that caused the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
