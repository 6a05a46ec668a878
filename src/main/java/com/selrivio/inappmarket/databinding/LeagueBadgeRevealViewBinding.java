/*
 * Binds a badge reveal screen to typed fields. inflate creates the tree and passes it to bind,
 * which looks up twenty-four children in a fixed order: the background and tube images, a Lottie
 * animation view, the badge image and texts, the rewards row, the unlock button and close icon, a
 * nested social share binding and nine gem images. Only when every lookup succeeds does bind cast
 * the root and call the private constructor. The finished object then stays a fixed set of
 * references, so a layout change that adds, removes or retypes an id must be matched by this
 * class.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.selrivio.inappmarket.R;

/** View binding of layout/league_badge_reveal_view.xml. */
public final class LeagueBadgeRevealViewBinding implements ViewBinding {
    /**
     * Returned by getRoot. Unlike the popup bindings, no public field holds the root, so it is
     * reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so any view class with id bgView passes the lookup. Callers get only
     * View methods without a cast.
     */
    @NonNull
    public final View bgView;

    @NonNull
    public final ImageView ivtubeGradiant;

    @NonNull
    public final ImageView ivtube;

    /**
     * Found like any other child but typed as LottieAnimationView. A view of a different class
     * with this id fails with ClassCastException during bind.
     */
    @NonNull
    public final LottieAnimationView lottieRevealAnimView;

    @NonNull
    public final ImageView ivRevealBadge;

    @NonNull
    public final TextView tvToolbar;

    @NonNull
    public final TextView tvToolbarDesc;

    @NonNull
    public final TextView tvUnlockedBadges;

    @NonNull
    public final TextView tvBadgeTitle;

    @NonNull
    public final TextView tvBadgeDesc;

    @NonNull
    public final ConstraintLayout clRewards;

    @NonNull
    public final ImageView ivRewards;

    @NonNull
    public final TextView tvRewards;

    @NonNull
    public final Button btnBadgeUnlocked;

    @NonNull
    public final ImageView ivPopupClose;

    /**
     * A binding, not a view. Its inner views are checked by BadgeLeagueSocialShareViewBinding.bind
     * during this class's bind, and callers reach them through its fields.
     */
    @NonNull
    public final BadgeLeagueSocialShareViewBinding socialShareView;

    /**
     * This field begins nine separate gem ImageViews, each bound by its own id. Every one must
     * exist, since a single missing gem stops the whole bind.
     */
    @NonNull
    public final ImageView ivGemCenterLarge;

    @NonNull
    public final ImageView ivGemCenterSmallLeft;

    @NonNull
    public final ImageView ivGemCenterSmallRight;

    @NonNull
    public final ImageView ivGemLeftLarge;

    @NonNull
    public final ImageView ivGemRightLarge;

    @NonNull
    public final ImageView ivGemFarLeft;

    @NonNull
    public final ImageView ivGemFarRight;

    @NonNull
    public final ImageView ivGemTinyLeft;

    @NonNull
    public final ImageView ivGemTinyRight;

