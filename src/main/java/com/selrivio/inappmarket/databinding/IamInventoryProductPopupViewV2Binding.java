/*
 * Gives typed, direct access to every view of the inventory product popup layout, so callers skip
 * repeated id lookups. Either inflate method builds the view tree from the layout resource and
 * hands its root to bind. bind looks up each required child by id and wraps the two included
 * sub-layouts (loader and store header) in their own binding objects. It then passes everything to
 * the private constructor. If any required child is missing, bind throws and names that resource,
 * so an instance exists only when every field was found. The root must be the custom popup view
 * type, and it also fills the clInventoryProductRoot field.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupViewV2;

/**
 * Immutable holder: every field is final and set once by the private constructor, which only bind
 * calls, after all of its null checks have passed.
 */
public final class IamInventoryProductPopupViewV2Binding {
    /**
     * Typed as the custom popup view so getRootView can return it without a cast; bind passes the
     * same object here and into clInventoryProductRoot.
     */
    @NonNull
    private final IAMInventoryProductPopupViewV2 rootView;

    @NonNull
    public final View bottomSpaceView;

    @NonNull
    public final ConstraintLayout clActions;

    @NonNull
    public final ConstraintLayout clInventoryProductPopup;

    /**
     * Not found as a child: bind casts the root view itself into this field, so it refers to the
     * same object as rootView.
     */
    @NonNull
    public final IAMInventoryProductPopupViewV2 clInventoryProductRoot;

    @NonNull
    public final ConstraintLayout clWatchAdPopup;

    /**
     * A nested binding rather than a View; bind builds it from the included view found under the
     * inventoryPopupLoaderView id, and the loader's own children are reached through it.
     */
    @NonNull
    public final IamLoaderViewBinding inventoryPopupLoaderView;

    @NonNull
    public final ImageView ivGems;

    @NonNull
    public final ImageView ivGemsCurrency;

    @NonNull
    public final ImageView ivInventoryProduct;

    @NonNull
    public final ImageView ivInventoryProductClose;

    @NonNull
    public final ImageView ivInventoryProductPurchased;

    @NonNull
    public final ImageView ivWatchAd;

    @NonNull
    public final ImageView ivWatchAdGems;

    @NonNull
    public final ImageView ivWatchAdPopupClose;

    @NonNull
    public final LinearLayout llGems;

    @NonNull
    public final LinearLayout llGemsCurrency;

    @NonNull
    public final LinearLayout llInventoryProductPurchased;

    @NonNull
    public final LinearLayout llWatchAd;

    @NonNull
    public final View midSpaceView1;

    @NonNull
    public final View space;

    /**
     * Another nested binding, built from the included view under the storeHeaderView id; a child
     * missing inside that header fails in its own bind, not in this class's check.
     */
    @NonNull
    public final IamStoreHeaderViewBinding storeHeaderView;

    @NonNull
    public final TextView tvGemsCurrency;

    @NonNull
    public final TextView tvInventoryProduct;

    @NonNull
    public final TextView tvInventoryProductPurchased;

    @NonNull
    public final TextView tvWatchAd;

    @NonNull
    public final TextView tvWatchAdCTA;

    @NonNull
    public final TextView tvWatchAdEarnGems;

    @NonNull
    public final TextView tvWatchAdGemsQuantity;

    @NonNull
    public final TextView tvWatchAdMessage;

    @NonNull
    public final TextView tvWatchAdMessage2;

