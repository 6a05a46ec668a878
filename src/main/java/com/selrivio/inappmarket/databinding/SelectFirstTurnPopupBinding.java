/*
 * Holds typed references to the views of the select_first_turn_popup layout that calling code
 * reads or changes, so no id lookups are repeated later. Either inflate method builds the view
 * tree from that layout and passes its root to bind. bind resolves each required id under the root
 * and hands every result to the private constructor in one step. A binding is therefore created
 * only with all fields filled; if the layout lacks any listed id, bind throws instead of
 * returning. All fields are final, so one binding stays tied to the single view tree it was built
 * from.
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

/**
 * Most fields come in parallel sets named You, Opponent and Random, each with a ConstraintLayout,
 * two AppCompatImageViews, a plain View and a TextView. The rest are the popup frame, its
 * background, the ivRemove image and two heading TextViews.
 */
public final class SelectFirstTurnPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgSelectTurnPopup;

  @NonNull
  public final ConstraintLayout clOpponent;

  @NonNull
  public final ConstraintLayout clRandom;

  @NonNull
  public final ConstraintLayout clSelectTurnPopup;

  @NonNull
  public final ConstraintLayout clSelectTurnPopupRoot;

  @NonNull
  public final ConstraintLayout clYou;

  @NonNull
  public final AppCompatImageView ivOpponent;

  @NonNull
  public final AppCompatImageView ivOpponentSelected;

  @NonNull
  public final AppCompatImageView ivRandom;

  @NonNull
  public final AppCompatImageView ivRandomSelected;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final AppCompatImageView ivYou;

  @NonNull
  public final AppCompatImageView ivYouSelected;

  @NonNull
  public final View opponentSelected;

  @NonNull
  public final View randomSelected;

  @NonNull
  public final TextView tvOpponent;

  @NonNull
  public final TextView tvRandom;

  @NonNull
  public final TextView tvSelectTurn;

  @NonNull
  public final TextView tvSelectTurnCta;

  @NonNull
  public final TextView tvYou;

  @NonNull
  public final View youSelected;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no public field
   * can hold null.
   */
  private SelectFirstTurnPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgSelectTurnPopup, @NonNull ConstraintLayout clOpponent,
      @NonNull ConstraintLayout clRandom, @NonNull ConstraintLayout clSelectTurnPopup,
      @NonNull ConstraintLayout clSelectTurnPopupRoot, @NonNull ConstraintLayout clYou,
      @NonNull AppCompatImageView ivOpponent, @NonNull AppCompatImageView ivOpponentSelected,
      @NonNull AppCompatImageView ivRandom, @NonNull AppCompatImageView ivRandomSelected,
      @NonNull ImageView ivRemove, @NonNull AppCompatImageView ivYou,
      @NonNull AppCompatImageView ivYouSelected, @NonNull View opponentSelected,
      @NonNull View randomSelected, @NonNull TextView tvOpponent, @NonNull TextView tvRandom,
      @NonNull TextView tvSelectTurn, @NonNull TextView tvSelectTurnCta, @NonNull TextView tvYou,
      @NonNull View youSelected) {
    this.rootView = rootView;
    this.bgSelectTurnPopup = bgSelectTurnPopup;
    this.clOpponent = clOpponent;
    this.clRandom = clRandom;
    this.clSelectTurnPopup = clSelectTurnPopup;
    this.clSelectTurnPopupRoot = clSelectTurnPopupRoot;
    this.clYou = clYou;
    this.ivOpponent = ivOpponent;
    this.ivOpponentSelected = ivOpponentSelected;
    this.ivRandom = ivRandom;
    this.ivRandomSelected = ivRandomSelected;
    this.ivRemove = ivRemove;
    this.ivYou = ivYou;
    this.ivYouSelected = ivYouSelected;
    this.opponentSelected = opponentSelected;
    this.randomSelected = randomSelected;
    this.tvOpponent = tvOpponent;
    this.tvRandom = tvRandom;
    this.tvSelectTurn = tvSelectTurn;
    this.tvSelectTurnCta = tvSelectTurnCta;
    this.tvYou = tvYou;
    this.youSelected = youSelected;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View for callers that need nothing
   * more.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a parent; the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static SelectFirstTurnPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFirstTurnPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build the root's
    // layout params; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.select_first_turn_popup, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain all 21 ids checked below and must itself be a ConstraintLayout, because
   * it is cast when the binding is built.
   */
  @NonNull
  public static SelectFirstTurnPopupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // returned null, which the exception then names.
    int id;
    // A successful pass returns from inside this block, while any failed lookup breaks out to the
    // throw below. For example, if ivRandom is absent, the first eight lookups succeed, id is left
    // as R.id.ivRandom, and the message names that resource.
    missingId: {
      id = R.id.bgSelectTurnPopup;
      View bgSelectTurnPopup = ViewBindings.findChildViewById(rootView, id);
      if (bgSelectTurnPopup == null) {
        break missingId;
      }

      id = R.id.clOpponent;
      ConstraintLayout clOpponent = ViewBindings.findChildViewById(rootView, id);
      if (clOpponent == null) {
        break missingId;
      }

      id = R.id.clRandom;
      ConstraintLayout clRandom = ViewBindings.findChildViewById(rootView, id);
      if (clRandom == null) {
        break missingId;
      }

      id = R.id.clSelectTurnPopup;
      ConstraintLayout clSelectTurnPopup = ViewBindings.findChildViewById(rootView, id);
      if (clSelectTurnPopup == null) {
        break missingId;
      }

      // Unlike the root-level containers in the other bindings here, clSelectTurnPopupRoot is
      // found by id, so the layout must give some view under the root this id.
      id = R.id.clSelectTurnPopupRoot;
      ConstraintLayout clSelectTurnPopupRoot = ViewBindings.findChildViewById(rootView, id);
      if (clSelectTurnPopupRoot == null) {
        break missingId;
      }

      id = R.id.clYou;
      ConstraintLayout clYou = ViewBindings.findChildViewById(rootView, id);
      if (clYou == null) {
        break missingId;
      }

      id = R.id.ivOpponent;
      AppCompatImageView ivOpponent = ViewBindings.findChildViewById(rootView, id);
      if (ivOpponent == null) {
        break missingId;
      }

      id = R.id.ivOpponentSelected;
      AppCompatImageView ivOpponentSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivOpponentSelected == null) {
        break missingId;
      }

      id = R.id.ivRandom;
      AppCompatImageView ivRandom = ViewBindings.findChildViewById(rootView, id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.ivRandomSelected;
      AppCompatImageView ivRandomSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivRandomSelected == null) {
        break missingId;
      }

      // This is the only snake_case id in this layout, so the field name and resource id differ;
      // renaming either one must keep them paired.
      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.ivYou;
      AppCompatImageView ivYou = ViewBindings.findChildViewById(rootView, id);
      if (ivYou == null) {
        break missingId;
      }

      id = R.id.ivYouSelected;
      AppCompatImageView ivYouSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivYouSelected == null) {
        break missingId;
      }

      id = R.id.opponentSelected;
      View opponentSelected = ViewBindings.findChildViewById(rootView, id);
      if (opponentSelected == null) {
        break missingId;
      }

      id = R.id.randomSelected;
      View randomSelected = ViewBindings.findChildViewById(rootView, id);
      if (randomSelected == null) {
        break missingId;
      }

      id = R.id.tvOpponent;
      TextView tvOpponent = ViewBindings.findChildViewById(rootView, id);
      if (tvOpponent == null) {
        break missingId;
      }

      id = R.id.tvRandom;
      TextView tvRandom = ViewBindings.findChildViewById(rootView, id);
      if (tvRandom == null) {
        break missingId;
      }

      id = R.id.tvSelectTurn;
      TextView tvSelectTurn = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTurn == null) {
        break missingId;
      }

      id = R.id.tvSelectTurnCta;
      TextView tvSelectTurnCta = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTurnCta == null) {
        break missingId;
      }

      id = R.id.tvYou;
      TextView tvYou = ViewBindings.findChildViewById(rootView, id);
      if (tvYou == null) {
        break missingId;
      }

      id = R.id.youSelected;
      View youSelected = ViewBindings.findChildViewById(rootView, id);
      if (youSelected == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing id is reported before a root of the
      // wrong type causes a ClassCastException.
      return new SelectFirstTurnPopupBinding((ConstraintLayout) rootView, bgSelectTurnPopup,
          clOpponent, clRandom, clSelectTurnPopup, clSelectTurnPopupRoot, clYou, ivOpponent,
          ivOpponentSelected, ivRandom, ivRandomSelected, ivRemove, ivYou, ivYouSelected,
          opponentSelected, randomSelected, tvOpponent, tvRandom, tvSelectTurn, tvSelectTurnCta,
          tvYou, youSelected);
    }
    // This is reached only through a break; getResourceName turns the int id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
