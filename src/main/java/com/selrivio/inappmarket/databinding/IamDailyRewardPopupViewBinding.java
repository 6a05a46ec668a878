package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrivio.inappmarket.R;

/**
 * The layout has no bound children. The binding only wraps the root ConstraintLayout.
 */
public final class IamDailyRewardPopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private IamDailyRewardPopupViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_daily_reward_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView. A null would pass the cast
    // and leave getRoot() returning null, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IamDailyRewardPopupViewBinding((ConstraintLayout) rootView);
  }
}
