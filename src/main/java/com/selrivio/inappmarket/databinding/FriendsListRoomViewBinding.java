/*
 * Wraps the friends_list_room_view layout and hands out typed references to its views, so callers
 * reach each widget through a field instead of by id. Both inflate overloads funnel into bind.
 * Bind looks up each id below the root in a fixed order and stops at the first one not found,
 * throwing with that id's resource name. Every field is final and set once in the private
 * constructor, so a binding never changes, and a fresh layout needs a fresh bind. All references
 * except guidelineHeaderView are required, and the root itself must be a ConstraintLayout.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class FriendsListRoomViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as clFriendsView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ImageView bgGameFriendsTab;

  @NonNull
  public final ImageView bgRecentPlayersTab;

  @NonNull
  public final ConstraintLayout clFriendsContainer;

  @NonNull
  public final ConstraintLayout clFriendsToolbar;

  @NonNull
  public final ConstraintLayout clFriendsView;

  @NonNull
  public final ConstraintLayout clGameFriendsTab;

  @NonNull
  public final ConstraintLayout clRecentPlayersTab;

  @NonNull
  public final FrameLayout flFriendsContainer;

  @NonNull
  public final View friendsContainerBG;

  /**
   * The only nullable reference: bind looks it up without a null check, so code using it must test
   * for null first.
   */
  @Nullable
  public final Guideline guidelineHeaderView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGameVariant;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final Barrier tabBarrier;

  @NonNull
  public final View tabSpaceView;

  @NonNull
  public final TextView tvCreateRoomAction;

  @NonNull
  public final TextView tvGameFriendsTab;

  @NonNull
  public final TextView tvGameVariant;

  @NonNull
  public final TextView tvJoinRoomAction;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvPlayerHint;

  @NonNull
  public final TextView tvRecentPlayersTab;

  private FriendsListRoomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adView, @NonNull ImageView bgGameFriendsTab,
      @NonNull ImageView bgRecentPlayersTab, @NonNull ConstraintLayout clFriendsContainer,
      @NonNull ConstraintLayout clFriendsToolbar, @NonNull ConstraintLayout clFriendsView,
      @NonNull ConstraintLayout clGameFriendsTab, @NonNull ConstraintLayout clRecentPlayersTab,
      @NonNull FrameLayout flFriendsContainer, @NonNull View friendsContainerBG,
      @Nullable Guideline guidelineHeaderView, @NonNull ImageView ivClose,
      @NonNull ImageView ivGameVariant, @NonNull AppCompatImageView ivPlayer,
      @NonNull Barrier tabBarrier, @NonNull View tabSpaceView,
      @NonNull TextView tvCreateRoomAction, @NonNull TextView tvGameFriendsTab,
      @NonNull TextView tvGameVariant, @NonNull TextView tvJoinRoomAction,
      @NonNull TextView tvPlayer, @NonNull TextView tvPlayerHint,
      @NonNull TextView tvRecentPlayersTab) {
    this.rootView = rootView;
    this.adView = adView;
    this.bgGameFriendsTab = bgGameFriendsTab;
    this.bgRecentPlayersTab = bgRecentPlayersTab;
    this.clFriendsContainer = clFriendsContainer;
    this.clFriendsToolbar = clFriendsToolbar;
    this.clFriendsView = clFriendsView;
    this.clGameFriendsTab = clGameFriendsTab;
    this.clRecentPlayersTab = clRecentPlayersTab;
    this.flFriendsContainer = flFriendsContainer;
    this.friendsContainerBG = friendsContainerBG;
    this.guidelineHeaderView = guidelineHeaderView;
    this.ivClose = ivClose;
    this.ivGameVariant = ivGameVariant;
    this.ivPlayer = ivPlayer;
    this.tabBarrier = tabBarrier;
    this.tabSpaceView = tabSpaceView;
    this.tvCreateRoomAction = tvCreateRoomAction;
    this.tvGameFriendsTab = tvGameFriendsTab;
    this.tvGameVariant = tvGameVariant;
    this.tvJoinRoomAction = tvJoinRoomAction;
    this.tvPlayer = tvPlayer;
    this.tvPlayerHint = tvPlayerHint;
    this.tvRecentPlayersTab = tvRecentPlayersTab;
  }

  /**
   * Returns the view the layout was inflated into, or the one passed to bind; callers add it to
   * their hierarchy when inflate was called without attaching.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a container
   * and the root stays detached; the caller must add getRoot() itself.
   */
  @NonNull
  public static FriendsListRoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, since addView is called on
   * it directly.
   */
  @NonNull
  public static FriendsListRoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent,
    // which is the view bind needs; parent still supplies the LayoutParams, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.friends_list_room_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view surfaces here as the exception from bind, after the root may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, not only one built by inflate; ids are checked
   * in a fixed order, so when two are absent only the first in that order is named.
   */
  @NonNull
  public static FriendsListRoomViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Each step stores the id before its lookup so that, on a break, id still holds the one that
      // failed; for example, if adView resolves but bgGameFriendsTab does not, the error names
      // bgGameFriendsTab's resource.
      id = R.id.adView;
      // findChildViewById searches the descendants of rootView, not rootView itself, which is why
      // the root's own field is filled by casting instead.
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bgGameFriendsTab;
      ImageView bgGameFriendsTab = ViewBindings.findChildViewById(rootView, id);
      if (bgGameFriendsTab == null) {
        break missingId;
      }

      id = R.id.bgRecentPlayersTab;
      ImageView bgRecentPlayersTab = ViewBindings.findChildViewById(rootView, id);
      if (bgRecentPlayersTab == null) {
        break missingId;
      }

      id = R.id.clFriendsContainer;
      ConstraintLayout clFriendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFriendsContainer == null) {
        break missingId;
      }

      id = R.id.clFriendsToolbar;
      ConstraintLayout clFriendsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clFriendsToolbar == null) {
        break missingId;
      }

      // No lookup here: clFriendsView is the root itself, and the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout clFriendsView = (ConstraintLayout) rootView;

      id = R.id.clGameFriendsTab;
      ConstraintLayout clGameFriendsTab = ViewBindings.findChildViewById(rootView, id);
      if (clGameFriendsTab == null) {
        break missingId;
      }

      id = R.id.clRecentPlayersTab;
      ConstraintLayout clRecentPlayersTab = ViewBindings.findChildViewById(rootView, id);
      if (clRecentPlayersTab == null) {
        break missingId;
      }

      id = R.id.fl_friends_container;
      FrameLayout flFriendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFriendsContainer == null) {
        break missingId;
      }

      id = R.id.friendsContainerBG;
      View friendsContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (friendsContainerBG == null) {
        break missingId;
      }

      // Looked up without assigning id or checking for null, so its absence never fails the bind
      // and a null is passed on.
      Guideline guidelineHeaderView = ViewBindings.findChildViewById(rootView, R.id.guidelineHeaderView);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_game_variant;
      ImageView ivGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (ivGameVariant == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.tabBarrier;
      Barrier tabBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tabBarrier == null) {
        break missingId;
      }

      id = R.id.tabSpaceView;
      View tabSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (tabSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_create_room_action;
      TextView tvCreateRoomAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateRoomAction == null) {
        break missingId;
      }

      id = R.id.tvGameFriendsTab;
      TextView tvGameFriendsTab = ViewBindings.findChildViewById(rootView, id);
      if (tvGameFriendsTab == null) {
        break missingId;
      }

      id = R.id.tv_game_variant;
      TextView tvGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvGameVariant == null) {
        break missingId;
      }

      id = R.id.tv_join_room_action;
      TextView tvJoinRoomAction = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinRoomAction == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_player_hint;
      TextView tvPlayerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerHint == null) {
        break missingId;
      }

      id = R.id.tvRecentPlayersTab;
      TextView tvRecentPlayersTab = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentPlayersTab == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; rootView is passed twice, as the
      // private root and as clFriendsView.
      return new FriendsListRoomViewBinding((ConstraintLayout) rootView, adView, bgGameFriendsTab,
          bgRecentPlayersTab, clFriendsContainer, clFriendsToolbar, clFriendsView,
          clGameFriendsTab, clRecentPlayersTab, flFriendsContainer, friendsContainerBG,
          guidelineHeaderView, ivClose, ivGameVariant, ivPlayer, tabBarrier, tabSpaceView,
          tvCreateRoomAction, tvGameFriendsTab, tvGameVariant, tvJoinRoomAction, tvPlayer,
          tvPlayerHint, tvRecentPlayersTab);
    }
    // getResourceName gives the full package:type/entry form of the id that failed, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