    private IamInventoryProductPopupViewV2Binding(@NonNull IAMInventoryProductPopupViewV2 rootView,
            @NonNull View bottomSpaceView, @NonNull ConstraintLayout clActions,
            @NonNull ConstraintLayout clInventoryProductPopup,
            @NonNull IAMInventoryProductPopupViewV2 clInventoryProductRoot,
            @NonNull ConstraintLayout clWatchAdPopup, @NonNull IamLoaderViewBinding inventoryPopupLoaderView,
            @NonNull ImageView ivGems, @NonNull ImageView ivGemsCurrency, @NonNull ImageView ivInventoryProduct,
            @NonNull ImageView ivInventoryProductClose, @NonNull ImageView ivInventoryProductPurchased,
            @NonNull ImageView ivWatchAd, @NonNull ImageView ivWatchAdGems,
            @NonNull ImageView ivWatchAdPopupClose, @NonNull LinearLayout llGems,
            @NonNull LinearLayout llGemsCurrency, @NonNull LinearLayout llInventoryProductPurchased,
            @NonNull LinearLayout llWatchAd, @NonNull View midSpaceView1, @NonNull View space,
            @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull TextView tvGemsCurrency,
            @NonNull TextView tvInventoryProduct, @NonNull TextView tvInventoryProductPurchased,
            @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdCTA,
            @NonNull TextView tvWatchAdEarnGems, @NonNull TextView tvWatchAdGemsQuantity,
            @NonNull TextView tvWatchAdMessage, @NonNull TextView tvWatchAdMessage2) {
        this.rootView = rootView;
        this.bottomSpaceView = bottomSpaceView;
        this.clActions = clActions;
        this.clInventoryProductPopup = clInventoryProductPopup;
        this.clInventoryProductRoot = clInventoryProductRoot;
        this.clWatchAdPopup = clWatchAdPopup;
        this.inventoryPopupLoaderView = inventoryPopupLoaderView;
        this.ivGems = ivGems;
        this.ivGemsCurrency = ivGemsCurrency;
        this.ivInventoryProduct = ivInventoryProduct;
        this.ivInventoryProductClose = ivInventoryProductClose;
        this.ivInventoryProductPurchased = ivInventoryProductPurchased;
        this.ivWatchAd = ivWatchAd;
        this.ivWatchAdGems = ivWatchAdGems;
        this.ivWatchAdPopupClose = ivWatchAdPopupClose;
        this.llGems = llGems;
        this.llGemsCurrency = llGemsCurrency;
        this.llInventoryProductPurchased = llInventoryProductPurchased;
        this.llWatchAd = llWatchAd;
        this.midSpaceView1 = midSpaceView1;
        this.space = space;
        this.storeHeaderView = storeHeaderView;
        this.tvGemsCurrency = tvGemsCurrency;
        this.tvInventoryProduct = tvInventoryProduct;
        this.tvInventoryProductPurchased = tvInventoryProductPurchased;
        this.tvWatchAd = tvWatchAd;
        this.tvWatchAdCTA = tvWatchAdCTA;
        this.tvWatchAdEarnGems = tvWatchAdEarnGems;
        this.tvWatchAdGemsQuantity = tvWatchAdGemsQuantity;
        this.tvWatchAdMessage = tvWatchAdMessage;
        this.tvWatchAdMessage2 = tvWatchAdMessage2;
    }

