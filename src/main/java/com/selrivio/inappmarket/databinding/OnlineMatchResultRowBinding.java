/*
 * Gives typed access to the views of the online_match_result_row layout: cardBG, a separator, the
 * player image and name, score, match date, and the result and status text pairs. inflate builds
 * the row and passes it to bind. bind looks up ten child views by id in a fixed order and throws
 * naming the first one missing. The root ConstraintLayout is stored both as rootView and as
 * clPlayerRow.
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

public final class OnlineMatchResultRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardBG;

  /**
   * Same object as the root; bind casts rootView rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout clPlayerRow;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvMatchDate;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvResultDesc;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatusTitle;

  /**
   * Only bind calls this, after all ten lookups have returned non-null views.
   */
  private OnlineMatchResultRowBinding(@NonNull ConstraintLayout rootView, @NonNull View cardBG,
      @NonNull ConstraintLayout clPlayerRow, @NonNull AppCompatImageView ivPlayer,
      @NonNull View separator, @NonNull TextView tvMatchDate, @NonNull TextView tvPlayer,
      @NonNull TextView tvResultDesc, @NonNull TextView tvResultTitle, @NonNull TextView tvScore,
      @NonNull TextView tvStatusDesc, @NonNull TextView tvStatusTitle) {
    this.rootView = rootView;
    this.cardBG = cardBG;
    this.clPlayerRow = clPlayerRow;
    this.ivPlayer = ivPlayer;
    this.separator = separator;
    this.tvMatchDate = tvMatchDate;
    this.tvPlayer = tvPlayer;
    this.tvResultDesc = tvResultDesc;
    this.tvResultTitle = tvResultTitle;
    this.tvScore = tvScore;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatusTitle = tvStatusTitle;
  }

  /**
   * Same root as getRootLayout, typed as a plain View.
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
  public static OnlineMatchResultRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row without container LayoutParams until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineMatchResultRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the row root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.online_match_result_row, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineMatchResultRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is cardBG, iv_player, separator, then the text views in the order written. For
    // example, if tv_score and tv_status_title are both missing, the message names tv_score.
    missingId: {
      id = R.id.cardBG;
      View cardBG = ViewBindings.findChildViewById(rootView, id);
      if (cardBG == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this comes after cardBG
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

      id = R.id.tv_match_date;
      TextView tvMatchDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchDate == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_result_desc;
      TextView tvResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResultDesc == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // The root is cast again; the same instance is passed as rootView and clPlayerRow.
      return new OnlineMatchResultRowBinding((ConstraintLayout) rootView, cardBG, clPlayerRow,
          ivPlayer, separator, tvMatchDate, tvPlayer, tvResultDesc, tvResultTitle, tvScore,
          tvStatusDesc, tvStatusTitle);
    }
    // The id left at the break becomes its full resource name, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
