/*
 * Gives typed, direct access to the views of the invitation inbox layout, following the same
 * inflate, then bind, then private constructor flow. bind looks up each child by id, and a missing
 * required child ends in an exception that names the resource. guidelineHeaderView is the one
 * optional view: it may stay null without failing the binding. The root is kept as a plain View,
 * so no cast is needed, and it also fills mlInvitationInboxRoot.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

/**
 * Every field is final and set only by bind through the private constructor; all fields except
 * guidelineHeaderView are guaranteed non-null.
 */
public final class InvitationInboxViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout adView;

    @NonNull
    public final View bgToolbar;

    /**
     * Null when the inflated layout has no view with this id, so callers must check it before use.
     */
    @Nullable
    public final Guideline guidelineHeaderView;

    @NonNull
    public final View invitationsContainerBG;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivGameVariant;

    @NonNull
    public final AppCompatImageView ivPlayer;

    @NonNull
    public final LinearLayout llInvitations;

    @NonNull
    public final LinearLayout llLoading;

    /**
     * Not a looked-up child: bind stores the root view itself here, so it is the same object as
     * rootView.
     */
    @NonNull
    public final View mlInvitationInboxRoot;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final View playerSpace;

    @NonNull
    public final TextView tvGameVariant;

    @NonNull
    public final TextView tvNoInvitations;

    @NonNull
    public final TextView tvPlayerName;

    @NonNull
    public final TextView tvPlayerNameHint;

    @NonNull
    public final TextView tvToolbar;

    /**
     * Private, so instances come only from bind, after every required view has passed its null
     * check.
     */
    private InvitationInboxViewBinding(@NonNull View rootView, @NonNull LinearLayout adView,
            @NonNull View bgToolbar, @Nullable Guideline guidelineHeaderView,
            @NonNull View invitationsContainerBG, @NonNull ImageView ivClose,
            @NonNull ImageView ivGameVariant, @NonNull AppCompatImageView ivPlayer,
            @NonNull LinearLayout llInvitations, @NonNull LinearLayout llLoading,
            @NonNull View mlInvitationInboxRoot, @NonNull ProgressBar pbLoading,
            @NonNull View playerSpace, @NonNull TextView tvGameVariant, @NonNull TextView tvNoInvitations,
            @NonNull TextView tvPlayerName, @NonNull TextView tvPlayerNameHint,
            @NonNull TextView tvToolbar) {
        this.rootView = rootView;
        this.adView = adView;
        this.bgToolbar = bgToolbar;
        this.guidelineHeaderView = guidelineHeaderView;
        this.invitationsContainerBG = invitationsContainerBG;
        this.ivClose = ivClose;
        this.ivGameVariant = ivGameVariant;
        this.ivPlayer = ivPlayer;
        this.llInvitations = llInvitations;
        this.llLoading = llLoading;
        this.mlInvitationInboxRoot = mlInvitationInboxRoot;
        this.pbLoading = pbLoading;
        this.playerSpace = playerSpace;
        this.tvGameVariant = tvGameVariant;
        this.tvNoInvitations = tvNoInvitations;
        this.tvPlayerName = tvPlayerName;
        this.tvPlayerNameHint = tvPlayerNameHint;
        this.tvToolbar = tvToolbar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InvitationInboxViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InvitationInboxViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that root stays the inflated view; parent, which must be
        // non-null when attachToParent is true, only supplies layout params until the manual
        // addView below.
        View root = inflater.inflate(R.layout.invitation_inbox_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InvitationInboxViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adView;
            LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.bgToolbar;
            View bgToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bgToolbar == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            id = R.id.guidelineHeaderView;
            // No null check follows, so a missing guideline leaves null in the field instead of
            // breaking out; id is still updated but never reported.
            Guideline guidelineHeaderView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.invitationsContainerBG;
            View invitationsContainerBG = ViewBindings.findChildViewById(rootView, id);
            if (invitationsContainerBG == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The resource id uses snake_case while the field uses camelCase, so renaming the id
            // in the layout means changing this lookup, not the field.
            id = R.id.iv_game_variant;
            ImageView ivGameVariant = ViewBindings.findChildViewById(rootView, id);
            if (ivGameVariant == null) {
                break missingId;
            }

            id = R.id.ivPlayer;
            AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayer == null) {
                break missingId;
            }

            id = R.id.ll_invitations;
            LinearLayout llInvitations = ViewBindings.findChildViewById(rootView, id);
            if (llInvitations == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }

            // Takes the root directly without a lookup or cast, so any View type passed to bind is
            // accepted for this field.
            View mlInvitationInboxRoot = rootView;

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.playerSpace;
            View playerSpace = ViewBindings.findChildViewById(rootView, id);
            if (playerSpace == null) {
                break missingId;
            }

            id = R.id.tv_game_variant;
            TextView tvGameVariant = ViewBindings.findChildViewById(rootView, id);
            if (tvGameVariant == null) {
                break missingId;
            }

            id = R.id.tv_no_invitations;
            TextView tvNoInvitations = ViewBindings.findChildViewById(rootView, id);
            if (tvNoInvitations == null) {
                break missingId;
            }

            id = R.id.tvPlayerName;
            TextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerName == null) {
                break missingId;
            }

            id = R.id.tvPlayerNameHint;
            TextView tvPlayerNameHint = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerNameHint == null) {
                break missingId;
            }

            id = R.id.tvToolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbar == null) {
                break missingId;
            }

            return new InvitationInboxViewBinding(rootView, adView, bgToolbar, guidelineHeaderView,
                    invitationsContainerBG, ivClose, ivGameVariant, ivPlayer, llInvitations, llLoading,
                    mlInvitationInboxRoot, pbLoading, playerSpace, tvGameVariant, tvNoInvitations,
                    tvPlayerName, tvPlayerNameHint, tvToolbar);
        }
        // Reached only through a break, with id holding the last required lookup that failed;
        // getResourceName turns it into a readable name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
