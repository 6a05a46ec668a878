/*
 * Binds the profile-edit layout's views to typed fields. inflate builds the view tree from the
 * layout resource and hands it to bind, which looks up each required child by ID and builds the
 * immutable holder. The root ConstraintLayout serves both as getRoot() and as clProfileEdit. If a
 * required child is absent, bind stops at the first missing ID and throws with that ID's resource
 * name, so callers get either a complete binding or an exception.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileEditViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bgEditName;

    @NonNull
    public final ConstraintLayout clProfileEdit;

    @NonNull
    public final AppCompatEditText etName;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView ivUser;

    @NonNull
    public final AppCompatImageView ivUserEdit;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvEditProfile;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvLengthView;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ProfileEditViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgEditName,
            @NonNull ConstraintLayout clProfileEdit, @NonNull AppCompatEditText etName,
            @NonNull Guideline guideline, @NonNull AppCompatImageView ivUser,
            @NonNull AppCompatImageView ivUserEdit, @NonNull ProgressBar pbLoading,
            @NonNull TextInputLayout tilName, @NonNull TextView tvCancel,
            @NonNull TextView tvEditProfile, @NonNull TextView tvError,
            @NonNull TextView tvLengthView, @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.bgEditName = bgEditName;
        this.clProfileEdit = clProfileEdit;
        this.etName = etName;
        this.guideline = guideline;
        this.ivUser = ivUser;
        this.ivUserEdit = ivUserEdit;
        this.pbLoading = pbLoading;
        this.tilName = tilName;
        this.tvCancel = tvCancel;
        this.tvEditProfile = tvEditProfile;
        this.tvError = tvError;
        this.tvLengthView = tvLengthView;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileEditViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileEditViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the root by hand below, but passing
        // the parent still lets the layout's root parameters be built for that parent.
        View root = inflater.inflate(R.layout.profile_edit_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileEditViewBinding bind(@NonNull View rootView) {
        // Holds the ID being checked, so the code after the block can name whichever lookup
        // failed.
        int id;
        // Every break jumps past the return to the error path; the block can only be left through
        // the return or a break.
        missingId: {
            id = R.id.bgEditName;
            // Lookups run in a fixed order and the first null ends the search, so only one missing
            // ID is ever reported.
            View bgEditName = ViewBindings.findChildViewById(rootView, id);
            if (bgEditName == null) {
                break missingId;
            }

            // clProfileEdit is the root itself, so no lookup is needed; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout clProfileEdit = (ConstraintLayout) rootView;

            id = R.id.et_name;
            AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.iv_user;
            AppCompatImageView ivUser = ViewBindings.findChildViewById(rootView, id);
            if (ivUser == null) {
                break missingId;
            }

            id = R.id.iv_user_edit;
            AppCompatImageView ivUserEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivUserEdit == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.til_name;
            TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
            if (tilName == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_edit_profile;
            TextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);
            if (tvEditProfile == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_length_view;
            TextView tvLengthView = ViewBindings.findChildViewById(rootView, id);
            if (tvLengthView == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // The root is cast again for rootView, so rootView and clProfileEdit refer to the same
            // object.
            return new ProfileEditViewBinding((ConstraintLayout) rootView, bgEditName,
                    clProfileEdit, etName, guideline, ivUser, ivUserEdit, pbLoading, tilName,
                    tvCancel, tvEditProfile, tvError, tvLengthView, tvSubmit);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so a missing
        // et_name is reported by that name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
