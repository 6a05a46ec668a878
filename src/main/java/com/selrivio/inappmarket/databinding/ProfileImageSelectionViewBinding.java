/*
 * Binds the profile_image_selection_view layout. inflate builds the tree from that resource and
 * delegates to bind. bind checks six descendant views by id, treats the root itself as
 * clImageSelectionRoot, and passes everything to the private constructor. getRoot and getRoot_2
 * both return that root ConstraintLayout. The first absent id stops binding with a
 * NullPointerException.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class ProfileImageSelectionViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpace;

  /**
   * Holds the root itself, filled by a cast in bind, so it shares identity with rootView and is
   * never reported missing.
   */
  @NonNull
  public final ConstraintLayout clImageSelectionRoot;

  @NonNull
  public final FrameLayout flIAMStorePopupView;

  /**
   * Only the reference is bound here. No adapter is attached in this class, so the list shows
   * nothing until a caller supplies one.
   */
  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvChooseProfileImage;

  @NonNull
  public final TextView tvImgCancel;

  @NonNull
  public final TextView tvImgSubmit;

  /**
   * Private, reachable only through bind after every child reference has passed its null check.
   */
  private ProfileImageSelectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSpace, @NonNull ConstraintLayout clImageSelectionRoot,
      @NonNull FrameLayout flIAMStorePopupView, @NonNull RecyclerView rvImage,
      @NonNull TextView tvChooseProfileImage, @NonNull TextView tvImgCancel,
      @NonNull TextView tvImgSubmit) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.clImageSelectionRoot = clImageSelectionRoot;
    this.flIAMStorePopupView = flIAMStorePopupView;
    this.rvImage = rvImage;
    this.tvChooseProfileImage = tvChooseProfileImage;
    this.tvImgCancel = tvImgCancel;
    this.tvImgSubmit = tvImgSubmit;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRoot_2, widened to View.
    return getRoot_2();
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static ProfileImageSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImageSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs. A
    // true attachToParent requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.profile_image_selection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImageSelectionViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A break carries id as the id of the failing lookup. For example, a layout lacking
    // bottomSpace fails on the first check with id set to R.id.bottomSpace.
    missingId: {
      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here. bind does not
      // catch it, so the missing-id message is not produced.
      ConstraintLayout clImageSelectionRoot = (ConstraintLayout) rootView;

      id = R.id.flIAMStorePopupView;
      FrameLayout flIAMStorePopupView = ViewBindings.findChildViewById(rootView, id);
      if (flIAMStorePopupView == null) {
        break missingId;
      }

      id = R.id.rv_image;
      // Resource ids in this layout use underscores, unlike the field names, so the two must be
      // changed separately.
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tv_choose_profile_image;
      TextView tvChooseProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseProfileImage == null) {
        break missingId;
      }

      id = R.id.tv_img_cancel;
      TextView tvImgCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvImgCancel == null) {
        break missingId;
      }

      id = R.id.tv_img_submit;
      TextView tvImgSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvImgSubmit == null) {
        break missingId;
      }

      // Runs only after all six lookups returned non-null views.
      return new ProfileImageSelectionViewBinding((ConstraintLayout) rootView, bottomSpace,
          clImageSelectionRoot, flIAMStorePopupView, rvImage, tvChooseProfileImage, tvImgCancel,
          tvImgSubmit);
    }
    // The id is rendered as its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
