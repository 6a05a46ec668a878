/*
 * Binds the views of the online match result layout to typed fields, so callers can reach each
 * view without repeated id lookups. Both inflate overloads build the layout and end in bind, which
 * can also take a root that was inflated elsewhere. bind finds each child by id and passes what it
 * found to the private constructor, which only stores it. The root serves as both rootView and
 * clMatchHistory. A missing required child stops binding with a NullPointerException that names
 * its id, while the two guidelines may be absent and then stay null.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * Each field is final and set once by the constructor, so the fields keep the views found at bind
 * time and do not track later changes to the view tree.
 */
public final class OnlineMatchResultViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that clMatchHistory holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ConstraintLayout clMatchHistory;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * This field and guidelineHeading are filled in bind without a null check, so a layout that
   * lacks them still binds and leaves them null; check them before use.
   */
  @Nullable
  public final Guideline guidelineHeaderView;

  @Nullable
  public final Guideline guidelineHeading;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View matchsContainerBG;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvMatches;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final TextView tvDrawDesc;

  @NonNull
  public final TextView tvDrawTitle;

  @NonNull
  public final TextView tvLostDesc;

  @NonNull
  public final TextView tvLostTitle;

  @NonNull
  public final TextView tvNoSavedGames;

  @NonNull
  public final TextView tvWinDesc;

  @NonNull
  public final TextView tvWinTitle;

  /**
   * Arguments are positional and many share the TextView type, so swapping two of them still
   * compiles but wires fields to the wrong views; keep this order matched to the call at the end
   * of bind.
   */
  private OnlineMatchResultViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adView, @NonNull ConstraintLayout clMatchHistory,
      @NonNull ConstraintLayout clTop, @Nullable Guideline guidelineHeaderView,
      @Nullable Guideline guidelineHeading, @NonNull ImageView ivClose,
      @NonNull View matchsContainerBG, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvMatches, @NonNull TextView tvConnecting,
      @NonNull TextView tvDrawDesc, @NonNull TextView tvDrawTitle, @NonNull TextView tvLostDesc,
      @NonNull TextView tvLostTitle, @NonNull TextView tvNoSavedGames, @NonNull TextView tvWinDesc,
      @NonNull TextView tvWinTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.clMatchHistory = clMatchHistory;
    this.clTop = clTop;
    this.guidelineHeaderView = guidelineHeaderView;
    this.guidelineHeading = guidelineHeading;
    this.ivClose = ivClose;
    this.matchsContainerBG = matchsContainerBG;
    this.pbLoading = pbLoading;
    this.rvMatches = rvMatches;
    this.tvConnecting = tvConnecting;
    this.tvDrawDesc = tvDrawDesc;
    this.tvDrawTitle = tvDrawTitle;
    this.tvLostDesc = tvLostDesc;
    this.tvLostTitle = tvLostTitle;
    this.tvNoSavedGames = tvNoSavedGames;
    this.tvWinDesc = tvWinDesc;
    this.tvWinTitle = tvWinTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static OnlineMatchResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineMatchResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs, rather than
    // the parent; a non-null parent is still used to build the root's layout params, and
    // attachment happens in the next step.
    View root = inflater.inflate(R.layout.online_match_result_view, parent, false);
    // A caller asking to attach must pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineMatchResultViewBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with id holding that view's id.
    int id;
    // Labelled block: every failed lookup breaks out of it with id already set, so the code after
    // the block runs only on failure, while success returns from inside.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names the view that was missing;
      // assigning it afterwards would report the previous view's id.
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast instead; a
      // root of another type throws ClassCastException here.
      ConstraintLayout clMatchHistory = (ConstraintLayout) rootView;

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.guidelineHeaderView;
      Guideline guidelineHeaderView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineHeading;
      Guideline guidelineHeading = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.matchsContainerBG;
      View matchsContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (matchsContainerBG == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_matches;
      RecyclerView rvMatches = ViewBindings.findChildViewById(rootView, id);
      if (rvMatches == null) {
        break missingId;
      }

      id = R.id.tv_connecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      id = R.id.tv_draw_desc;
      TextView tvDrawDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawDesc == null) {
        break missingId;
      }

      id = R.id.tv_draw_title;
      TextView tvDrawTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawTitle == null) {
        break missingId;
      }

      id = R.id.tv_lost_desc;
      TextView tvLostDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLostDesc == null) {
        break missingId;
      }

      id = R.id.tv_lost_title;
      TextView tvLostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLostTitle == null) {
        break missingId;
      }

      id = R.id.tvNoSavedGames;
      TextView tvNoSavedGames = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSavedGames == null) {
        break missingId;
      }

      id = R.id.tv_win_desc;
      TextView tvWinDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWinDesc == null) {
        break missingId;
      }

      id = R.id.tv_win_title;
      TextView tvWinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWinTitle == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; rootView is cast again to fill the
      // private root field.
      return new OnlineMatchResultViewBinding((ConstraintLayout) rootView, adView,
          clMatchHistory, clTop, guidelineHeaderView, guidelineHeading, ivClose, matchsContainerBG,
          pbLoading, rvMatches, tvConnecting, tvDrawDesc, tvDrawTitle, tvLostDesc, tvLostTitle,
          tvNoSavedGames, tvWinDesc, tvWinTitle);
    }
    // Example: if tv_connecting is absent, id still holds R.id.tv_connecting, getResourceName
    // turns it into a name of the form package:id/tv_connecting, and the exception message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
