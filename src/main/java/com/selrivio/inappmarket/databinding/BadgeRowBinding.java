/*
 * Gives typed access to the views of one badge row layout. It covers the root, two nested
 * ConstraintLayouts, several plain views, images and texts. Both inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then delegate to bind. bind requires
 * eleven children found by id under a ConstraintLayout root. It throws on the first missing one,
 * so a returned instance never holds a null field.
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

public final class BadgeRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View references, so callers need a cast for any subtype-specific method.
   */
  @NonNull
  public final View badgeCountBG;

  @NonNull
  public final View badgeProgress;

  @NonNull
  public final View badgeProgressBg;

  @NonNull
  public final View bgLocked;

  /**
   * Same object as rootView; the two nested layouts below are separate views found by id.
   */
  @NonNull
  public final ConstraintLayout clBadge;

  /**
   * A ConstraintLayout found by lookup, distinct from the root even though it shares the type.
   */
  @NonNull
  public final ConstraintLayout clBadgeContent;

  @NonNull
  public final ConstraintLayout clBadgeProgress;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivBadgeLock;

  @NonNull
  public final TextView tvBadgeCount;

  @NonNull
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvBadgeTitle;

  private BadgeRowBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View badgeCountBG,
      @NonNull View badgeProgress,
      @NonNull View badgeProgressBg,
      @NonNull View bgLocked,
      @NonNull ConstraintLayout clBadge,
      @NonNull ConstraintLayout clBadgeContent,
      @NonNull ConstraintLayout clBadgeProgress,
      @NonNull ImageView ivBadge,
      @NonNull ImageView ivBadgeLock,
      @NonNull TextView tvBadgeCount,
      @NonNull TextView tvBadgeDesc,
      @NonNull TextView tvBadgeTitle
  ) {
    this.rootView = rootView;
    this.badgeCountBG = badgeCountBG;
    this.badgeProgress = badgeProgress;
    this.badgeProgressBg = badgeProgressBg;
    this.bgLocked = bgLocked;
    this.clBadge = clBadge;
    this.clBadgeContent = clBadgeContent;
    this.clBadgeProgress = clBadgeProgress;
    this.ivBadge = ivBadge;
    this.ivBadgeLock = ivBadgeLock;
    this.tvBadgeCount = tvBadgeCount;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvBadgeTitle = tvBadgeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent only provides layout params for the root.
    View root = inflater.inflate(R.layout.badge_row, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each required lookup, so after a break it holds the id of the first
      // view in this order that was not found.
      id = R.id.badgeCountBG;
      View badgeCountBG = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountBG == null) {
        break missingId;
      }

      id = R.id.badge_progress;
      View badgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (badgeProgress == null) {
        break missingId;
      }

      id = R.id.badge_progress_bg;
      View badgeProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeProgressBg == null) {
        break missingId;
      }

      id = R.id.bgLocked;
      View bgLocked = ViewBindings.findChildViewById(rootView, id);
      if (bgLocked == null) {
        break missingId;
      }

      // The root is taken by cast because the child lookups do not match the root itself; a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout clBadge = (ConstraintLayout) rootView;

      // Looked up like any leaf view, so a nested layout missing from the tree is reported the
      // same way.
      id = R.id.cl_badge_content;
      ConstraintLayout clBadgeContent = ViewBindings.findChildViewById(rootView, id);
      if (clBadgeContent == null) {
        break missingId;
      }

      id = R.id.cl_badge_progress;
      ConstraintLayout clBadgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (clBadgeProgress == null) {
        break missingId;
      }

      id = R.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.ivBadgeLock;
      ImageView ivBadgeLock = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeLock == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      TextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      id = R.id.tv_badge_desc;
      TextView tvBadgeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeDesc == null) {
        break missingId;
      }

      id = R.id.tv_badge_title;
      TextView tvBadgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root appears twice, as rootView and as
      // clBadge.
      return new BadgeRowBinding((ConstraintLayout) rootView, badgeCountBG, badgeProgress,
          badgeProgressBg, bgLocked, clBadge, clBadgeContent, clBadgeProgress, ivBadge,
          ivBadgeLock, tvBadgeCount, tvBadgeDesc, tvBadgeTitle);
    }
    // Maps the id left by the failing lookup to its resource name, so the exception identifies the
    // missing view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
