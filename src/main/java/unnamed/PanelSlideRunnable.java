/*
 * Runs one of two UI jobs on the main-thread payload it is given. Tag 19 makes the game-over icon
 * visible and grows it from zero to full scale over 200 ms. Tag 26 reads the screen width, works
 * out how far content must be inset to stay within a maximum content width, and pads the
 * dashboard's top, bottom, side, left and right panels by that inset plus fixed dimensions. When
 * the SDK helper reports a popup width, it also sets the top and bottom panels to that width. Each
 * read of the activity's binding throws UninitializedPropertyAccessException if the binding is
 * still null.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.utils.SDKTabletUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Runnable class whose tag picks the action: 19 shows the game-over icon, 26 fits the
 * dashboard's panels to the screen width. The payload must have the type that the tag's case casts
 * to, or run throws ClassCastException.
 */
public final class PanelSlideRunnable implements Runnable {
    /**
     * Cast to GameOverBinding for tag 19 or DashboardActivity for tag 26.
     */
    public final Object payload;
    public final int tag;

    public PanelSlideRunnable(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int tag = this.tag;
        Object payload = this.payload;
        switch (tag) {
            case 19:
                GameOverBinding gameOverBinding = (GameOverBinding) payload;
                ((ImageView) gameOverBinding.icon).setVisibility(0);
                ImageView icon = (ImageView) gameOverBinding.icon;
                AnimatorSet animatorSet = new AnimatorSet();
                // Both axes animate together from 0 to 1, so the icon keeps its proportions while
                // it grows.
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0.0f, 1.0f);
                animatorSet.playTogether(ObjectAnimator.ofFloat(icon, "scaleX", 0.0f, 1.0f), scaleY);
                animatorSet.setDuration(200L);
                animatorSet.start();
                return;
            case 26:
                DashboardActivity dashboardActivity = (DashboardActivity) payload;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // On API 30 and later the activity's own display gives real metrics; if that
                // display is null, the metrics stay at width 0, which makes sideInset 0.
                if (Build.VERSION.SDK_INT >= 30) {
                    Display display = dashboardActivity.getDisplay();
                    if (display != null) {
                        display.getRealMetrics(displayMetrics);
                    }
                } else {
                    dashboardActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                int widthPixels = displayMetrics.widthPixels;
                // Half of the width beyond the maximum content width; e.g. width 1080 and max 720
                // give (1080-720)/2 = 180. A screen narrower than the max gives 0, and the cast
                // truncates odd halves.
                int sideInset = (int) ((widthPixels - Math.min(widthPixels, dashboardActivity.getResources().getDimensionPixelSize(R.dimen.dashboard_max_content_width))) / 2.0f);
                int dimensionPixelSize = dashboardActivity.getResources().getDimensionPixelSize(R.dimen.padding_24);
                // The binding is re-read before each panel, and every null read throws rather than
                // skipping that panel.
                DashboardBinding dashboardBinding = dashboardActivity.binding;
                if (dashboardBinding != null) {
                    // Example: an inset of 180 plus the padding_24 size is passed as both padding
                    // arguments for the top and bottom panels.
                    int panelPadding = sideInset + dimensionPixelSize;
                    DashboardActivity.applyPadding(dashboardBinding.topPanel, panelPadding, panelPadding);
                    DashboardBinding dashboardBinding2 = dashboardActivity.binding;
                    if (dashboardBinding2 != null) {
                        DashboardActivity.applyPadding(dashboardBinding2.bottomPanel, panelPadding, panelPadding);
                        // The side, left and right panels use the smaller padding_8 step; the side
                        // panel gets it as the first argument, and the left and right panels get
                        // it as the second.
                        int sidePadding = sideInset + dashboardActivity.getResources().getDimensionPixelSize(R.dimen.padding_8);
                        DashboardBinding dashboardBinding3 = dashboardActivity.binding;
                        if (dashboardBinding3 != null) {
                            DashboardActivity.applyPadding(dashboardBinding3.sidePanel, sidePadding, 0);
                            DashboardBinding dashboardBinding4 = dashboardActivity.binding;
                            if (dashboardBinding4 != null) {
                                DashboardActivity.applyPadding(dashboardBinding4.leftPanel, 0, sidePadding);
                                DashboardBinding dashboardBinding5 = dashboardActivity.binding;
                                if (dashboardBinding5 != null) {
                                    DashboardActivity.applyPadding(dashboardBinding5.rightPanel, 0, sidePadding);
                                    Number popupMaxWidthPx = SDKTabletUtils.INSTANCE.popupMaxWidthPx(dashboardActivity.getResources());
                                    // With no width reported, the top and bottom panels keep the
                                    // width their layout gives them.
                                    if (popupMaxWidthPx != null) {
                                        int intValue = popupMaxWidthPx.intValue();
                                        DashboardBinding dashboardBinding6 = dashboardActivity.binding;
                                        if (dashboardBinding6 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        ConstraintLayout topPanel = dashboardBinding6.topPanel;
                                        // The params are changed and then set back, because
                                        // setLayoutParams is what makes the view lay out again
                                        // with the new width.
                                        ViewGroup.LayoutParams layoutParams = topPanel.getLayoutParams();
                                        layoutParams.width = intValue;
                                        topPanel.setLayoutParams(layoutParams);
                                        DashboardBinding dashboardBinding7 = dashboardActivity.binding;
                                        if (dashboardBinding7 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        View bottomPanel = dashboardBinding7.bottomPanel;
                                        ViewGroup.LayoutParams layoutParams2 = bottomPanel.getLayoutParams();
                                        layoutParams2.width = intValue;
                                        bottomPanel.setLayoutParams(layoutParams2);
                                        return;
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Any other tag does nothing.
            default:
                return;
        }
    }

    /**
     * The activity argument is not stored; this always builds the tag-19 icon animation.
     */
    public PanelSlideRunnable(GameOverBinding gameOverBinding, BaseGamePlayActivity baseGamePlayActivity) {
        this(gameOverBinding, 19);
    }
}