    /**
     * Returns the root widened to View by delegating to getRootView, so both accessors always hand
     * back the same object.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public IAMInventoryProductPopupViewV2 getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the inflater has no container to build
     * layout params for the root; the caller supplies them when adding the root to a container.
     */
    @NonNull
    public static IamInventoryProductPopupViewV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IamInventoryProductPopupViewV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so parent only supplies layout params;
        // attaching by hand below keeps root as the inflated view, whereas inflating with attach
        // set to true would return the parent.
        View root = inflater.inflate(R.layout.iam_inventory_product_popup_view_v2, parent, false);
        // When attachToParent is true, parent must be non-null, because the addView call uses it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the fresh tree, so a layout resource that lacks any required id fails
        // here with the exception thrown from bind.
        return bind(root);
    }

    /**
     * Works on an already inflated view; rootView must be an IAMInventoryProductPopupViewV2, or
     * the cast below throws ClassCastException.
     */
    @NonNull
    public static IamInventoryProductPopupViewV2Binding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break the error message names exactly
        // the view that was not found.
        int id;
        // Labeled block: every failed lookup breaks out to the throw after the block, and the only
        // normal exit is the return at its end.
        missingId: {
            id = R.id.bottomSpaceView;
            View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpaceView == null) {
                break missingId;
            }

            id = R.id.clActions;
            ConstraintLayout clActions = ViewBindings.findChildViewById(rootView, id);
            if (clActions == null) {
                break missingId;
            }

            id = R.id.clInventoryProductPopup;
            ConstraintLayout clInventoryProductPopup = ViewBindings.findChildViewById(rootView, id);
            if (clInventoryProductPopup == null) {
                break missingId;
            }

            // The cast happens after three lookups, so a layout that lacks one of those three
            // children reports the missing id rather than a ClassCastException.
            IAMInventoryProductPopupViewV2 clInventoryProductRoot = (IAMInventoryProductPopupViewV2) rootView;

            id = R.id.clWatchAdPopup;
            ConstraintLayout clWatchAdPopup = ViewBindings.findChildViewById(rootView, id);
            if (clWatchAdPopup == null) {
                break missingId;
            }

            id = R.id.inventoryPopupLoaderView;
            View inventoryPopupLoaderView = ViewBindings.findChildViewById(rootView, id);
            if (inventoryPopupLoaderView == null) {
                break missingId;
            }
            // Binds the included loader layout right after its container is found; if a required
            // child is missing inside it, that nested bind throws before the remaining lookups
            // run.
            IamLoaderViewBinding binding_inventoryPopupLoaderView = IamLoaderViewBinding.bind(inventoryPopupLoaderView);

            id = R.id.ivGems;
            ImageView ivGems = ViewBindings.findChildViewById(rootView, id);
            if (ivGems == null) {
                break missingId;
            }

            id = R.id.ivGemsCurrency;
            ImageView ivGemsCurrency = ViewBindings.findChildViewById(rootView, id);
            if (ivGemsCurrency == null) {
                break missingId;
            }

            id = R.id.ivInventoryProduct;
            ImageView ivInventoryProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivInventoryProduct == null) {
                break missingId;
            }

            id = R.id.ivInventoryProductClose;
            ImageView ivInventoryProductClose = ViewBindings.findChildViewById(rootView, id);
            if (ivInventoryProductClose == null) {
                break missingId;
            }

            id = R.id.ivInventoryProductPurchased;
            ImageView ivInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
            if (ivInventoryProductPurchased == null) {
                break missingId;
            }

            id = R.id.ivWatchAd;
            ImageView ivWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (ivWatchAd == null) {
                break missingId;
            }

            id = R.id.ivWatchAdGems;
            ImageView ivWatchAdGems = ViewBindings.findChildViewById(rootView, id);
            if (ivWatchAdGems == null) {
                break missingId;
            }

            id = R.id.ivWatchAdPopupClose;
            ImageView ivWatchAdPopupClose = ViewBindings.findChildViewById(rootView, id);
            if (ivWatchAdPopupClose == null) {
                break missingId;
            }

            id = R.id.llGems;
            LinearLayout llGems = ViewBindings.findChildViewById(rootView, id);
            if (llGems == null) {
                break missingId;
            }

            id = R.id.llGemsCurrency;
            LinearLayout llGemsCurrency = ViewBindings.findChildViewById(rootView, id);
            if (llGemsCurrency == null) {
                break missingId;
            }

            id = R.id.llInventoryProductPurchased;
            LinearLayout llInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
            if (llInventoryProductPurchased == null) {
                break missingId;
            }

            id = R.id.llWatchAd;
            LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (llWatchAd == null) {
                break missingId;
            }

            id = R.id.midSpaceView1;
            View midSpaceView1 = ViewBindings.findChildViewById(rootView, id);
            if (midSpaceView1 == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.storeHeaderView;
            View storeHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (storeHeaderView == null) {
                break missingId;
            }
            // The included header layout is bound the same way as the loader above, so its
            // failures also surface from the nested bind.
            IamStoreHeaderViewBinding binding_storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderView);

            id = R.id.tvGemsCurrency;
            TextView tvGemsCurrency = ViewBindings.findChildViewById(rootView, id);
            if (tvGemsCurrency == null) {
                break missingId;
            }

            id = R.id.tvInventoryProduct;
            TextView tvInventoryProduct = ViewBindings.findChildViewById(rootView, id);
            if (tvInventoryProduct == null) {
                break missingId;
            }

            id = R.id.tvInventoryProductPurchased;
            TextView tvInventoryProductPurchased = ViewBindings.findChildViewById(rootView, id);
            if (tvInventoryProductPurchased == null) {
                break missingId;
            }

            id = R.id.tvWatchAd;
            TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAd == null) {
                break missingId;
            }

            id = R.id.tvWatchAdCTA;
            TextView tvWatchAdCTA = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdCTA == null) {
                break missingId;
            }

            id = R.id.tvWatchAdEarnGems;
            TextView tvWatchAdEarnGems = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdEarnGems == null) {
                break missingId;
            }

            id = R.id.tvWatchAdGemsQuantity;
            TextView tvWatchAdGemsQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdGemsQuantity == null) {
                break missingId;
            }

            id = R.id.tvWatchAdMessage;
            TextView tvWatchAdMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdMessage == null) {
                break missingId;
            }

            id = R.id.tvWatchAdMessage2;
            TextView tvWatchAdMessage2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdMessage2 == null) {
                break missingId;
            }

            // Casts the root again for the rootView field; this cannot fail here, because the same
            // cast already succeeded earlier in the block.
            return new IamInventoryProductPopupViewV2Binding((IAMInventoryProductPopupViewV2) rootView, bottomSpaceView,
                    clActions, clInventoryProductPopup, clInventoryProductRoot, clWatchAdPopup,
                    binding_inventoryPopupLoaderView, ivGems, ivGemsCurrency, ivInventoryProduct,
                    ivInventoryProductClose, ivInventoryProductPurchased, ivWatchAd, ivWatchAdGems,
                    ivWatchAdPopupClose, llGems, llGemsCurrency, llInventoryProductPurchased, llWatchAd, midSpaceView1,
                    space, binding_storeHeaderView, tvGemsCurrency, tvInventoryProduct, tvInventoryProductPurchased,
                    tvWatchAd, tvWatchAdCTA, tvWatchAdEarnGems, tvWatchAdGemsQuantity, tvWatchAdMessage,
                    tvWatchAdMessage2);
        }
        // Reached only through a break; getResourceName turns the int id into a readable name, for
        // example a missing tvWatchAd gives a message ending in the form package:id/tvWatchAd.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch failed bindings must catch that
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
