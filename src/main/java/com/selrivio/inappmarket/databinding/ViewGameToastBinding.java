/*
 * Binds the view_game_toast layout to typed fields. Both inflate methods inflate the layout
 * detached, optionally add it to a parent, then hand the root to bind. bind casts the root to
 * ConstraintLayout and looks up the icon, text block, headline and subtext children by id. The
 * root is both what getRoot returns and the clGameToastRoot field. Instances are built only
 * through bind, so every instance holds all five views; if any is missing, bind throws instead.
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

import com.selrivio.inappmarket.R;

import androidx.viewbinding.ViewBindings;

public final class ViewGameToastBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clGameToastRoot;
    @NonNull
    public final ImageView ivGameToastIcon;
    @NonNull
    public final LinearLayout llGameToastTextBlock;
    @NonNull
    public final TextView tvGameToastHeadline;
    @NonNull
    public final TextView tvGameToastSubtext;

    private ViewGameToastBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clGameToastRoot, @NonNull ImageView ivGameToastIcon, @NonNull LinearLayout llGameToastTextBlock, @NonNull TextView tvGameToastHeadline, @NonNull TextView tvGameToastSubtext) {
        this.rootView = rootView;
        this.clGameToastRoot = clGameToastRoot;
        this.ivGameToastIcon = ivGameToastIcon;
        this.llGameToastTextBlock = llGameToastTextBlock;
        this.tvGameToastHeadline = tvGameToastHeadline;
        this.tvGameToastSubtext = tvGameToastSubtext;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the layout is inflated on its own and is never attached
     * anywhere.
     */
    @NonNull
    public static ViewGameToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewGameToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root rather than the parent, so
        // bind always receives the toast root. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.view_game_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewGameToastBinding bind(@NonNull View rootView) {
        // Casting first means a layout whose root is not a ConstraintLayout fails with
        // ClassCastException before any child lookup.
        final ConstraintLayout clGameToastRoot = (ConstraintLayout) rootView;
        int id;
        // Each step sets id before searching, so a break leaves id holding the first missing view,
        // checked in the order icon, text block, headline, subtext.
        missingId: {
            id = R.id.ivGameToastIcon;
            ImageView ivGameToastIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivGameToastIcon == null) {
                break missingId;
            }

            id = R.id.llGameToastTextBlock;
            LinearLayout llGameToastTextBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llGameToastTextBlock == null) {
                break missingId;
            }

            id = R.id.tvGameToastHeadline;
            TextView tvGameToastHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGameToastHeadline == null) {
                break missingId;
            }

            id = R.id.tvGameToastSubtext;
            TextView tvGameToastSubtext = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGameToastSubtext == null) {
                break missingId;
            }

            return new ViewGameToastBinding(clGameToastRoot, clGameToastRoot, ivGameToastIcon, llGameToastTextBlock, tvGameToastHeadline, tvGameToastSubtext);
        }
        // getResourceName turns the numeric id into its resource name, so the exception message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
