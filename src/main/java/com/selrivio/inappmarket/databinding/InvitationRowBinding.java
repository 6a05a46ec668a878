/*
 * Holds typed references to the views of the invitation_row layout. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each required child by id, casts it to its
 * field type and returns a binding whose fields are all set. If a child is absent it instead
 * throws a NullPointerException naming the first missing id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class InvitationRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. bind takes it by casting the root rather than by a
   * lookup, so it can never trigger the missing-id path.
   */
  @NonNull
  public final ConstraintLayout clInvitationRoot;

  @NonNull
  public final ImageView ivGameVariant;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final LinearLayout llGameVariant;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvDecline;

  @NonNull
  public final TextView tvGameVariant;

  @NonNull
  public final TextView tvPlayer;

  private InvitationRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInvitationRoot, @NonNull ImageView ivGameVariant,
      @NonNull AppCompatImageView ivPlayer, @NonNull LinearLayout llGameVariant,
      @NonNull Space topSpace, @NonNull TextView tvAccept, @NonNull TextView tvDecline,
      @NonNull TextView tvGameVariant, @NonNull TextView tvPlayer) {
    this.rootView = rootView;
    this.clInvitationRoot = clInvitationRoot;
    this.ivGameVariant = ivGameVariant;
    this.ivPlayer = ivPlayer;
    this.llGameVariant = llGameVariant;
    this.topSpace = topSpace;
    this.tvAccept = tvAccept;
    this.tvDecline = tvDecline;
    this.tvGameVariant = tvGameVariant;
    this.tvPlayer = tvPlayer;
  }

  /**
   * Returns the inflated root. When inflate was called with attachToParent false, the caller is
   * still responsible for adding this view to a parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater with attachToRoot false, so its layout params still
   * shape the root while attaching stays in this method. If attachToParent is true, parent must be
   * non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static InvitationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invitation_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast throws ClassCastException before any child is checked if the root is not a
      // ConstraintLayout.
      ConstraintLayout clInvitationRoot = (ConstraintLayout) rootView;

      id = R.id.iv_game_variant;
      // A view that has this id but a different type fails the cast with ClassCastException rather
      // than taking the missing-id path.
      ImageView ivGameVariant = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGameVariant == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.ll_game_variant;
      LinearLayout llGameVariant = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGameVariant == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_decline;
      TextView tvDecline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDecline == null) {
        break missingId;
      }

      id = R.id.tv_game_variant;
      TextView tvGameVariant = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGameVariant == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      return new InvitationRowBinding((ConstraintLayout) rootView, clInvitationRoot, ivGameVariant,
          ivPlayer, llGameVariant, topSpace, tvAccept, tvDecline, tvGameVariant, tvPlayer);
    }
    // getResourceName returns the full package:id/name form. For example, if both tv_decline and
    // tv_player are absent, only tv_decline is named, because the checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
