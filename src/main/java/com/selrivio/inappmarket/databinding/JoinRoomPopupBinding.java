/*
 * Binds the join_room_popup layout to typed fields: a room-id EditText, a remove icon, a
 * call-to-action text and two background views. inflate creates the tree, and bind checks each
 * required child in order. bind either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class JoinRoomPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgEnterRoomId;

  @NonNull
  public final View bgJoinRoomPopup;

  /**
   * Refers to the same object as rootView. bind obtains it by casting the root, not by looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout cJoinRoomPopupRoot;

  @NonNull
  public final ConstraintLayout clJoinRoomPopup;

  /**
   * bind requires this view to be an EditText, so a plain TextView with this id fails with
   * ClassCastException.
   */
  @NonNull
  public final EditText etEnterRoomId;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvEnterRoomId;

  @NonNull
  public final TextView tvJoinRoomCta;

  private JoinRoomPopupBinding(@NonNull ConstraintLayout rootView, @NonNull View bgEnterRoomId,
      @NonNull View bgJoinRoomPopup, @NonNull ConstraintLayout cJoinRoomPopupRoot,
      @NonNull ConstraintLayout clJoinRoomPopup, @NonNull EditText etEnterRoomId,
      @NonNull ImageView ivRemove, @NonNull TextView tvEnterRoomId, @NonNull TextView tvJoinRoomCta) {
    this.rootView = rootView;
    this.bgEnterRoomId = bgEnterRoomId;
    this.bgJoinRoomPopup = bgJoinRoomPopup;
    this.cJoinRoomPopupRoot = cJoinRoomPopupRoot;
    this.clJoinRoomPopup = clJoinRoomPopup;
    this.etEnterRoomId = etEnterRoomId;
    this.ivRemove = ivRemove;
    this.tvEnterRoomId = tvEnterRoomId;
    this.tvJoinRoomCta = tvJoinRoomCta;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinRoomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. When attachToParent is true it must
   * be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static JoinRoomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.join_room_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinRoomPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bgEnterRoomId;
      // Kept as an untyped View, so the background may be any view class; only its presence is
      // checked.
      View bgEnterRoomId = ViewBindings.findChildViewById(rootView, id);
      if (bgEnterRoomId == null) {
        break missingId;
      }

      id = R.id.bgJoinRoomPopup;
      View bgJoinRoomPopup = ViewBindings.findChildViewById(rootView, id);
      if (bgJoinRoomPopup == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException before the
      // later lookups run.
      ConstraintLayout cJoinRoomPopupRoot = (ConstraintLayout) rootView;

      id = R.id.clJoinRoomPopup;
      ConstraintLayout clJoinRoomPopup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clJoinRoomPopup == null) {
        break missingId;
      }

      id = R.id.et_enter_room_id;
      EditText etEnterRoomId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEnterRoomId == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_enter_room_id;
      TextView tvEnterRoomId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEnterRoomId == null) {
        break missingId;
      }

      id = R.id.tv_join_room_cta;
      TextView tvJoinRoomCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvJoinRoomCta == null) {
        break missingId;
      }

      // Several parameters share a type: two Views, two ConstraintLayouts and two TextViews.
      // Swapping any pair would still compile but wire the wrong views.
      return new JoinRoomPopupBinding((ConstraintLayout) rootView, bgEnterRoomId, bgJoinRoomPopup,
          cJoinRoomPopupRoot, clJoinRoomPopup, etEnterRoomId, ivRemove, tvEnterRoomId, tvJoinRoomCta);
    }
    // id holds the first required id that was not found. For example, when both et_enter_room_id
    // and tv_join_room_cta are absent, only et_enter_room_id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
