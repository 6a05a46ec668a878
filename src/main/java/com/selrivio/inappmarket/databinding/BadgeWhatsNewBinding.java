/*
 * Gives typed access to the views of the badge_whats_new layout, so callers skip repeated id
 * lookups. inflate builds the view tree, optionally adds it to a parent, then passes it to bind.
 * bind looks up each required child by id in a fixed order and fails on the first one it cannot
 * find. The root must be a ConstraintLayout, since bind casts it. Both root getters return that
 * same root object.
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

/**
 * The type Badge whats new binding.
 */
public final class BadgeWhatsNewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView btnBadgeUnlocked;

  @NonNull
  public final ConstraintLayout clBadgeReveal;

  @NonNull
  public final ImageView ivPopupClose;

  @NonNull
  public final ImageView ivRevealBadge;

  @NonNull
  public final ImageView ivtube;

  @NonNull
  public final ImageView ivtubeGradiant;

  @NonNull
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvBadgeTitle;

  @NonNull
  public final TextView tvUnlockedBadges;

  /**
   * Private, so instances come only from bind, which has already checked that every view passed in
   * is non-null.
   */
  private BadgeWhatsNewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull TextView btnBadgeUnlocked, @NonNull ConstraintLayout clBadgeReveal,
      @NonNull ImageView ivPopupClose, @NonNull ImageView ivRevealBadge, @NonNull ImageView ivtube,
      @NonNull ImageView ivtubeGradiant, @NonNull TextView tvBadgeDesc,
      @NonNull TextView tvBadgeTitle, @NonNull TextView tvUnlockedBadges) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnBadgeUnlocked = btnBadgeUnlocked;
    this.clBadgeReveal = clBadgeReveal;
    this.ivPopupClose = ivPopupClose;
    this.ivRevealBadge = ivRevealBadge;
    this.ivtube = ivtube;
    this.ivtubeGradiant = ivtubeGradiant;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvBadgeTitle = tvBadgeTitle;
    this.tvUnlockedBadges = tvUnlockedBadges;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as the plain View that generic callers
    // expect.
    return getRootLayout();
  }

  /**
   * Gets root layout.
   *
   * @return the root layout
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflate badge whats new binding.
   *
   * @param inflater the inflater
   * @return the badge whats new binding
   */
  @NonNull
  public static BadgeWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes of the XML root, because there
    // is no parent to resolve them against.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate badge whats new binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the badge whats new binding
   */
  @NonNull
  public static BadgeWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params and the call returns
    // the layout's own root rather than the parent. Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.badge_whats_new, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind badge whats new binding.
   *
   * @param rootView the root view
   * @return the badge whats new binding
   */
  @NonNull
  public static BadgeWhatsNewBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Every failed lookup breaks to the throw after this block. A full match returns from inside
    // it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_badge_unlocked;
      TextView btnBadgeUnlocked = ViewBindings.findChildViewById(rootView, id);
      if (btnBadgeUnlocked == null) {
        break missingId;
      }

      // No lookup here: this field is the root itself. A root that is not a ConstraintLayout
      // throws ClassCastException at this line, after bgView and btnBadgeUnlocked were already
      // found.
      ConstraintLayout clBadgeReveal = (ConstraintLayout) rootView;

      id = R.id.ivPopupClose;
      ImageView ivPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupClose == null) {
        break missingId;
      }

      id = R.id.ivRevealBadge;
      ImageView ivRevealBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivRevealBadge == null) {
        break missingId;
      }

      id = R.id.ivtube;
      ImageView ivtube = ViewBindings.findChildViewById(rootView, id);
      if (ivtube == null) {
        break missingId;
      }

      id = R.id.ivtubeGradiant;
      ImageView ivtubeGradiant = ViewBindings.findChildViewById(rootView, id);
      if (ivtubeGradiant == null) {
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

      id = R.id.tvUnlockedBadges;
      TextView tvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockedBadges == null) {
        break missingId;
      }

      return new BadgeWhatsNewBinding((ConstraintLayout) rootView, bgView, btnBadgeUnlocked,
          clBadgeReveal, ivPopupClose, ivRevealBadge, ivtube, ivtubeGradiant, tvBadgeDesc,
          tvBadgeTitle, tvUnlockedBadges);
    }
    // For example, if every view before ivtube is present but ivtube is missing, id still equals
    // R.id.ivtube, and the exception message names that resource. An id unknown to the resources
    // would make getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
