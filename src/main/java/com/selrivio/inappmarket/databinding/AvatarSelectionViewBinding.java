/*
 * Gives typed access to the views of the avatar selection layout, resolved once by bind. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to the parent, and
 * then delegate to bind. bind requires a ConstraintLayout root plus eight child views found by id,
 * and throws naming the first absent id. Any instance it returns therefore has every field set.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class AvatarSelectionViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers need a cast to use subtype-specific methods.
   */
  @NonNull
  public final View avatarSelectedView;

  @NonNull
  public final View bottomSpaceView;

  /**
   * Same object as rootView, made public here while rootView stays private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout clAvatarRoot;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarPrice;

  @NonNull
  public final LinearLayout llAvatarPrice;

  @NonNull
  public final LinearLayout llAvatarPurchased;

  @NonNull
  public final TextView tvAvatarPrice;

  @NonNull
  public final TextView tvAvatarPurchased;

  private AvatarSelectionViewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View avatarSelectedView,
      @NonNull View bottomSpaceView,
      @NonNull ConstraintLayout clAvatarRoot,
      @NonNull ImageView ivAvatar,
      @NonNull ImageView ivAvatarPrice,
      @NonNull LinearLayout llAvatarPrice,
      @NonNull LinearLayout llAvatarPurchased,
      @NonNull TextView tvAvatarPrice,
      @NonNull TextView tvAvatarPurchased
  ) {
    this.rootView = rootView;
    this.avatarSelectedView = avatarSelectedView;
    this.bottomSpaceView = bottomSpaceView;
    this.clAvatarRoot = clAvatarRoot;
    this.ivAvatar = ivAvatar;
    this.ivAvatarPrice = ivAvatarPrice;
    this.llAvatarPrice = llAvatarPrice;
    this.llAvatarPurchased = llAvatarPurchased;
    this.tvAvatarPrice = tvAvatarPrice;
    this.tvAvatarPurchased = tvAvatarPurchased;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below, so the
    // inflater never adds the root itself.
    View root = inflater.inflate(R.layout.avatar_selection_view, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarSelectionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every required lookup, so when a lookup returns null the break leaves
      // id holding exactly that view's id.
      id = R.id.avatarSelectedView;
      View avatarSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (avatarSelectedView == null) {
        break missingId;
      }

      id = R.id.bottomSpaceView;
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the child lookups do not match the root
      // itself. Any root type other than ConstraintLayout throws ClassCastException.
      ConstraintLayout clAvatarRoot = (ConstraintLayout) rootView;

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarPrice;
      ImageView ivAvatarPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarPrice == null) {
        break missingId;
      }

      id = R.id.llAvatarPrice;
      LinearLayout llAvatarPrice = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarPrice == null) {
        break missingId;
      }

      id = R.id.llAvatarPurchased;
      LinearLayout llAvatarPurchased = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarPurchased == null) {
        break missingId;
      }

      id = R.id.tvAvatarPrice;
      TextView tvAvatarPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPrice == null) {
        break missingId;
      }

      id = R.id.tvAvatarPurchased;
      TextView tvAvatarPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPurchased == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is passed twice, once as rootView
      // and once as clAvatarRoot.
      return new AvatarSelectionViewBinding((ConstraintLayout) rootView, avatarSelectedView,
          bottomSpaceView, clAvatarRoot, ivAvatar, ivAvatarPrice, llAvatarPrice, llAvatarPurchased,
          tvAvatarPrice, tvAvatarPurchased);
    }
    // Turns the id of the first missing view into its resource name, so the exception names the
    // layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
