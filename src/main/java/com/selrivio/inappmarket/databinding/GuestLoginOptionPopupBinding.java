/*
 * Wraps the guest login popup layout so callers reach its views through typed fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and hands it to bind, which
 * fetches every required child in a fixed order and passes them all to the private constructor. A
 * missing child aborts binding with an exception that names its resource, so a partly matching
 * layout never yields a binding object.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.gms.common.SignInButton;

public final class GuestLoginOptionPopupBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind fills it with the same object as
   * clGuestLoginPopupRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgGuestLoginView;

  @NonNull
  public final SignInButton btnGoogleLogin;

  @NonNull
  public final TextView btnGuestLogin;

  @NonNull
  public final TextView changeDeviceHint;

  @NonNull
  public final ConstraintLayout clGuestLogin;

  /**
   * Not looked up by id: bind takes it by casting the root view itself, because
   * ViewBindings.findChildViewById searches only below the root and never matches the root.
   */
  @NonNull
  public final ConstraintLayout clGuestLoginPopupRoot;

  @NonNull
  public final TextView diamondHint;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivGuestLoginClose;

  @NonNull
  public final ImageView ivUndoPoints;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvVs;

  @NonNull
  public final View vsBg;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded; the constructor
   * only stores references.
   */
  private GuestLoginOptionPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgGuestLoginView, @NonNull SignInButton btnGoogleLogin,
      @NonNull TextView btnGuestLogin, @NonNull TextView changeDeviceHint,
      @NonNull ConstraintLayout clGuestLogin, @NonNull ConstraintLayout clGuestLoginPopupRoot,
      @NonNull TextView diamondHint, @NonNull ImageView ivChangeDevice,
      @NonNull ImageView ivGuestLoginClose, @NonNull ImageView ivUndoPoints,
      @NonNull TextView loginHint, @NonNull View spaceView, @NonNull TextView tvVs,
      @NonNull View vsBg) {
    this.rootView = rootView;
    this.bgGuestLoginView = bgGuestLoginView;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnGuestLogin = btnGuestLogin;
    this.changeDeviceHint = changeDeviceHint;
    this.clGuestLogin = clGuestLogin;
    this.clGuestLoginPopupRoot = clGuestLoginPopupRoot;
    this.diamondHint = diamondHint;
    this.ivChangeDevice = ivChangeDevice;
    this.ivGuestLoginClose = ivGuestLoginClose;
    this.ivUndoPoints = ivUndoPoints;
    this.loginHint = loginHint;
    this.spaceView = spaceView;
    this.tvVs = tvVs;
    this.vsBg = vsBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestLoginOptionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestLoginOptionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attach false lets the parent supply layout params for
    // the root while the attach decision stays with the check below.
    View root = inflater.inflate(R.layout.guest_login_option_popup, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs whether or not the root was attached, so a missing child still throws after
    // addView has already put the root into the parent.
    return bind(root);
  }

  @NonNull
  public static GuestLoginOptionPopupBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its id.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure ends the search; if both
      // changeDeviceHint and ivUndoPoints were absent, the message would name only
      // changeDeviceHint.
      id = R.id.bgGuestLoginView;
      View bgGuestLoginView = ViewBindings.findChildViewById(rootView, id);
      if (bgGuestLoginView == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      SignInButton btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.btnGuestLogin;
      TextView btnGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestLogin == null) {
        break missingId;
      }

      id = R.id.changeDeviceHint;
      TextView changeDeviceHint = ViewBindings.findChildViewById(rootView, id);
      if (changeDeviceHint == null) {
        break missingId;
      }

      id = R.id.clGuestLogin;
      ConstraintLayout clGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (clGuestLogin == null) {
        break missingId;
      }

      // This cast is reached only after the five lookups above succeed, so a root of another type
      // fails here with a ClassCastException rather than a missing-view error.
      ConstraintLayout clGuestLoginPopupRoot = (ConstraintLayout) rootView;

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

      id = R.id.ivGuestLoginClose;
      ImageView ivGuestLoginClose = ViewBindings.findChildViewById(rootView, id);
      if (ivGuestLoginClose == null) {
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

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_vs;
      TextView tvVs = ViewBindings.findChildViewById(rootView, id);
      if (tvVs == null) {
        break missingId;
      }

      id = R.id.vs_bg;
      View vsBg = ViewBindings.findChildViewById(rootView, id);
      if (vsBg == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the root field and clGuestLoginPopupRoot
      // refer to one object.
      return new GuestLoginOptionPopupBinding((ConstraintLayout) rootView, bgGuestLoginView,
          btnGoogleLogin, btnGuestLogin, changeDeviceHint, clGuestLogin, clGuestLoginPopupRoot,
          diamondHint, ivChangeDevice, ivGuestLoginClose, ivUndoPoints, loginHint, spaceView, tvVs,
          vsBg);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into
    // the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
