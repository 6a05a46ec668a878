package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * The type Chat emoji row binding.
 */
public final class ChatEmojiRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiImage;

  private ChatEmojiRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emojiImage) {
    this.rootView = rootView;
    this.emojiImage = emojiImage;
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
   * Inflate chat emoji row binding.
   *
   * @param inflater the inflater
   * @return the chat emoji row binding
   */
  @NonNull
  public static ChatEmojiRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate chat emoji row binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the chat emoji row binding
   */
  @NonNull
  public static ChatEmojiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent is used only for layout params when inflating.
    View root = inflater.inflate(R.layout.chat_emoji_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind chat emoji row binding.
   *
   * @param rootView the root view
   * @return the chat emoji row binding
   */
  @NonNull
  public static ChatEmojiRowBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.emoji_image;
      ImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ChatEmojiRowBinding((ConstraintLayout) rootView, emojiImage);
    }
    // Only emoji_image can be missing here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
