/*
 * Adapts a two-argument call into one of two static ProfilePopupHost methods, chosen by the kind
 * fixed at construction. The captured host and anchor are passed on unchanged, together with the
 * composer and the unboxed change flags.
 */
package com.selrivio.inappmarket.ui.screen.profile;

import unnamed.Composer;
import unnamed.BinaryFunction2;

public final class ProfileMenuAction implements BinaryFunction2 {
    public final int kind;
    public final ProfilePopupHost host;
    public final ProfilePopupHost.MenuAnchor anchor;

    public ProfileMenuAction(ProfilePopupHost profilePopupHost, ProfilePopupHost.MenuAnchor menuAnchor, int kind) {
        this.kind = kind;
        this.host = profilePopupHost;
        this.anchor = menuAnchor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        ProfilePopupHost.MenuAnchor menuAnchor = this.anchor;
        ProfilePopupHost profilePopupHost = this.host;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Only kind 0 selects the content builder; every other kind value goes to the popup
        // builder.
        switch (kind) {
            case 0:
                return ProfilePopupHost.menuAnchorContent(profilePopupHost, menuAnchor, composer, intValue);
            default:
                return ProfilePopupHost.menuAnchorPopup(profilePopupHost, menuAnchor, composer, intValue);
        }
    }
}
