/*
 * Gives typed access to the views of the badge list screen layout. Callers reach them through
 * fields instead of repeated id lookups. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to the given parent, and then hand the tree to bind. bind
 * resolves every child once and passes them to the private constructor. Each required child must
 * be present or bind throws, so a returned instance holds non-null references for all fields
 * except the guideline, which may be absent.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class ActivityBadgeDataListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built by AdLoaderViewBinding.bind from the child with this id, not the
   * raw child view.
   */
  @NonNull
  public final AdLoaderViewBinding adLoaderViewRoot;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clUnlockedBadges;

  /**
   * The only nullable field: bind looks it up without failing, so it is null whenever the inflated
   * tree has no view with that id.
   */
  @Nullable
  public final Guideline guidelineBadges;

  @NonNull
  public final FrameLayout popupView;

  @NonNull
  public final RecyclerView rvBadgeCategories;

  @NonNull
  public final RecyclerView rvBadges;

  @NonNull
  public final RecyclerView rvUnlockedBadges;

  @NonNull
  public final TextView tvNoUnlockedBadges;

  @NonNull
  public final TextView tvUnlockedBadges;

  private ActivityBadgeDataListBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AdLoaderViewBinding adLoaderViewRoot,
      @NonNull FrameLayout bannerAdContainer,
      @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clUnlockedBadges,
      @Nullable Guideline guidelineBadges,
      @NonNull FrameLayout popupView,
      @NonNull RecyclerView rvBadgeCategories,
      @NonNull RecyclerView rvBadges,
      @NonNull RecyclerView rvUnlockedBadges,
      @NonNull TextView tvNoUnlockedBadges,
      @NonNull TextView tvUnlockedBadges
  ) {
    this.rootView = rootView;
    this.adLoaderViewRoot = adLoaderViewRoot;
    this.bannerAdContainer = bannerAdContainer;
    this.clRoot = clRoot;
    this.clUnlockedBadges = clUnlockedBadges;
    this.guidelineBadges = guidelineBadges;
    this.popupView = popupView;
    this.rvBadgeCategories = rvBadgeCategories;
    this.rvBadges = rvBadges;
    this.rvUnlockedBadges = rvUnlockedBadges;
    this.tvNoUnlockedBadges = tvNoUnlockedBadges;
    this.tvUnlockedBadges = tvUnlockedBadges;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBadgeDataListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadgeDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself. When a parent is given, it
    // is still used to build layout params for the root.
    View root = inflater.inflate(R.layout.activity_badge_data_list, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced on the
    // next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBadgeDataListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each required lookup, so after a break it still names the view
      // that was missing. The lookups run in this order, so the first absent view in this sequence
      // is the one reported.
      id = R.id.adLoaderViewRoot;
      // ViewBindings.findChildViewById searches below the root rather than matching the root
      // itself, and returns null when nothing has the id.
      View adLoaderViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (adLoaderViewRoot == null) {
        break missingId;
      }
      AdLoaderViewBinding binding_adLoaderViewRoot = AdLoaderViewBinding.bind(adLoaderViewRoot);

      id = R.id.bannerAdContainer;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up because it is this ConstraintLayout itself; a root
      // of any other type fails here with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.clUnlockedBadges;
      ConstraintLayout clUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (clUnlockedBadges == null) {
        break missingId;
      }

      // Optional lookup: id is not reassigned and no null check follows, so a missing guideline
      // neither breaks out nor changes the error message.
      Guideline guidelineBadges = ViewBindings.findChildViewById(rootView, R.id.guidelineBadges);

      id = R.id.popupView;
      FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = R.id.rvBadgeCategories;
      RecyclerView rvBadgeCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvBadgeCategories == null) {
        break missingId;
      }

      id = R.id.rvBadges;
      RecyclerView rvBadges = ViewBindings.findChildViewById(rootView, id);
      if (rvBadges == null) {
        break missingId;
      }

      id = R.id.rvUnlockedBadges;
      RecyclerView rvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (rvUnlockedBadges == null) {
        break missingId;
      }

      id = R.id.tvNoUnlockedBadges;
      TextView tvNoUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUnlockedBadges == null) {
        break missingId;
      }

      id = R.id.tvUnlockedBadges;
      TextView tvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockedBadges == null) {
        break missingId;
      }

      return new ActivityBadgeDataListBinding((ConstraintLayout) rootView, binding_adLoaderViewRoot,
          bannerAdContainer, clRoot, clUnlockedBadges, guidelineBadges, popupView,
          rvBadgeCategories, rvBadges, rvUnlockedBadges, tvNoUnlockedBadges, tvUnlockedBadges);
    }
    // Reached only through a break. It converts the numeric id left in id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
