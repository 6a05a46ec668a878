package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * The type Fb friend row binding.
 */
public final class FbFriendRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgFriendsRow;

  @NonNull
  public final ConstraintLayout clFriendsRow;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvPlayer;

  private FbFriendRowBinding(@NonNull ConstraintLayout rootView, @NonNull View bgFriendsRow,
      @NonNull ConstraintLayout clFriendsRow, @NonNull AppCompatImageView ivPlayer,
      @NonNull TextView tvPlay, @NonNull TextView tvPlayer) {
    this.rootView = rootView;
    this.bgFriendsRow = bgFriendsRow;
    this.clFriendsRow = clFriendsRow;
    this.ivPlayer = ivPlayer;
    this.tvPlay = tvPlay;
    this.tvPlayer = tvPlayer;
  }

  @NonNull
  public View getRoot() {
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
   * Inflate fb friend row binding.
   *
   * @param inflater the inflater
   * @return the fb friend row binding
   */
  @NonNull
  public static FbFriendRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fb friend row binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fb friend row binding
   */
  @NonNull
  public static FbFriendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent is used only for layout params when inflating.
    View root = inflater.inflate(R.layout.fb_friend_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fb friend row binding.
   *
   * @param rootView the root view
   * @return the fb friend row binding
   */
  @NonNull
  public static FbFriendRowBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Lookups run in field order, so the error names only the first id absent from the layout.
    missingId: {
      id = R.id.bgFriendsRow;
      View bgFriendsRow = ViewBindings.findChildViewById(rootView, id);
      if (bgFriendsRow == null) {
        break missingId;
      }

      id = R.id.clFriendsRow;
      // clFriendsRow is a child found by id, not the root, so the layout needs a nested
      // ConstraintLayout with that id.
      ConstraintLayout clFriendsRow = ViewBindings.findChildViewById(rootView, id);
      if (clFriendsRow == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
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

      // The root cast assumes a ConstraintLayout root; any other type throws ClassCastException.
      return new FbFriendRowBinding((ConstraintLayout) rootView, bgFriendsRow, clFriendsRow,
          ivPlayer, tvPlay, tvPlayer);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
