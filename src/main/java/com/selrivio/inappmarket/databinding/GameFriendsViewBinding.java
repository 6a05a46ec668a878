/*
 * Binds the game_friends_view layout, exposing its hint texts, icons, loading spinner, friend list
 * and text actions as typed fields. inflate produces the view tree and delegates to bind. Bind
 * resolves ten ids below the root, each required, and throws with the name of the first absent
 * one. The root itself is cast to ConstraintLayout and also serves as clGameFriends; the resulting
 * binding holds final references only.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class GameFriendsViewBinding {
  /**
   * Same object as clGameFriends; kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeDeviceHint;

  @NonNull
  public final ConstraintLayout clGameFriends;

  @NonNull
  public final TextView diamondHint;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivUndoPoints;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final ProgressBar pbGameFriendsLoading;

  @NonNull
  public final RecyclerView rvGameFriends;

  @NonNull
  public final TextView tvGoogleLogin;

  @NonNull
  public final TextView tvNoGameFriends;

  @NonNull
  public final TextView tvSearch;

  private GameFriendsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeDeviceHint, @NonNull ConstraintLayout clGameFriends,
      @NonNull TextView diamondHint, @NonNull ImageView ivChangeDevice,
      @NonNull ImageView ivUndoPoints, @NonNull TextView loginHint,
      @NonNull ProgressBar pbGameFriendsLoading, @NonNull RecyclerView rvGameFriends,
      @NonNull TextView tvGoogleLogin, @NonNull TextView tvNoGameFriends,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.changeDeviceHint = changeDeviceHint;
    this.clGameFriends = clGameFriends;
    this.diamondHint = diamondHint;
    this.ivChangeDevice = ivChangeDevice;
    this.ivUndoPoints = ivUndoPoints;
    this.loginHint = loginHint;
    this.pbGameFriendsLoading = pbGameFriendsLoading;
    this.rvGameFriends = rvGameFriends;
    this.tvGoogleLogin = tvGoogleLogin;
    this.tvNoGameFriends = tvNoGameFriends;
    this.tvSearch = tvSearch;
  }

  /**
   * Returns the root view to add to a hierarchy or inspect; it never changes for this binding.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes get no LayoutParams from a container
   * and nothing is attached.
   */
  @NonNull
  public static GameFriendsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameFriendsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, not parent; parent only
    // supplies LayoutParams, and the attach is done through addView.
    View root = inflater.inflate(R.layout.game_friends_view, parent, false);
    // Requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  /**
   * Checks run in the order below, so with both diamondHint and tvSearch absent, the message names
   * diamondHint.
   */
  @NonNull
  public static GameFriendsViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.changeDeviceHint;
      TextView changeDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (changeDeviceHint == null) {
        break missingId;
      }

      // The root is taken by cast rather than lookup because findChildViewById does not match
      // rootView itself; a root of another type throws ClassCastException.
      ConstraintLayout clGameFriends = (ConstraintLayout) rootView;

      id = R.id.diamondHint;
      TextView diamondHint = ViewBindings.findChildViewById(rootView, id);
      if (diamondHint == null) {
        break missingId;
      }

      id = R.id.ivChangeDevice;
      ImageView ivChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeDevice == null) {
        break missingId;
      }

      id = R.id.ivUndoPoints;
      ImageView ivUndoPoints = ViewBindings.findChildViewById(rootView, id);
      if (ivUndoPoints == null) {
        break missingId;
      }

      id = R.id.loginHint;
      TextView loginHint = ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.pb_game_friends_loading;
      ProgressBar pbGameFriendsLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbGameFriendsLoading == null) {
        break missingId;
      }

      id = R.id.rv_game_friends;
      RecyclerView rvGameFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvGameFriends == null) {
        break missingId;
      }

      id = R.id.tvGoogleLogin;
      TextView tvGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleLogin == null) {
        break missingId;
      }

      id = R.id.tv_no_game_friends;
      TextView tvNoGameFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGameFriends == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Only reached after all ten required views were found.
      return new GameFriendsViewBinding((ConstraintLayout) rootView, changeDeviceHint,
          clGameFriends, diamondHint, ivChangeDevice, ivUndoPoints, loginHint, pbGameFriendsLoading,
          rvGameFriends, tvGoogleLogin, tvNoGameFriends, tvSearch);
    }
    // id is still the value set just before the failed lookup, for example R.id.loginHint when
    // that view is missing, and is turned into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
