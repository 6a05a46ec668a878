/*
 * Binds an already inflated settings view: bind casts it to SettingsView and looks each child up
 * by id once, storing the results in final fields. The constructor is private, so bind is the only
 * way in.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.SettingsView;

/** The views of settings_view.xml that SettingsView reads. */
public final class SettingsViewBinding {
    public final SettingsView root;
    /**
     * The container and the theme, board, piece and links panels are typed as plain View, so only
     * View methods such as visibility work on them without a cast.
     */
    public final View settingsContainer;
    public final ImageView ivSettingsBack;
    public final TextView tvTitle;
    public final View themePanel;
    public final TextView tvTheme;
    /**
     * Each theme has a container, an image and a check image, and they are kept as separate fields
     * so the check can change on its own.
     */
    public final View theme1Container;
    public final ImageView ivTheme1;
    public final ImageView ivTheme1Check;
    public final View theme2Container;
    public final ImageView ivTheme2;
    public final ImageView ivTheme2Check;
    public final View boardPanel;
    public final TextView tvBoards;
    /**
     * rvBoards and rvPieces are RecyclerViews, so nothing shows in them until their user sets an
     * adapter and a layout manager.
     */
    public final RecyclerView rvBoards;
    public final View piecePanel;
    public final TextView tvPieces;
    public final RecyclerView rvPieces;
    /**
     * soundButton is a plain View, while its label and icon are separate fields.
     */
    public final View soundButton;
    public final TextView tvSound;
    public final ImageView ivSound;
    public final TextView tvPrivacyPolicy;
    public final TextView tvRevokeConsent;
    public final View linksPanel;
    public final TextView tvFollow;
    public final ImageView ivFacebook;
    public final ImageView ivInstagram;
    public final ImageView ivYoutube;
    /**
     * popupView is a FrameLayout inside the settings view, so views added to it stack over one
     * another.
     */
    public final FrameLayout popupView;

    private SettingsViewBinding(SettingsView root) {
        this.root = root;
        settingsContainer = root.findViewById(R.id.settingsContainer);
        ivSettingsBack = root.findViewById(R.id.ivSettingsBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        themePanel = root.findViewById(R.id.themePanel);
        tvTheme = root.findViewById(R.id.tvTheme);
        theme1Container = root.findViewById(R.id.theme1Container);
        ivTheme1 = root.findViewById(R.id.ivTheme1);
        ivTheme1Check = root.findViewById(R.id.ivTheme1Check);
        theme2Container = root.findViewById(R.id.theme2Container);
        ivTheme2 = root.findViewById(R.id.ivTheme2);
        ivTheme2Check = root.findViewById(R.id.ivTheme2Check);
        boardPanel = root.findViewById(R.id.boardPanel);
        tvBoards = root.findViewById(R.id.tvBoards);
        rvBoards = root.findViewById(R.id.rvBoards);
        piecePanel = root.findViewById(R.id.piecePanel);
        tvPieces = root.findViewById(R.id.tvPieces);
        rvPieces = root.findViewById(R.id.rvPieces);
        soundButton = root.findViewById(R.id.soundButton);
        tvSound = root.findViewById(R.id.tvSound);
        ivSound = root.findViewById(R.id.ivSound);
        tvPrivacyPolicy = root.findViewById(R.id.tvPrivacyPolicy);
        tvRevokeConsent = root.findViewById(R.id.tvRevokeConsent);
        linksPanel = root.findViewById(R.id.linksPanel);
        tvFollow = root.findViewById(R.id.tvFollow);
        ivFacebook = root.findViewById(R.id.ivFacebook);
        ivInstagram = root.findViewById(R.id.ivInstagram);
        ivYoutube = root.findViewById(R.id.ivYoutube);
        popupView = root.findViewById(R.id.popupView);
    }

    public static SettingsViewBinding bind(View view) {
        // The view passed in must itself be a SettingsView, or the cast throws ClassCastException.
        // An id that is not found leaves its field null instead of failing here.
        return new SettingsViewBinding((SettingsView) view);
    }
}
