/*
 * Holds typed references to the views of the player_row layout. inflate builds that layout, can
 * add it to a parent, and calls bind. bind looks up six children with
 * ViewBindings.findChildViewById and throws NullPointerException naming the first one missing, so
 * every field here is required and non-null.
 */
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

public final class PlayerRowBinding {
  /**
   * Same object as clPlayerRow; bind uses the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardBG;

  @NonNull
  public final ConstraintLayout clPlayerRow;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScore;

  private PlayerRowBinding(@NonNull ConstraintLayout rootView, @NonNull View cardBG,
      @NonNull ConstraintLayout clPlayerRow, @NonNull AppCompatImageView ivPlayer,
      @NonNull View separator, @NonNull TextView tvPlayer, @NonNull TextView tvRank,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.cardBG = cardBG;
    this.clPlayerRow = clPlayerRow;
    this.ivPlayer = ivPlayer;
    this.separator = separator;
    this.tvPlayer = tvPlayer;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds by hand only when asked; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.player_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.cardBG;
      // findChildViewById searches the children of rootView and returns null when none carries the
      // id; the root's own id is not matched.
      View cardBG = ViewBindings.findChildViewById(rootView, id);
      if (cardBG == null) {
        break missingId;
      }

      ConstraintLayout clPlayerRow = (ConstraintLayout) rootView;

      // Resource ids here use snake_case (iv_player, tv_player, tv_rank, tv_score) while fields
      // are camelCase, so a rename in the layout must be mirrored in these R.id references.
      id = R.id.iv_player;
      AppCompatImageView ivPlayer = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      return new PlayerRowBinding((ConstraintLayout) rootView, cardBG, clPlayerRow, ivPlayer,
          separator, tvPlayer, tvRank, tvScore);
    }
    // Example: if tv_rank is missing, id holds R.id.tv_rank and the message ends with a name like
    // package:id/tv_rank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
