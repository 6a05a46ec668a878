/*
 * Shows and hides popups inside a container ViewGroup. showAppUpdatePopup checks the remote-config
 * minimum versions, inflates and binds the update layout, and styles it from the current theme and
 * font manager. It then wires the call-to-action, animates the popup in and logs the impression,
 * returning whether the popup was shown. hidePopup either clears the container at once or, when
 * animation is requested and a known popup root is present, shrinks that root and hands the
 * collected children to a listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selrivio.checkers.R;
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper;
import com.selrivio.checkers.model.AppUpdateSection;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PopupHelper {

    public static boolean showAppUpdatePopup(AppUpdateSection appUpdateSection, Context context, ViewGroup popupContainer) {
        // The map is keyed by section id. A null map means nothing is shown.
        Map<Integer, Integer> minSupportedVersions = RemoteConfigHelper.INSTANCE.getMinSupportedAppVersionMap();

        // Show only when the required minimum version for this section or for the whole app is above 68
        if (minSupportedVersions != null
                && ((minSupportedVersions.containsKey(appUpdateSection.id())
                        && minSupportedVersions.get(appUpdateSection.id()) > 68)
                    || (minSupportedVersions.containsKey(AppUpdateSection.APP.id())
                        && minSupportedVersions.get(AppUpdateSection.APP.id()) > 68))) {
            // Inflation needs an Activity; any other context falls through to return false.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                // Passing the container with attachToRoot false gives the view layout params
                // without adding it.
                View popupView = activity.getLayoutInflater().inflate(R.layout.app_update_popup, popupContainer, false);

                // Bind the popup views; a missing view is reported with its resource name
                int missingId = R.id.appUpdateAnim;
                // missingId is advanced before each lookup, so when the chain breaks it names the
                // first view not found. For example, if only the title is absent, missingId ends
                // as tvAppUpdateTitle.
                if ((ImageView) ViewBindings.findChildViewById(popupView, R.id.appUpdateAnim) != null) {
                    missingId = R.id.tvAppUpdateCTA;
                    TextView ctaView = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvAppUpdateCTA);
                    if (ctaView != null) {
                        missingId = R.id.tvAppUpdateDesc1;
                        TextView descView = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvAppUpdateDesc1);
                        if (descView != null) {
                            missingId = R.id.tvAppUpdateTitle;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvAppUpdateTitle);
                            if (titleView != null) {
                                // The cast assumes the layout's root view is a ConstraintLayout.
                                ConstraintLayout root = (ConstraintLayout) popupView;
                                AppUpdatePopupBinding popupBinding = new AppUpdatePopupBinding(root, ctaView, descView, titleView);

                                Theme theme = Theme.current();

                                titleView.setTextColor(context.getResources().getColor(theme.popupTextColor()));
                                descView.setTextColor(context.getResources().getColor(theme.popupTextColor()));

                                ctaView.setTextColor(context.getResources().getColor(theme.ctaTextColor()));
                                ctaView.setBackground(context.getResources().getDrawable(theme.ctaBackground()));

                                FontManager.applyFont(titleView, context);
                                FontManager.applyFont(descView, context);
                                FontManager.applyFont(ctaView, context);

                                // Clicks go to VariantClickListener with variant 10, the binding,
                                // the context and the container.
                                ctaView.setOnClickListener(new VariantClickListener(popupBinding, context, popupContainer, 10));

                                PopupAnimator.showPopup(activity, popupContainer, root);

                                AppAnalytics.logContentSelect("PopupAppUpdateShown", "PopupAppUpdateShown", "PopupAppUpdateShown");
                                return true;
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; this throws instead of returning
                // false.
                throw new NullPointerException("Missing required view with ID: ".concat(popupView.getResources().getResourceName(missingId)));
            }
        }
        return false;
    }

    public static void hidePopup(boolean isAnimated, ViewGroup popupContainer) {
        // Skip if detached from window
        if (!popupContainer.isAttachedToWindow()) return;

        // Clear directly if the activity is finishing or destroyed
        Context ctx = popupContainer.getContext();
        // A finishing or destroyed Activity skips the animation. Failures while clearing are
        // recorded to Crashlytics and logged, not rethrown.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                try {
                    popupContainer.removeAllViews();
                    popupContainer.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("PopupHelper", "", e);
                }
                return;
            }
        }

        // Find popup root by iterating known layout IDs
        ConstraintLayout root = null;
        // The IDs are checked in this order, and the first one present wins.
        int[] popupRootIds = {
            com.selrivio.inappmarket.R.id.selriVioPopupRoot,
            R.id.clMoreGamesRoot,
            R.id.clResultPopupRoot,
        };
        // findViewById searches the whole subtree, not only direct children.
        for (int id : popupRootIds) {
            if (popupContainer.findViewById(id) != null) {
                root = popupContainer.findViewById(id);
                break;
            }
        }

        // No popup root or no animation requested: just clear
        if (root == null || !isAnimated) {
            try {
                popupContainer.removeAllViews();
                popupContainer.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("PopupHelper", "", e);
            }
            return;
        }

        // Collect the current children
        final List<View> childrenToRemove = new ArrayList<>(popupContainer.getChildCount());
        // The snapshot is taken before animating, so the list given to the listener holds the
        // children present when hiding started.
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            childrenToRemove.add(popupContainer.getChildAt(i));
        }

        // Scale and visibility are reset first so the shrink always starts at full size, going
        // from 1 to 0.3 over 150 ms.
        root.setScaleX(1f);
        root.setScaleY(1f);
        root.setVisibility(View.VISIBLE);

        root.animate()
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(150)
                .setListener(new PopupAnimatorListener(1, popupContainer, childrenToRemove));
    }
}
