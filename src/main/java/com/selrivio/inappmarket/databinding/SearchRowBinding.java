/*
 * Binds the search_row layout. inflate builds the view tree, then bind finds five required
 * descendants by id and hands them with the root to the private constructor. The fields give
 * direct typed access, and getRoot and getRoot_2 both return the root ConstraintLayout. A child
 * absent from the layout makes bind throw a NullPointerException naming the first missing id.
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

public final class SearchRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardBG;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvPlayer;

  /**
   * Private, so instances exist only after bind has checked each child for null.
   */
  private SearchRowBinding(@NonNull ConstraintLayout rootView, @NonNull View cardBG,
      @NonNull AppCompatImageView ivPlayer, @NonNull View separator, @NonNull TextView tvPlay,
      @NonNull TextView tvPlayer) {
    this.rootView = rootView;
    this.cardBG = cardBG;
    this.ivPlayer = ivPlayer;
    this.separator = separator;
    this.tvPlay = tvPlay;
    this.tvPlayer = tvPlayer;
  }

  @NonNull
  public View getRoot() {
    // Delegates to getRoot_2, so both accessors give the same root.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container-derived layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's own root, as bind expects. A true
    // attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Checks run in the order cardBG, iv_player, separator, tv_play, tv_player, and a break leaves
    // id on the failing one. For example, a row without separator passes two checks and reports
    // R.id.separator.
    missingId: {
      id = R.id.cardBG;
      View cardBG = ViewBindings.findChildViewById(rootView, id);
      if (cardBG == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.separator;
      // View is the widest type, so any view with this id passes. Only its absence fails here.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      // Reached only when all five lookups succeeded. The cast throws a ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new SearchRowBinding((ConstraintLayout) rootView, cardBG, ivPlayer, separator, tvPlay,
          tvPlayer);
    }
    // getResourceName gives the failing id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
