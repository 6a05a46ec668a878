/*
 * Keeps references to every view of the settings popup. All of them are passed in through the
 * constructor rather than looked up here, so whoever builds it decides where each view comes from.
 * Fields are final and public, and none is checked for null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/** Views of settings_content, the settings popup (SettingsDialog binds them). */
public final class SettingsBinding {
    /**
     * root is a NestedScrollView, so the whole popup scrolls as one.
     */
    public final NestedScrollView root;
    public final View bgTheme1;
    public final View bgTheme2;
    /**
     * The more-games, rate and share rows are LinearLayouts, each with a matching icon and
     * TextView among the fields below.
     */
    public final LinearLayout clMoreGames;
    public final LinearLayout clRateUs;
    public final LinearLayout clShareApp;
    public final ImageView ivBoardCaret;
    public final ImageView ivMoreGamesChevron;
    public final ImageView ivPieceCaret;
    public final ImageView ivRateIcon;
    public final ImageView ivShareIcon;
    /**
     * ivTheme1 and ivTheme2 are paired with their own Selected image views, which are separate
     * fields so each mark can be shown or hidden alone.
     */
    public final ImageView ivSound;
    public final ImageView ivTheme1;
    public final ImageView ivTheme1Selected;
    public final ImageView ivTheme2;
    public final ImageView ivTheme2Selected;
    /**
     * The sound row is the only ConstraintLayout among the fields.
     */
    public final ConstraintLayout rowSound;
    /**
     * The four separators are plain Views, named after the two sections each one lies between.
     */
    public final View sepBoardPiece;
    public final View sepPieceSound;
    public final View sepSoundExtras;
    public final View sepThemeBoard;
    public final TextView tvAdmobConsent;
    public final TextView tvMoreGames;
    public final TextView tvPrivacy;
    public final TextView tvRateUs;
    public final TextView tvSelectBoard;
    public final TextView tvSelectPiece;
    public final TextView tvSelectTheme;
    /**
     * These two hold the names of the current board and piece choices and are separate from the
     * tvSelectBoard and tvSelectPiece labels.
     */
    public final TextView tvSelectedBoardName;
    public final TextView tvSelectedPieceName;
    public final TextView tvShareApp;
    public final TextView tvSound;

    /**
     * Parameters follow the same alphabetical order as the fields. Many share a type, so callers
     * must pass views in exactly this order, because swapping two TextViews or two Views would
     * still compile.
     */
    public SettingsBinding(NestedScrollView root, View bgTheme1, View bgTheme2, LinearLayout clMoreGames, LinearLayout clRateUs, LinearLayout clShareApp, ImageView ivBoardCaret, ImageView ivMoreGamesChevron, ImageView ivPieceCaret, ImageView ivRateIcon, ImageView ivShareIcon, ImageView ivSound, ImageView ivTheme1, ImageView ivTheme1Selected, ImageView ivTheme2, ImageView ivTheme2Selected, ConstraintLayout rowSound, View sepBoardPiece, View sepPieceSound, View sepSoundExtras, View sepThemeBoard, TextView tvAdmobConsent, TextView tvMoreGames, TextView tvPrivacy, TextView tvRateUs, TextView tvSelectBoard, TextView tvSelectPiece, TextView tvSelectTheme, TextView tvSelectedBoardName, TextView tvSelectedPieceName, TextView tvShareApp, TextView tvSound) {
        this.root = root;
        this.bgTheme1 = bgTheme1;
        this.bgTheme2 = bgTheme2;
        this.clMoreGames = clMoreGames;
        this.clRateUs = clRateUs;
        this.clShareApp = clShareApp;
        this.ivBoardCaret = ivBoardCaret;
        this.ivMoreGamesChevron = ivMoreGamesChevron;
        this.ivPieceCaret = ivPieceCaret;
        this.ivRateIcon = ivRateIcon;
        this.ivShareIcon = ivShareIcon;
        this.ivSound = ivSound;
        this.ivTheme1 = ivTheme1;
        this.ivTheme1Selected = ivTheme1Selected;
        this.ivTheme2 = ivTheme2;
        this.ivTheme2Selected = ivTheme2Selected;
        this.rowSound = rowSound;
        this.sepBoardPiece = sepBoardPiece;
        this.sepPieceSound = sepPieceSound;
        this.sepSoundExtras = sepSoundExtras;
        this.sepThemeBoard = sepThemeBoard;
        this.tvAdmobConsent = tvAdmobConsent;
        this.tvMoreGames = tvMoreGames;
        this.tvPrivacy = tvPrivacy;
        this.tvRateUs = tvRateUs;
        this.tvSelectBoard = tvSelectBoard;
        this.tvSelectPiece = tvSelectPiece;
        this.tvSelectTheme = tvSelectTheme;
        this.tvSelectedBoardName = tvSelectedBoardName;
        this.tvSelectedPieceName = tvSelectedPieceName;
        this.tvShareApp = tvShareApp;
        this.tvSound = tvSound;
    }
}
