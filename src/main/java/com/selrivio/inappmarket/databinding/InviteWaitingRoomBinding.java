/*
 * Holds typed references to the views of the invite_waiting_room layout: two player panels, share
 * and close controls, a connecting label and a vs badge. inflate builds the tree and passes it to
 * bind. bind looks up each child by id in a fixed order, casts it, and throws a
 * NullPointerException naming the first required id it cannot find. Two children, the guideline
 * and the first player's space, are optional. Their lookups never leave the block, so those two
 * fields may be null, while every other field is guaranteed non-null once a binding exists.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.utils.MatchMakingLoaderView;

public final class InviteWaitingRoomBinding {
  /**
   * This is the root ConstraintLayout, and clWaitingRoom points to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ConstraintLayout clPlayerOne;

  @NonNull
  public final ConstraintLayout clPlayerTwo;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout clWaitingRoom;

  @NonNull
  public final CardView cvPlayer;

  @NonNull
  public final CardView cvPlayerTwo;

  /**
   * Null when the inflated tree has no view with this id, so callers must null-check it before
   * use.
   */
  @Nullable
  public final Guideline guidelinePlayerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGameVariant;

  @NonNull
  public final ImageView ivPlayer;

  /**
   * Typed as MatchMakingLoaderView rather than ImageView. The view with id iv_player_two must be
   * that class, or bind fails with ClassCastException.
   */
  @NonNull
  public final MatchMakingLoaderView ivPlayerTwo;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsapp;

  /**
   * Optional in the same way as guidelinePlayerView. By contrast, spacePlayerTwo is required and
   * makes bind fail when absent.
   */
  @Nullable
  public final Space spacePlayerOne;

  @NonNull
  public final Space spacePlayerTwo;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final TextView tvGameVariant;

  @NonNull
  public final TextView tvIdTwo;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvPlayerTwo;

  @NonNull
  public final TextView tvShareRoom;

  @NonNull
  public final TextView tvStatusTwo;

  @NonNull
  public final TextView tvVs;

  /**
   * Declared as a plain View, so any view type carrying the vs_bg id satisfies bind.
   */
  @NonNull
  public final View vsBg;

  private InviteWaitingRoomBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adView,
      @NonNull ConstraintLayout clPlayerOne, @NonNull ConstraintLayout clPlayerTwo,
      @NonNull ConstraintLayout clShare, @NonNull ConstraintLayout clTop,
      @NonNull ConstraintLayout clWaitingRoom, @NonNull CardView cvPlayer,
      @NonNull CardView cvPlayerTwo, @Nullable Guideline guidelinePlayerView,
      @NonNull ImageView ivClose, @NonNull ImageView ivGameVariant, @NonNull ImageView ivPlayer,
      @NonNull MatchMakingLoaderView ivPlayerTwo, @NonNull ImageView ivShare,
      @NonNull ImageView ivWhatsapp, @Nullable Space spacePlayerOne, @NonNull Space spacePlayerTwo,
      @NonNull TextView tvConnecting, @NonNull TextView tvGameVariant, @NonNull TextView tvIdTwo,
      @NonNull TextView tvPlayer, @NonNull TextView tvPlayerTwo, @NonNull TextView tvShareRoom,
      @NonNull TextView tvStatusTwo, @NonNull TextView tvVs, @NonNull View vsBg) {
    this.rootView = rootView;
    this.adView = adView;
    this.clPlayerOne = clPlayerOne;
    this.clPlayerTwo = clPlayerTwo;
    this.clShare = clShare;
    this.clTop = clTop;
    this.clWaitingRoom = clWaitingRoom;
    this.cvPlayer = cvPlayer;
    this.cvPlayerTwo = cvPlayerTwo;
    this.guidelinePlayerView = guidelinePlayerView;
    this.ivClose = ivClose;
    this.ivGameVariant = ivGameVariant;
    this.ivPlayer = ivPlayer;
    this.ivPlayerTwo = ivPlayerTwo;
    this.ivShare = ivShare;
    this.ivWhatsapp = ivWhatsapp;
    this.spacePlayerOne = spacePlayerOne;
    this.spacePlayerTwo = spacePlayerTwo;
    this.tvConnecting = tvConnecting;
    this.tvGameVariant = tvGameVariant;
    this.tvIdTwo = tvIdTwo;
    this.tvPlayer = tvPlayer;
    this.tvPlayerTwo = tvPlayerTwo;
    this.tvShareRoom = tvShareRoom;
    this.tvStatusTwo = tvStatusTwo;
    this.tvVs = tvVs;
    this.vsBg = vsBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and attaching happens afterwards
   * through addView. Passing attachToParent true with a null parent throws a NullPointerException
   * there.
   */
  @NonNull
  public static InviteWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invite_waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteWaitingRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // adView is checked first. For example, if every child were missing, the exception would
      // still name only adView.
      id = R.id.adView;
      LinearLayout adView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.clPlayerOne;
      ConstraintLayout clPlayerOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPlayerOne == null) {
        break missingId;
      }

      id = R.id.clPlayerTwo;
      ConstraintLayout clPlayerTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPlayerTwo == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout clShare = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      // Taken by casting the root rather than by a lookup, so id is left untouched. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clWaitingRoom = (ConstraintLayout) rootView;

      id = R.id.cv_player;
      CardView cvPlayer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvPlayer == null) {
        break missingId;
      }

      id = R.id.cv_player_two;
      CardView cvPlayerTwo = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvPlayerTwo == null) {
        break missingId;
      }

      // The id constant is used directly, without assigning it to id, and no break follows. A
      // missing guideline therefore leaves the field null instead of failing bind.
      Guideline guidelinePlayerView =
          (Guideline) ViewBindings.findChildViewById(rootView, R.id.guidelinePlayerView);

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_game_variant;
      ImageView ivGameVariant = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGameVariant == null) {
        break missingId;
      }

      id = R.id.iv_player;
      ImageView ivPlayer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.iv_player_two;
      // A view with this id that is not a MatchMakingLoaderView fails here with ClassCastException
      // rather than being reported as missing.
      MatchMakingLoaderView ivPlayerTwo =
          (MatchMakingLoaderView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerTwo == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_whatsapp;
      ImageView ivWhatsapp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      // Optional lookup in the same style as the guideline: a null result is stored as is and bind
      // carries on.
      Space spacePlayerOne = (Space) ViewBindings.findChildViewById(rootView, R.id.space_player_one);

      id = R.id.space_player_two;
      Space spacePlayerTwo = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacePlayerTwo == null) {
        break missingId;
      }

      id = R.id.tv_connecting;
      TextView tvConnecting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tv_game_variant;
      TextView tvGameVariant = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGameVariant == null) {
        break missingId;
      }

      id = R.id.tv_id_two;
      TextView tvIdTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIdTwo == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_player_two;
      TextView tvPlayerTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwo == null) {
        break missingId;
      }

      id = R.id.tv_share_room;
      TextView tvShareRoom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShareRoom == null) {
        break missingId;
      }

      id = R.id.tv_status_two;
      TextView tvStatusTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTwo == null) {
        break missingId;
      }

      id = R.id.tv_vs;
      TextView tvVs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVs == null) {
        break missingId;
      }

      id = R.id.vs_bg;
      // No cast is applied, so only the presence of the view is checked, not its type.
      View vsBg = ViewBindings.findChildViewById(rootView, id);
      if (vsBg == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many neighbours share a type
      // (six TextViews in a row, several ConstraintLayouts), so swapping two would still compile
      // but bind the wrong views.
      return new InviteWaitingRoomBinding((ConstraintLayout) rootView, adView, clPlayerOne,
          clPlayerTwo, clShare, clTop, clWaitingRoom, cvPlayer, cvPlayerTwo, guidelinePlayerView,
          ivClose, ivGameVariant, ivPlayer, ivPlayerTwo, ivShare, ivWhatsapp, spacePlayerOne,
          spacePlayerTwo, tvConnecting, tvGameVariant, tvIdTwo, tvPlayer, tvPlayerTwo,
          tvShareRoom, tvStatusTwo, tvVs, vsBg);
    }
    // Reached only after a break, so id holds the first required id whose lookup returned null.
    // For example, a missing tv_vs is reported in the package:id/tv_vs form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
