/*
 * Binds the profile_edit_enhanced_view layout to typed references. inflate builds the view tree
 * from that resource and hands its root to bind. bind resolves each required descendant by id and
 * passes them all to the private constructor. Callers then reach the views through the public
 * final fields, and reach the root through getRoot or getRoot_2, which return the same
 * ConstraintLayout. Binding stops at the first absent view with a NullPointerException naming that
 * id, so a partly bound object is never returned.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.profile.NoScrollSpinner;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileEditEnhancedViewBinding {
  /**
   * Root of the bound tree. bind casts the supplied view to ConstraintLayout, so a layout with a
   * root of another type fails with a ClassCastException, not with the missing-id message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avatarSelectionView;

  @NonNull
  public final View bgProfileEditEnhanced;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnProceed;

  @NonNull
  public final ConstraintLayout clProfileEditEnhanced;

  /**
   * Same object as rootView, not a child. bind fills it by casting the root, so it is never looked
   * up and can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout clProfileEditEnhancedRoot;

  @NonNull
  public final AppCompatEditText etPlayerName;

  @NonNull
  public final FrameLayout flIAMStorePopupView;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final AppCompatImageView ivUserEdit;

  @NonNull
  public final View spaceView;

  @NonNull
  public final NoScrollSpinner spinnerCountry;

  @NonNull
  public final TextInputLayout tilPlayerName;

  @NonNull
  public final TextView tvCountryLabel;

  @NonNull
  public final TextView tvEditProfileTitle;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvNameLength;

  /**
   * Private, so instances come only from bind, which has already null-checked every child
   * argument. The constructor only stores the references it is given.
   */
  private ProfileEditEnhancedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout avatarSelectionView, @NonNull View bgProfileEditEnhanced,
      @NonNull TextView btnCancel, @NonNull TextView btnProceed,
      @NonNull ConstraintLayout clProfileEditEnhanced,
      @NonNull ConstraintLayout clProfileEditEnhancedRoot,
      @NonNull AppCompatEditText etPlayerName, @NonNull FrameLayout flIAMStorePopupView,
      @NonNull ImageView ivPlayer, @NonNull AppCompatImageView ivUserEdit,
      @NonNull View spaceView, @NonNull NoScrollSpinner spinnerCountry,
      @NonNull TextInputLayout tilPlayerName, @NonNull TextView tvCountryLabel,
      @NonNull TextView tvEditProfileTitle, @NonNull TextView tvNameError,
      @NonNull TextView tvNameLength) {
    this.rootView = rootView;
    this.avatarSelectionView = avatarSelectionView;
    this.bgProfileEditEnhanced = bgProfileEditEnhanced;
    this.btnCancel = btnCancel;
    this.btnProceed = btnProceed;
    this.clProfileEditEnhanced = clProfileEditEnhanced;
    this.clProfileEditEnhancedRoot = clProfileEditEnhancedRoot;
    this.etPlayerName = etPlayerName;
    this.flIAMStorePopupView = flIAMStorePopupView;
    this.ivPlayer = ivPlayer;
    this.ivUserEdit = ivUserEdit;
    this.spaceView = spaceView;
    this.spinnerCountry = spinnerCountry;
    this.tilPlayerName = tilPlayerName;
    this.tvCountryLabel = tvCountryLabel;
    this.tvEditProfileTitle = tvEditProfileTitle;
    this.tvNameError = tvNameError;
    this.tvNameLength = tvNameLength;
  }

  @NonNull
  public View getRoot() {
    // Delegates to getRoot_2, so both accessors always return the same root object, typed here as
    // a plain View.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ProfileEditEnhancedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached. The caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEditEnhancedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false so that the layout's own root is returned, which bind needs.
    View root = inflater.inflate(R.layout.profile_edit_enhanced_view, parent, false);
    // True requires a non-null parent, because addView is called on it directly. The view is added
    // before bind runs, so if binding throws, the view stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEditEnhancedViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A break leaves this block, skips the return and reaches the throw, with id still holding the
    // lookup that failed. For example, a layout without btnCancel passes the avatarSelectionView
    // and bgProfileEditEnhanced checks and breaks on the third, leaving id equal to
    // R.id.btnCancel.
    missingId: {
      id = R.id.avatarSelectionView;
      // findChildViewById looks among the descendants of rootView and returns null when no view
      // has the id. The result is assigned to a typed local, so a view of the wrong class fails
      // with a ClassCastException.
      FrameLayout avatarSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (avatarSelectionView == null) {
        break missingId;
      }

      id = R.id.bgProfileEditEnhanced;
      View bgProfileEditEnhanced = ViewBindings.findChildViewById(rootView, id);
      if (bgProfileEditEnhanced == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnProceed;
      TextView btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.clProfileEditEnhanced;
      ConstraintLayout clProfileEditEnhanced = ViewBindings.findChildViewById(rootView, id);
      if (clProfileEditEnhanced == null) {
        break missingId;
      }

      // This step does no lookup and changes no id, because the root itself fills this role. A
      // root that is not a ConstraintLayout throws here, midway through the checks.
      ConstraintLayout clProfileEditEnhancedRoot = (ConstraintLayout) rootView;

      id = R.id.etPlayerName;
      AppCompatEditText etPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (etPlayerName == null) {
        break missingId;
      }

      id = R.id.flIAMStorePopupView;
      FrameLayout flIAMStorePopupView = ViewBindings.findChildViewById(rootView, id);
      if (flIAMStorePopupView == null) {
        break missingId;
      }

      id = R.id.ivPlayer;
      ImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      // The resource id uses underscores while the field name does not. Renaming the id in the
      // layout means changing this reference, not the field.
      id = R.id.iv_user_edit;
      AppCompatImageView ivUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivUserEdit == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.spinnerCountry;
      NoScrollSpinner spinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.tilPlayerName;
      TextInputLayout tilPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tilPlayerName == null) {
        break missingId;
      }

      id = R.id.tv_country_label;
      TextView tvCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryLabel == null) {
        break missingId;
      }

      id = R.id.tvEditProfileTitle;
      TextView tvEditProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileTitle == null) {
        break missingId;
      }

      id = R.id.tvNameError;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tvNameLength;
      TextView tvNameLength = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLength == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups succeeded. The root is passed twice, as
      // rootView and as clProfileEditEnhancedRoot.
      return new ProfileEditEnhancedViewBinding((ConstraintLayout) rootView, avatarSelectionView,
          bgProfileEditEnhanced, btnCancel, btnProceed, clProfileEditEnhanced,
          clProfileEditEnhancedRoot, etPlayerName, flIAMStorePopupView, ivPlayer, ivUserEdit,
          spaceView, spinnerCountry, tilPlayerName, tvCountryLabel, tvEditProfileTitle, tvNameError,
          tvNameLength);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view the layout lacks. The thrown type is NullPointerException even though no null was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
