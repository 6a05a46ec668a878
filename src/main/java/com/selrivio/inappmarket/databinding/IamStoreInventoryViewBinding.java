/*
 * Binds the inventory section layout: a root ConstraintLayout holding a heading, a RecyclerView
 * for items and a bottom spacer. The inflate overloads delegate to bind. bind checks the three
 * children in order and throws, naming the first missing id, or returns an instance whose fields
 * never change. The root is reused as clInventory.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;


public final class IamStoreInventoryViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout clInventory;

  @NonNull
  public final View inventoryBottomSpaceView;

  @NonNull
  public final RecyclerView rvInventoryItems;

  @NonNull
  public final TextView tvInventoryHeading;

  private IamStoreInventoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInventory, @NonNull View inventoryBottomSpaceView,
      @NonNull RecyclerView rvInventoryItems, @NonNull TextView tvInventoryHeading) {
    this.rootView = rootView;
    this.clInventory = clInventory;
    this.inventoryBottomSpaceView = inventoryBottomSpaceView;
    this.rvInventoryItems = rvInventoryItems;
    this.tvInventoryHeading = tvInventoryHeading;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamStoreInventoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamStoreInventoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_store_inventory_view, parent, false);
    if (attachToParent) {
      // Attachment happens after inflating with attach false, so parent must not be null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamStoreInventoryViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any id assignment. Every break follows an assignment to id, so id is
      // always set when the message is built.
      ConstraintLayout clInventory = (ConstraintLayout) rootView;

      id = R.id.inventoryBottomSpaceView;
      View inventoryBottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (inventoryBottomSpaceView == null) {
        break missingId;
      }

      id = R.id.rvInventoryItems;
      // A view with this id that is not a RecyclerView throws ClassCastException instead of the
      // missing-view message.
      RecyclerView rvInventoryItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvInventoryItems == null) {
        break missingId;
      }

      id = R.id.tvInventoryHeading;
      // Last check, so a missing heading is reported only when the spacer and the list were both
      // found.
      TextView tvInventoryHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInventoryHeading == null) {
        break missingId;
      }

      return new IamStoreInventoryViewBinding((ConstraintLayout) rootView, clInventory,
          inventoryBottomSpaceView, rvInventoryItems, tvInventoryHeading);
    }
    // getResourceName converts the stored id into its resource name, and the exception carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
