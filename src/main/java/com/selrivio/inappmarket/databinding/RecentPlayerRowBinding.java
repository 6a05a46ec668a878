/*
 * Binds the recent_player_row layout. inflate builds the view tree, and bind looks up eight
 * required descendants by id, in the order the fields are declared, and passes them with the root
 * to the private constructor. getRoot and getRoot_2 expose that root ConstraintLayout. The first
 * absent id aborts binding with a NullPointerException naming it.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class RecentPlayerRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgRecentPlayerRow;

  /**
   * Found by lookup, unlike the root, so it is a descendant ConstraintLayout distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clRecentPlayerRow;

  @NonNull
  public final AppCompatImageView ivPlayer;

  /**
   * Typed as Space, so the layout view behind this id must be a Space or a subclass of it, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Space leftSpace;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final TextView tvAddToFriends;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvPlayer;

  /**
   * Private, so instances are built only by bind after every argument passed its null check.
   */
  private RecentPlayerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRecentPlayerRow, @NonNull ConstraintLayout clRecentPlayerRow,
      @NonNull AppCompatImageView ivPlayer, @NonNull Space leftSpace, @NonNull Space rightSpace,
      @NonNull TextView tvAddToFriends, @NonNull TextView tvPlay, @NonNull TextView tvPlayer) {
    this.rootView = rootView;
    this.bgRecentPlayerRow = bgRecentPlayerRow;
    this.clRecentPlayerRow = clRecentPlayerRow;
    this.ivPlayer = ivPlayer;
    this.leftSpace = leftSpace;
    this.rightSpace = rightSpace;
    this.tvAddToFriends = tvAddToFriends;
    this.tvPlay = tvPlay;
    this.tvPlayer = tvPlayer;
  }

  @NonNull
  public View getRoot() {
    // Delegates to getRoot_2; both return rootView.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static RecentPlayerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPlayerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params. attachToRoot stays false
    // so bind receives the layout's own root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.recent_player_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlayerRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Any break skips the return and reaches the throw with id equal to the lookup that failed.
    // For example, a row missing tv_play passes six checks and breaks on the seventh, with id
    // equal to R.id.tv_play.
    missingId: {
      id = R.id.bgRecentPlayerRow;
      View bgRecentPlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (bgRecentPlayerRow == null) {
        break missingId;
      }

      id = R.id.clRecentPlayerRow;
      // findChildViewById searches only below rootView, so this id must belong to a descendant,
      // not to the root itself.
      ConstraintLayout clRecentPlayerRow = ViewBindings.findChildViewById(rootView, id);
      if (clRecentPlayerRow == null) {
        break missingId;
      }

      // Field names and resource ids differ in style here, so renaming one does not rename the
      // other.
      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.leftSpace;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.rightSpace;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.tv_add_to_friends;
      TextView tvAddToFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToFriends == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. A root that is not a ConstraintLayout
      // throws a ClassCastException here, after the lookups.
      return new RecentPlayerRowBinding((ConstraintLayout) rootView, bgRecentPlayerRow,
          clRecentPlayerRow, ivPlayer, leftSpace, rightSpace, tvAddToFriends, tvPlay, tvPlayer);
    }
    // The message gives the id as its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