    private LeagueBadgeRevealViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView, @NonNull ImageView ivtubeGradiant, @NonNull ImageView ivtube, @NonNull LottieAnimationView lottieRevealAnimView, @NonNull ImageView ivRevealBadge, @NonNull TextView tvToolbar, @NonNull TextView tvToolbarDesc, @NonNull TextView tvUnlockedBadges, @NonNull TextView tvBadgeTitle, @NonNull TextView tvBadgeDesc, @NonNull ConstraintLayout clRewards, @NonNull ImageView ivRewards, @NonNull TextView tvRewards, @NonNull Button btnBadgeUnlocked, @NonNull ImageView ivPopupClose, @NonNull BadgeLeagueSocialShareViewBinding socialShareView, @NonNull ImageView ivGemCenterLarge, @NonNull ImageView ivGemCenterSmallLeft, @NonNull ImageView ivGemCenterSmallRight, @NonNull ImageView ivGemLeftLarge, @NonNull ImageView ivGemRightLarge, @NonNull ImageView ivGemFarLeft, @NonNull ImageView ivGemFarRight, @NonNull ImageView ivGemTinyLeft, @NonNull ImageView ivGemTinyRight) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.ivtubeGradiant = ivtubeGradiant;
        this.ivtube = ivtube;
        this.lottieRevealAnimView = lottieRevealAnimView;
        this.ivRevealBadge = ivRevealBadge;
        this.tvToolbar = tvToolbar;
        this.tvToolbarDesc = tvToolbarDesc;
        this.tvUnlockedBadges = tvUnlockedBadges;
        this.tvBadgeTitle = tvBadgeTitle;
        this.tvBadgeDesc = tvBadgeDesc;
        this.clRewards = clRewards;
        this.ivRewards = ivRewards;
        this.tvRewards = tvRewards;
        this.btnBadgeUnlocked = btnBadgeUnlocked;
        this.ivPopupClose = ivPopupClose;
        this.socialShareView = socialShareView;
        this.ivGemCenterLarge = ivGemCenterLarge;
        this.ivGemCenterSmallLeft = ivGemCenterSmallLeft;
        this.ivGemCenterSmallRight = ivGemCenterSmallRight;
        this.ivGemLeftLarge = ivGemLeftLarge;
        this.ivGemRightLarge = ivGemRightLarge;
        this.ivGemFarLeft = ivGemFarLeft;
        this.ivGemFarRight = ivGemFarRight;
        this.ivGemTinyLeft = ivGemTinyLeft;
        this.ivGemTinyRight = ivGemTinyRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no parent layout params and is not
     * attached. The caller must add getRoot to a container itself.
     */
    @NonNull
    public static LeagueBadgeRevealViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeagueBadgeRevealViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added with addView only when asked. A null parent
        // with attachToParent true fails there with a NullPointerException.
        View root = inflater.inflate(R.layout.league_badge_reveal_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeagueBadgeRevealViewBinding bind(@NonNull View rootView) {
        int id = 0;
        // The labeled block lets any missing child jump straight to the error path. id always
        // holds the last id assigned, so the message names the first absent view in this order. If
        // tvBadgeTitle and ivGemFarLeft are both missing, only tvBadgeTitle is reported.
        missingId: {
            id = R.id.bgView;
            // Unlike the popup bindings, nothing casts the root before the lookups. A
            // non-ConstraintLayout root is detected only at the constructor call, after all
            // children are found.
            View bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }
            id = R.id.ivtubeGradiant;
            ImageView ivtubeGradiant = ViewBindings.findChildViewById(rootView, id);
            if (ivtubeGradiant == null) {
                break missingId;
            }
            id = R.id.ivtube;
            ImageView ivtube = ViewBindings.findChildViewById(rootView, id);
            if (ivtube == null) {
                break missingId;
            }
            id = R.id.lottieRevealAnimView;
            LottieAnimationView lottieRevealAnimView = ViewBindings.findChildViewById(rootView, id);
            if (lottieRevealAnimView == null) {
                break missingId;
            }
            id = R.id.ivRevealBadge;
            ImageView ivRevealBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivRevealBadge == null) {
                break missingId;
            }
            id = R.id.tvToolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbar == null) {
                break missingId;
            }
            id = R.id.tvToolbarDesc;
            TextView tvToolbarDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarDesc == null) {
                break missingId;
            }
            id = R.id.tvUnlockedBadges;
            TextView tvUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockedBadges == null) {
                break missingId;
            }
            id = R.id.tvBadgeTitle;
            TextView tvBadgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeTitle == null) {
                break missingId;
            }
            id = R.id.tvBadgeDesc;
            TextView tvBadgeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeDesc == null) {
                break missingId;
            }
            id = R.id.clRewards;
            ConstraintLayout clRewards = ViewBindings.findChildViewById(rootView, id);
            if (clRewards == null) {
                break missingId;
            }
            id = R.id.ivRewards;
            ImageView ivRewards = ViewBindings.findChildViewById(rootView, id);
            if (ivRewards == null) {
                break missingId;
            }
            id = R.id.tvRewards;
            TextView tvRewards = ViewBindings.findChildViewById(rootView, id);
            if (tvRewards == null) {
                break missingId;
            }
            id = R.id.btnBadgeUnlocked;
            // btnBadgeUnlocked must be a Button, or a subclass of Button. Any other view class
            // with this id throws ClassCastException on this assignment.
            Button btnBadgeUnlocked = ViewBindings.findChildViewById(rootView, id);
            if (btnBadgeUnlocked == null) {
                break missingId;
            }
            id = R.id.ivPopupClose;
            ImageView ivPopupClose = ViewBindings.findChildViewById(rootView, id);
            if (ivPopupClose == null) {
                break missingId;
            }
            id = R.id.socialShareView;
            View socialShareViewView = ViewBindings.findChildViewById(rootView, id);
            if (socialShareViewView == null) {
                break missingId;
            }
            // Presence of the share view is checked above, and its inner structure is checked by
            // BadgeLeagueSocialShareViewBinding.bind. If that call throws, the gem lookups after
            // it never run.
            BadgeLeagueSocialShareViewBinding socialShareView = BadgeLeagueSocialShareViewBinding.bind(socialShareViewView);
            id = R.id.ivGemCenterLarge;
            // The gem lookups follow the nested binding, so an error inside the share view hides
            // any missing gem until it is resolved.
            ImageView ivGemCenterLarge = ViewBindings.findChildViewById(rootView, id);
            if (ivGemCenterLarge == null) {
                break missingId;
            }
            id = R.id.ivGemCenterSmallLeft;
            ImageView ivGemCenterSmallLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivGemCenterSmallLeft == null) {
                break missingId;
            }
            id = R.id.ivGemCenterSmallRight;
            ImageView ivGemCenterSmallRight = ViewBindings.findChildViewById(rootView, id);
            if (ivGemCenterSmallRight == null) {
                break missingId;
            }
            id = R.id.ivGemLeftLarge;
            ImageView ivGemLeftLarge = ViewBindings.findChildViewById(rootView, id);
            if (ivGemLeftLarge == null) {
                break missingId;
            }
            id = R.id.ivGemRightLarge;
            ImageView ivGemRightLarge = ViewBindings.findChildViewById(rootView, id);
            if (ivGemRightLarge == null) {
                break missingId;
            }
            id = R.id.ivGemFarLeft;
            ImageView ivGemFarLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivGemFarLeft == null) {
                break missingId;
            }
            id = R.id.ivGemFarRight;
            ImageView ivGemFarRight = ViewBindings.findChildViewById(rootView, id);
            if (ivGemFarRight == null) {
                break missingId;
            }
            id = R.id.ivGemTinyLeft;
            ImageView ivGemTinyLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivGemTinyLeft == null) {
                break missingId;
            }
            id = R.id.ivGemTinyRight;
            ImageView ivGemTinyRight = ViewBindings.findChildViewById(rootView, id);
            if (ivGemTinyRight == null) {
                break missingId;
            }
            // The root cast happens only here. A root that is not a ConstraintLayout therefore
            // throws ClassCastException after all twenty-four lookups have succeeded, never
            // through the missing-id message.
            return new LeagueBadgeRevealViewBinding((ConstraintLayout) rootView, bgView, ivtubeGradiant, ivtube, lottieRevealAnimView, ivRevealBadge, tvToolbar, tvToolbarDesc, tvUnlockedBadges, tvBadgeTitle, tvBadgeDesc, clRewards, ivRewards, tvRewards, btnBadgeUnlocked, ivPopupClose, socialShareView, ivGemCenterLarge, ivGemCenterSmallLeft, ivGemCenterSmallRight, ivGemLeftLarge, ivGemRightLarge, ivGemFarLeft, ivGemFarRight, ivGemTinyLeft, ivGemTinyRight);
        }
        // getResourceName maps the failing id to a "package:id/name" string, so the message shows
        // a readable name, for example ending in "id/ivGemTinyRight" when that image is the first
        // one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
