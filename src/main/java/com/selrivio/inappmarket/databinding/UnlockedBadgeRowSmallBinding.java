/*
 * Binds the unlocked_badge_row_small layout, which has the same fields as the badge row except the
 * title text. inflate builds the tree and passes its root to bind. bind checks four child ids in
 * order through a_2.a, treats a null return as a missing view, and exposes the root
 * ConstraintLayout as clUnlockedBadge.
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

import b7.a_2;

import com.selrivio.inappmarket.R;

public final class UnlockedBadgeRowSmallBinding {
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

  /**
   * bind passes the same object as rootView and clUnlockedBadge.
   */
  private UnlockedBadgeRowSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull View badgeCountBG, @NonNull ConstraintLayout clUnlockedBadge,
      @NonNull ImageView ivBadge, @NonNull View spaceView, @NonNull TextView tvBadgeCount) {
    this.rootView = rootView;
    this.badgeCountBG = badgeCountBG;
    this.clUnlockedBadge = clUnlockedBadge;
    this.ivBadge = ivBadge;
    this.spaceView = spaceView;
    this.tvBadgeCount = tvBadgeCount;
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
  public static UnlockedBadgeRowSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockedBadgeRowSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only shapes the layout params; when attachToParent is true, the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.unlocked_badge_row_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockedBadgeRowSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeCountBG;
      // Each required view comes from a_2.a with the root and the current id; only a null result
      // is treated as missing, and any other result is kept in the typed local.
      View badgeCountBG = a_2.a(rootView, id);
      if (badgeCountBG == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after
      // badgeCountBG has been resolved.
      ConstraintLayout clUnlockedBadge = (ConstraintLayout) rootView;

      id = R.id.ivBadge;
      ImageView ivBadge = a_2.a(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = a_2.a(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      TextView tvBadgeCount = a_2.a(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      return new UnlockedBadgeRowSmallBinding((ConstraintLayout) rootView, badgeCountBG,
          clUnlockedBadge, ivBadge, spaceView, tvBadgeCount);
    }
    // id still holds the id of the lookup that returned null, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
