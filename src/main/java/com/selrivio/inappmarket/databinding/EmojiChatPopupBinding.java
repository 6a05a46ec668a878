package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * The type Emoji chat popup binding.
 */
public final class EmojiChatPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgEmojiView;

  @NonNull
  public final ConstraintLayout clEmojiPopup;

  @NonNull
  public final ConstraintLayout clEmojiPopupRoot;

  @NonNull
  public final ImageView ivEmojiPopupClose;

  @NonNull
  public final RecyclerView rvEmojiChat;

  @NonNull
  public final RecyclerView rvTextChat;

  private EmojiChatPopupBinding(@NonNull ConstraintLayout rootView, @NonNull View bgEmojiView,
      @NonNull ConstraintLayout clEmojiPopup, @NonNull ConstraintLayout clEmojiPopupRoot,
      @NonNull ImageView ivEmojiPopupClose, @NonNull RecyclerView rvEmojiChat,
      @NonNull RecyclerView rvTextChat) {
    this.rootView = rootView;
    this.bgEmojiView = bgEmojiView;
    this.clEmojiPopup = clEmojiPopup;
    this.clEmojiPopupRoot = clEmojiPopupRoot;
    this.ivEmojiPopupClose = ivEmojiPopupClose;
    this.rvEmojiChat = rvEmojiChat;
    this.rvTextChat = rvTextChat;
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
   * Inflate emoji chat popup binding.
   *
   * @param inflater the inflater
   * @return the emoji chat popup binding
   */
  @NonNull
  public static EmojiChatPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate emoji chat popup binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the emoji chat popup binding
   */
  @NonNull
  public static EmojiChatPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent is used only for layout params when inflating.
    View root = inflater.inflate(R.layout.emoji_chat_popup, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind emoji chat popup binding.
   *
   * @param rootView the root view
   * @return the emoji chat popup binding
   */
  @NonNull
  public static EmojiChatPopupBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Lookups run in field order, so the error names only the first id absent from the layout.
    missingId: {
      id = R.id.bgEmojiView;
      View bgEmojiView = ViewBindings.findChildViewById(rootView, id);
      if (bgEmojiView == null) {
        break missingId;
      }

      id = R.id.clEmojiPopup;
      // clEmojiPopup is a child container looked up by id, unlike clEmojiPopupRoot below, which is
      // the root itself.
      ConstraintLayout clEmojiPopup = ViewBindings.findChildViewById(rootView, id);
      if (clEmojiPopup == null) {
        break missingId;
      }

      // The root is reused as clEmojiPopupRoot without a lookup, so it and getRootLayout return
      // the same view.
      ConstraintLayout clEmojiPopupRoot = (ConstraintLayout) rootView;

      id = R.id.ivEmojiPopupClose;
      ImageView ivEmojiPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiPopupClose == null) {
        break missingId;
      }

      id = R.id.rvEmojiChat;
      RecyclerView rvEmojiChat = ViewBindings.findChildViewById(rootView, id);
      if (rvEmojiChat == null) {
        break missingId;
      }

      id = R.id.rvTextChat;
      RecyclerView rvTextChat = ViewBindings.findChildViewById(rootView, id);
      if (rvTextChat == null) {
        break missingId;
      }

      return new EmojiChatPopupBinding((ConstraintLayout) rootView, bgEmojiView, clEmojiPopup,
          clEmojiPopupRoot, ivEmojiPopupClose, rvEmojiChat, rvTextChat);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
