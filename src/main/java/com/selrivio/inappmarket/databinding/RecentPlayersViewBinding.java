/*
 * Binds the recent_players_view layout. bind treats the root itself as clRecentPlayers and then
 * looks up the list and the empty-state text by id. inflate builds the tree from the layout
 * resource and defers to bind. getRoot and getRoot_2 return the same root ConstraintLayout, and an
 * absent child ends binding with a NullPointerException naming its id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class RecentPlayersViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it from the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout clRecentPlayers;

  @NonNull
  public final RecyclerView rvRecentPlayers;

  @NonNull
  public final TextView tvNoRecentPlayers;

  /**
   * Private, reachable only from bind after both lookups returned non-null views.
   */
  private RecentPlayersViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecentPlayers, @NonNull RecyclerView rvRecentPlayers,
      @NonNull TextView tvNoRecentPlayers) {
    this.rootView = rootView;
    this.clRecentPlayers = clRecentPlayers;
    this.rvRecentPlayers = rvRecentPlayers;
    this.tvNoRecentPlayers = tvNoRecentPlayers;
  }

  @NonNull
  public View getRoot() {
    // Always the same object getRoot_2 returns.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static RecentPlayersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPlayersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root. Attaching, when
    // requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.recent_players_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlayersViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a root that is not a ConstraintLayout throws
      // a ClassCastException before any lookup. Every break below follows an assignment to id, so
      // the throw always has a value to report.
      ConstraintLayout clRecentPlayers = (ConstraintLayout) rootView;

      id = R.id.rv_recent_players;
      // No adapter is attached here. The caller must supply one before rows appear.
      RecyclerView rvRecentPlayers = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentPlayers == null) {
        break missingId;
      }

      // With both children missing, only rv_recent_players is reported, because it is checked
      // first.
      id = R.id.tv_no_recent_players;
      TextView tvNoRecentPlayers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecentPlayers == null) {
        break missingId;
      }

      return new RecentPlayersViewBinding((ConstraintLayout) rootView, clRecentPlayers,
          rvRecentPlayers, tvNoRecentPlayers);
    }
    // The id is turned into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
