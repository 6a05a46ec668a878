/*
 * Binds the unlocked_badge_row layout, a ConstraintLayout root holding a count background, a badge
 * image, a spacer view and two text views. inflate creates the tree and passes its root to bind.
 * bind resolves the four child ids in a fixed order and builds the binding only if all are found,
 * so the first missing id is the one the exception names. The root itself is also exposed as
 * clUnlockedBadge.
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

public final class UnlockedBadgeRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badgeCountBG;

  @NonNull
  public final ConstraintLayout clUnlockedBadge;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvBadgeCount;

  @NonNull
  public final TextView tvBadgeTitle;

  /**
   * bind passes the same object as rootView and clUnlockedBadge.
   */
  private UnlockedBadgeRowBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeCountBG,
      @NonNull ConstraintLayout clUnlockedBadge, @NonNull ImageView ivBadge,
      @NonNull View spaceView, @NonNull TextView tvBadgeCount, @NonNull TextView tvBadgeTitle) {
    this.rootView = rootView;
    this.badgeCountBG = badgeCountBG;
    this.clUnlockedBadge = clUnlockedBadge;
    this.ivBadge = ivBadge;
    this.spaceView = spaceView;
    this.tvBadgeCount = tvBadgeCount;
    this.tvBadgeTitle = tvBadgeTitle;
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
  public static UnlockedBadgeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockedBadgeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only the layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.unlocked_badge_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockedBadgeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeCountBG;
      View badgeCountBG = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountBG == null) {
        break missingId;
      }

      // This cast is not a lookup, so id keeps R.id.badgeCountBG. A root that is not a
      // ConstraintLayout throws ClassCastException here, after badgeCountBG is found but before
      // the later ids are checked.
      ConstraintLayout clUnlockedBadge = (ConstraintLayout) rootView;

      id = R.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      // space_view and tv_badge_title are snake_case while their fields are camelCase, so a rename
      // on either side must be matched on the other.
      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      TextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_title;
      TextView tvBadgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      return new UnlockedBadgeRowBinding((ConstraintLayout) rootView, badgeCountBG,
          clUnlockedBadge, ivBadge, spaceView, tvBadgeCount, tvBadgeTitle);
    }
    // For example, if ivBadge is missing, badgeCountBG and the root cast succeed, id is still
    // R.id.ivBadge at the break, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
