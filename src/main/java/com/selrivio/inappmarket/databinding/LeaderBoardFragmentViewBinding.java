/*
 * Binds the leader_board_fragment_view layout to a loading ProgressBar and a RecyclerView of
 * leaders. It follows the same inflate-then-bind path as the other bindings: bind finds both
 * children by id and throws a NullPointerException naming the first one that is absent.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class LeaderBoardFragmentViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvLeaders;

  private LeaderBoardFragmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvLeaders) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvLeaders = rvLeaders;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderBoardFragmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params to the inflater. Attaching happens afterwards, and a
   * null parent with attachToParent true throws a NullPointerException at addView.
   */
  @NonNull
  public static LeaderBoardFragmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.leader_board_fragment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderBoardFragmentViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // pb_loading is checked first, so when both views are missing the exception names
      // pb_loading.
      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_leaders;
      RecyclerView rvLeaders = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLeaders == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      // This happens only after both children have been found.
      return new LeaderBoardFragmentViewBinding((ConstraintLayout) rootView, pbLoading, rvLeaders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
