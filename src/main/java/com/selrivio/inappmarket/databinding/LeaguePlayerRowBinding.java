/*
 * Holds typed references to the views of the league_player_row layout, so callers reach them
 * without repeated lookups. The inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by id in a fixed order, and either returns a binding or throws
 * naming the first id that is missing. A binding's references are final once built, and the root
 * ConstraintLayout is stored twice, as rootView and as clPlayerRow.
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

public final class LeaguePlayerRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardBG;

  /**
   * Same object as the root, because bind casts rootView itself rather than looking up a child for
   * it.
   */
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

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private LeaguePlayerRowBinding(@NonNull ConstraintLayout rootView, @NonNull View cardBG,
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

  /**
   * Returns the same object as getRootLayout, typed as a plain View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LeaguePlayerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no LayoutParams from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaguePlayerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated row. Passing true would make it return
    // the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.league_player_row, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaguePlayerRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run cardBG, iv_player, separator, tv_player, tv_rank, tv_score. If tv_player and
    // tv_score are both missing, the exception names tv_player, because the block is left at the
    // first failure.
    missingId: {
      id = R.id.cardBG;
      View cardBG = ViewBindings.findChildViewById(rootView, id);
      if (cardBG == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout; this comes after cardBG
      // is found, so a missing cardBG is reported first.
      ConstraintLayout clPlayerRow = (ConstraintLayout) rootView;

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

      return new LeaguePlayerRowBinding((ConstraintLayout) rootView, cardBG, clPlayerRow, ivPlayer,
          separator, tvPlayer, tvRank, tvScore);
    }
    // Turns the integer id into its full package:id/entry name, for example one ending in
    // id/tv_rank, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
