package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.inappmarket.R;

/**
 * The type Facebook friends view binding.
 */
public final class FacebookFriendsViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFBFriends;

  private FacebookFriendsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFBFriends) {
    this.rootView = rootView;
    this.clFBFriends = clFBFriends;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Gets root layout.
   *
   * @return the root layout
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflate facebook friends view binding.
   *
   * @param inflater the inflater
   * @return the facebook friends view binding
   */
  @NonNull
  public static FacebookFriendsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate facebook friends view binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the facebook friends view binding
   */
  @NonNull
  public static FacebookFriendsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent is used only for layout params when inflating.
    View root = inflater.inflate(R.layout.facebook_friends_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind facebook friends view binding.
   *
   * @param rootView the root view
   * @return the facebook friends view binding
   */
  @NonNull
  public static FacebookFriendsViewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is the only null guard despite the
    // NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clFBFriends is the root itself, so both constructor arguments are the same view; a
    // non-ConstraintLayout root throws ClassCastException.
    ConstraintLayout clFBFriends = (ConstraintLayout) rootView;

    return new FacebookFriendsViewBinding((ConstraintLayout) rootView, clFBFriends);
  }
}
