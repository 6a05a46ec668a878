/*
 * Binds the friends_search_view layout, giving typed access to its search field, close icon,
 * loading indicator, result list and text views. inflate builds the layout and passes its root to
 * bind. Bind resolves each required id below the root in a fixed order and throws on the first one
 * missing. The root must be a ConstraintLayout and doubles as clSearchView; every reference is
 * required and fixed once the binding is built.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class FriendsSearchViewBinding {
  /**
   * Private; the same object as clSearchView and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchTop;

  @NonNull
  public final ConstraintLayout clSearchView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ProgressBar pbSearchLoading;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final View searchContainerBG;

  @NonNull
  public final TextView tvSearchAction;

  @NonNull
  public final TextView tvSearchHeading;

  private FriendsSearchViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchTop, @NonNull ConstraintLayout clSearchView,
      @NonNull EditText etSearch, @NonNull ImageView ivCloseSearch,
      @NonNull ProgressBar pbSearchLoading, @NonNull RecyclerView rvSearchResult,
      @NonNull View searchContainerBG, @NonNull TextView tvSearchAction,
      @NonNull TextView tvSearchHeading) {
    this.rootView = rootView;
    this.clSearchTop = clSearchTop;
    this.clSearchView = clSearchView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.pbSearchLoading = pbSearchLoading;
    this.rvSearchResult = rvSearchResult;
    this.searchContainerBG = searchContainerBG;
    this.tvSearchAction = tvSearchAction;
    this.tvSearchHeading = tvSearchHeading;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without container LayoutParams; the caller adds getRoot() to a
   * container.
   */
  @NonNull
  public static FriendsSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind; parent must be
    // non-null whenever attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.friends_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order cl_search_top, et_search, iv_close_search and onward; if both
   * et_search and tv_search_heading are absent, only et_search is reported.
   */
  @NonNull
  public static FriendsSearchViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      id = R.id.cl_search_top;
      ConstraintLayout clSearchTop = ViewBindings.findChildViewById(rootView, id);
      if (clSearchTop == null) {
        break missingId;
      }

      // Cast, not lookup, because findChildViewById only searches below rootView; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clSearchView = (ConstraintLayout) rootView;

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_close_search;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.pb_search_loading;
      ProgressBar pbSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSearchLoading == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.searchContainerBG;
      View searchContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (searchContainerBG == null) {
        break missingId;
      }

      id = R.id.tv_search_action;
      TextView tvSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchAction == null) {
        break missingId;
      }

      id = R.id.tv_search_heading;
      TextView tvSearchHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHeading == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; rootView fills both the private root and
      // clSearchView.
      return new FriendsSearchViewBinding((ConstraintLayout) rootView, clSearchTop, clSearchView,
          etSearch, ivCloseSearch, pbSearchLoading, rvSearchResult, searchContainerBG,
          tvSearchAction, tvSearchHeading);
    }
    // id still holds the failed lookup's id, turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
