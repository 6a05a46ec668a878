/*
 * Binds the warning_popup_layout, a ConstraintLayout root holding a background view, cancel and
 * proceed TextViews, an inner popup container, a spacer and title and message texts. inflate
 * builds the tree and passes its root to bind. bind checks six child ids in a fixed order and
 * constructs the binding only when all are present, otherwise it throws naming the first missing
 * id. The root itself is exposed as clWarningPopupRoot.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class WarningPopupLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgWarningView;

  /**
   * The cancel and proceed controls are typed as TextView, so anything attached to them must work
   * with a TextView rather than a Button.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnProceed;

  @NonNull
  public final ConstraintLayout clWarningPopup;

  @NonNull
  public final ConstraintLayout clWarningPopupRoot;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvWarningMessage;

  @NonNull
  public final TextView tvWarningTitle;

  /**
   * bind passes the same object as rootView and clWarningPopupRoot, while clWarningPopup is a
   * separate child found by id.
   */
  private WarningPopupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgWarningView, @NonNull TextView btnCancel, @NonNull TextView btnProceed,
      @NonNull ConstraintLayout clWarningPopup, @NonNull ConstraintLayout clWarningPopupRoot,
      @NonNull View spaceView, @NonNull TextView tvWarningMessage,
      @NonNull TextView tvWarningTitle) {
    this.rootView = rootView;
    this.bgWarningView = bgWarningView;
    this.btnCancel = btnCancel;
    this.btnProceed = btnProceed;
    this.clWarningPopup = clWarningPopup;
    this.clWarningPopupRoot = clWarningPopupRoot;
    this.spaceView = spaceView;
    this.tvWarningMessage = tvWarningMessage;
    this.tvWarningTitle = tvWarningTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static WarningPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still using parent for layout params;
    // the addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.warning_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgWarningView;
      View bgWarningView = ViewBindings.findChildViewById(rootView, id);
      if (bgWarningView == null) {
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

      id = R.id.clWarningPopup;
      ConstraintLayout clWarningPopup = ViewBindings.findChildViewById(rootView, id);
      if (clWarningPopup == null) {
        break missingId;
      }

      // This cast is not a lookup, so id still holds R.id.clWarningPopup. A root that is not a
      // ConstraintLayout throws ClassCastException here, before spaceView is checked.
      ConstraintLayout clWarningPopupRoot = (ConstraintLayout) rootView;

      // This layout uses the camelCase id R.id.spaceView, while both badge rows use
      // R.id.space_view for a field of the same name.
      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvWarningMessage;
      TextView tvWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMessage == null) {
        break missingId;
      }

      id = R.id.tvWarningTitle;
      TextView tvWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field passed here is non-null.
      return new WarningPopupLayoutBinding((ConstraintLayout) rootView, bgWarningView, btnCancel,
          btnProceed, clWarningPopup, clWarningPopupRoot, spaceView, tvWarningMessage,
          tvWarningTitle);
    }
    // For example, if btnProceed is absent, bgWarningView and btnCancel resolve, id is left as
    // R.id.btnProceed, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
