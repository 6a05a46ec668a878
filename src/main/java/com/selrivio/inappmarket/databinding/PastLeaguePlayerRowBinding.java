/*
 * Binds the views of one past league player row layout to final fields. inflate builds the row and
 * passes its root to bind, which can also take a row inflated elsewhere. bind finds each child by
 * id and throws a NullPointerException naming the first missing one in lookup order. Otherwise it
 * returns a binding whose rootView and clPlayerRow are the same view.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class PastLeaguePlayerRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardBG;

  @NonNull
  public final ConstraintLayout clPlayerRow;

  @NonNull
  public final ImageView ivCurrentReward;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvCurrentReward;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScore;

  /**
   * Positional arguments with repeated TextView and View types; a swap compiles silently, so keep
   * the order matched to the call in bind.
   */
  private PastLeaguePlayerRowBinding(@NonNull ConstraintLayout rootView, @NonNull View cardBG,
      @NonNull ConstraintLayout clPlayerRow, @NonNull ImageView ivCurrentReward,
      @NonNull AppCompatImageView ivPlayer, @NonNull View separator,
      @NonNull TextView tvCurrentReward, @NonNull TextView tvPlayer, @NonNull TextView tvRank,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.cardBG = cardBG;
    this.clPlayerRow = clPlayerRow;
    this.ivCurrentReward = ivCurrentReward;
    this.ivPlayer = ivPlayer;
    this.separator = separator;
    this.tvCurrentReward = tvCurrentReward;
    this.tvPlayer = tvPlayer;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastLeaguePlayerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastLeaguePlayerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the row's own root; a non-null parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.past_league_player_row, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastLeaguePlayerRowBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with id holding that view's id.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the missing view.
      id = R.id.cardBG;
      View cardBG = ViewBindings.findChildViewById(rootView, id);
      if (cardBG == null) {
        break missingId;
      }

      // The root is not searched by findChildViewById, so it is cast instead; any root that is not
      // a ConstraintLayout throws ClassCastException.
      ConstraintLayout clPlayerRow = (ConstraintLayout) rootView;

      id = R.id.iv_current_reward;
      ImageView ivCurrentReward = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentReward == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_current_reward;
      TextView tvCurrentReward = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentReward == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // Runs only after all lookups succeed; rootView fills both the private root and clPlayerRow.
      return new PastLeaguePlayerRowBinding((ConstraintLayout) rootView, cardBG, clPlayerRow,
          ivCurrentReward, ivPlayer, separator, tvCurrentReward, tvPlayer, tvRank, tvScore);
    }
    // Example: with tv_score missing, id is R.id.tv_score and the message ends with its resource
    // name, in the form package:id/tv_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
