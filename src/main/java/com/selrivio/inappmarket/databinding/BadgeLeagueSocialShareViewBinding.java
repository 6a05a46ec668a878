/*
 * Binds the share row layout: a LinearLayout root holding three image buttons. inflate() inflates
 * without attaching and hands the root to bind(). bind() looks up each required child in turn and
 * fails with the first id it cannot find.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.R;

/** View binding of layout/badge_league_social_share_view.xml. */
public final class BadgeLeagueSocialShareViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivShareWhatsApp;

    @NonNull
    public final ImageView ivShareFacebook;

    @NonNull
    public final ImageView ivShareMore;

    private BadgeLeagueSocialShareViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShareWhatsApp, @NonNull ImageView ivShareFacebook, @NonNull ImageView ivShareMore) {
        this.rootView = rootView;
        this.ivShareWhatsApp = ivShareWhatsApp;
        this.ivShareFacebook = ivShareFacebook;
        this.ivShareMore = ivShareMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BadgeLeagueSocialShareViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BadgeLeagueSocialShareViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.badge_league_social_share_view, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BadgeLeagueSocialShareViewBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the error after the block names exactly the missing
        // view.
        int id = 0;
        // Any break out of this labeled block skips the return and falls through to the throw
        // below.
        missingId: {
            id = R.id.ivShareWhatsApp;
            ImageView ivShareWhatsApp = ViewBindings.findChildViewById(rootView, id);
            if (ivShareWhatsApp == null) {
                break missingId;
            }
            id = R.id.ivShareFacebook;
            ImageView ivShareFacebook = ViewBindings.findChildViewById(rootView, id);
            if (ivShareFacebook == null) {
                break missingId;
            }
            id = R.id.ivShareMore;
            ImageView ivShareMore = ViewBindings.findChildViewById(rootView, id);
            if (ivShareMore == null) {
                break missingId;
            }
            // The root is cast only after all three children are found, so a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new BadgeLeagueSocialShareViewBinding((LinearLayout) rootView, ivShareWhatsApp, ivShareFacebook, ivShareMore);
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
