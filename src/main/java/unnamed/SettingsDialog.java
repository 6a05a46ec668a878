/*
 * Builds the settings popup, styles it for the active theme and routes its clicks. render looks up
 * every required child view in turn, bundles them into a SettingsBinding, shows the popup, then
 * colors and selects views from currentTheme. Each tappable view gets a listener carrying an
 * action code back to this dialog. selectTheme changes the global theme and reopen renders a
 * brand-new SettingsDialog, so a theme change redraws the popup from scratch rather than restyling
 * this one. entryPoint equal to 3 is the only case that can show the More Games, privacy and
 * consent entries.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.checkers.R;
import com.selrivio.checkers.model.SettingStatus;
import com.selrivio.checkers.model.SettingType;
import com.selrivio.checkers.model.product.Board;
import com.selrivio.checkers.model.product.PieceSet;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.sdk.xsell.CrossSell;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Settings popup. Inflates `settings_content.xml`, applies the current
 * theme to it and wires up the interactive rows.
 */
public final class SettingsDialog {

	/**
	 * Null until a render call finds every required view, then holds the views that the styling
	 * and listener code reads.
	 */
	public SettingsBinding binding;
	public final Activity activity;
	/**
	 * Serves as the inflation parent, the popup host and the host for the product picker.
	 */
	public final ViewGroup parent;
	/**
	 * Not read by this dialog itself; it is only handed on to the new instance that reopen
	 * creates.
	 */
	public final ActivityCallbackTarget callbacks;
	/**
	 * Only the value 3 can show More Games, the privacy link and the consent link; every other
	 * value hides all three.
	 */
	public final int entryPoint;
	/**
	 * Snapshot of Theme.current(), taken at construction and taken again at the start of every
	 * render; all color and drawable choices in render read this field.
	 */
	public Theme currentTheme;

	public SettingsDialog(Activity activity, ViewGroup parent,
				   ActivityCallbackTarget callbacks, int entryPoint) {
		this.activity = activity;
		this.parent = parent;
		this.callbacks = callbacks;
		this.entryPoint = entryPoint;
		currentTheme = Theme.current();
	}

	/** Opens the product picker on the tab that matches `productType`. */
	public final void showPurchaseDialog(IAMProductType productType) {
		// Tag 1 here differs from the tag 0 that render passes to showPopup, so the same callback
		// type is constructed for both uses.
		PieceSelectionController controller =
		    new PieceSelectionController(activity, parent,
		        new SettingsCallback(this, 1));
		controller.productType = productType;
		// Any product type other than PIECE, including null, selects tab 0; only PIECE selects tab
		// 1.
		Integer tabIndex = productType != IAMProductType.PIECE ? 0 : 1;
		controller.selectedTab.setValue(tabIndex);
		controller.show(false);
	}

	/** Opens a fresh settings popup with the same parent, callbacks and
	 * `entryPoint`. */
	public final void reopen() {
		// This instance and its binding are left unchanged; the new instance re-reads the theme
		// and builds its own binding.
		new SettingsDialog(activity, parent, callbacks, entryPoint)
		    .render(false);
	}

	/** Applies `theme` as the user's manual choice, logs the event, then
	 * opens a fresh settings popup. */
	public final void selectTheme(Theme theme) {
		// The theme must be stored before reopen, because the new popup picks it up through
		// Theme.current() in render.
		Theme.setTheme(theme);
		String themeName = theme.name();
		// Logs the enum name with a fixed "Manual" argument; for THEME_2 the last argument becomes
		// "THEME_2 Manual".
		AppAnalytics.trackEvent("ThemeSelectedNew", themeName, "Manual", themeName.concat(" Manual"));
		reopen();
	}

	/**
	 * Inflates and themes the popup, then wires its clicks; disableClick is passed unchanged to
	 * PopupAnimator.showPopup (whether the popup animates in). If any required view is missing,
	 * nothing is shown and a NullPointerException names the first missing ID.
	 */
	public final void render(boolean disableClick) {
		// Read again so that a popup built after Theme.setTheme is styled with the theme in force
		// now, not the one seen at construction.
		currentTheme = Theme.current();
		LayoutInflater inflater = activity.getLayoutInflater();
		// attachToRoot is false, so the view is not added to parent here; parent only supplies the
		// layout parameters.
		View popupView = inflater.inflate(R.layout.settings_content, parent, false);

		// Every required child view is looked up in turn; the first one that is
		// missing leaves this block and is reported below.
		int missingId;
		// missingId is set before each lookup, so a break leaves it naming the view that failed;
		// if ivSound is absent, missingId is R.id.ivSound and no later step runs.
		bindViews:
		{
			missingId = R.id.bgTheme1;
			View bgTheme1 = ViewBindings.findChildViewById(popupView, R.id.bgTheme1);
			if (bgTheme1 == null) break bindViews;
			missingId = R.id.bgTheme2;
			View bgTheme2 = ViewBindings.findChildViewById(popupView, R.id.bgTheme2);
			if (bgTheme2 == null) break bindViews;
			missingId = R.id.clMoreGames;
			LinearLayout clMoreGames = (LinearLayout) ViewBindings.findChildViewById(popupView, R.id.clMoreGames);
			if (clMoreGames == null) break bindViews;
			missingId = R.id.clRateUs;
			LinearLayout clRateUs = (LinearLayout) ViewBindings.findChildViewById(popupView, R.id.clRateUs);
			if (clRateUs == null) break bindViews;
			missingId = R.id.clShareApp;
			LinearLayout clShareApp = (LinearLayout) ViewBindings.findChildViewById(popupView, R.id.clShareApp);
			if (clShareApp == null) break bindViews;
			missingId = R.id.ivBoardCaret;
			ImageView ivBoardCaret = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivBoardCaret);
			if (ivBoardCaret == null) break bindViews;
			missingId = R.id.ivMoreGamesChevron;
			ImageView ivMoreGamesChevron = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivMoreGamesChevron);
			if (ivMoreGamesChevron == null) break bindViews;
			missingId = R.id.ivPieceCaret;
			ImageView ivPieceCaret = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivPieceCaret);
			if (ivPieceCaret == null) break bindViews;
			missingId = R.id.ivRateIcon;
			ImageView ivRateIcon = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivRateIcon);
			if (ivRateIcon == null) break bindViews;
			missingId = R.id.ivShareIcon;
			ImageView ivShareIcon = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivShareIcon);
			if (ivShareIcon == null) break bindViews;
			missingId = R.id.ivSound;
			ImageView ivSound = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivSound);
			if (ivSound == null) break bindViews;
			missingId = R.id.ivTheme1;
			ImageView ivTheme1 = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivTheme1);
			if (ivTheme1 == null) break bindViews;
			missingId = R.id.ivTheme1Selected;
			ImageView ivTheme1Selected = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivTheme1Selected);
			if (ivTheme1Selected == null) break bindViews;
			missingId = R.id.ivTheme2;
			ImageView ivTheme2 = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivTheme2);
			if (ivTheme2 == null) break bindViews;
			missingId = R.id.ivTheme2Selected;
			ImageView ivTheme2Selected = (ImageView) ViewBindings.findChildViewById(popupView, R.id.ivTheme2Selected);
			if (ivTheme2Selected == null) break bindViews;
			missingId = R.id.rowBoard;
			// rowBoard and rowPiece are checked for presence only and are not stored in the
			// binding.
			if ((ConstraintLayout) ViewBindings.findChildViewById(popupView, R.id.rowBoard) == null) break bindViews;
			missingId = R.id.rowPiece;
			if ((ConstraintLayout) ViewBindings.findChildViewById(popupView, R.id.rowPiece) == null) break bindViews;
			missingId = R.id.rowSound;
			ConstraintLayout rowSound = (ConstraintLayout) ViewBindings.findChildViewById(popupView, R.id.rowSound);
			if (rowSound == null) break bindViews;
			missingId = R.id.sepBoardPiece;
			View sepBoardPiece = ViewBindings.findChildViewById(popupView, R.id.sepBoardPiece);
			if (sepBoardPiece == null) break bindViews;
			missingId = R.id.sepPieceSound;
			View sepPieceSound = ViewBindings.findChildViewById(popupView, R.id.sepPieceSound);
			if (sepPieceSound == null) break bindViews;
			missingId = R.id.sepSoundExtras;
			View sepSoundExtras = ViewBindings.findChildViewById(popupView, R.id.sepSoundExtras);
			if (sepSoundExtras == null) break bindViews;
			missingId = R.id.sepThemeBoard;
			View sepThemeBoard = ViewBindings.findChildViewById(popupView, R.id.sepThemeBoard);
			if (sepThemeBoard == null) break bindViews;
			// The inflated root is cast directly, so a layout whose root is not a NestedScrollView
			// fails with ClassCastException rather than the missing-view error.
			NestedScrollView root = (NestedScrollView) popupView;
			missingId = R.id.tvAdmobConsent;
			TextView tvAdmobConsent = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvAdmobConsent);
			if (tvAdmobConsent == null) break bindViews;
			missingId = R.id.tvMoreGames;
			TextView tvMoreGames = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvMoreGames);
			if (tvMoreGames == null) break bindViews;
			missingId = R.id.tvPrivacy;
			TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvPrivacy);
			if (tvPrivacy == null) break bindViews;
			missingId = R.id.tvRateUs;
			TextView tvRateUs = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvRateUs);
			if (tvRateUs == null) break bindViews;
			missingId = R.id.tvSelectBoard;
			TextView tvSelectBoard = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSelectBoard);
			if (tvSelectBoard == null) break bindViews;
			missingId = R.id.tvSelectPiece;
			TextView tvSelectPiece = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSelectPiece);
			if (tvSelectPiece == null) break bindViews;
			missingId = R.id.tvSelectTheme;
			TextView tvSelectTheme = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSelectTheme);
			if (tvSelectTheme == null) break bindViews;
			missingId = R.id.tvSelectedBoardName;
			TextView tvSelectedBoardName = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSelectedBoardName);
			if (tvSelectedBoardName == null) break bindViews;
			missingId = R.id.tvSelectedPieceName;
			TextView tvSelectedPieceName = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSelectedPieceName);
			if (tvSelectedPieceName == null) break bindViews;
			missingId = R.id.tvShareApp;
			TextView tvShareApp = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvShareApp);
			if (tvShareApp == null) break bindViews;
			missingId = R.id.tvSound;
			TextView tvSound = (TextView) ViewBindings.findChildViewById(popupView, R.id.tvSound);
			if (tvSound == null) break bindViews;

			// Assigned only after every lookup has succeeded, so a failed render leaves any
			// earlier binding of this instance untouched.
			binding = new SettingsBinding(root, bgTheme1, bgTheme2, clMoreGames,
					clRateUs, clShareApp, ivBoardCaret, ivMoreGamesChevron, ivPieceCaret,
					ivRateIcon, ivShareIcon, ivSound, ivTheme1, ivTheme1Selected,
					ivTheme2, ivTheme2Selected, rowSound, sepBoardPiece, sepPieceSound,
					sepSoundExtras, sepThemeBoard, tvAdmobConsent, tvMoreGames, tvPrivacy,
					tvRateUs, tvSelectBoard, tvSelectPiece, tvSelectTheme, tvSelectedBoardName,
					tvSelectedPieceName, tvShareApp, tvSound);

			// The popup is shown before any styling; everything below changes views that are
			// already in the popup. The value showPopup returns is passed to showSettingsTitle
			// together with the title string.
			PopupAnimator.INSTANCE.showSettingsTitle(activity, PopupAnimator.showPopup(activity, parent, root,
				disableClick, true, com.selrivio.inappmarket.R.dimen.padding_22, new SettingsCallback(this, 0)),
				R.string.settings_popup_title);

			// Resolves the theme's text color once to an ARGB int, which is then reused for the
			// labels, the tints and the selected-name texts.
			var textColor = ContextCompat.getColor(activity, currentTheme.textColorRes());

			// All nine static labels get the same color; the selected board and piece names are
			// colored separately further down.
			for (TextView textView : (List<TextView>) CollectionsKt.listOf(new TextView[]{
					binding.tvSelectTheme, binding.tvSelectBoard, binding.tvSelectPiece,
					binding.tvSound, binding.tvShareApp, binding.tvRateUs,
					binding.tvAdmobConsent, binding.tvPrivacy, binding.tvMoreGames
			})) {
				textView.setTextColor(textColor);
			}

			// Only THEME_2 uses the t2 box background; every other theme falls back to the t1 box
			// background.
			var boxStyle = currentTheme == Theme.THEME_2 ? R.drawable.t2_settings_extra_box_bg : R.drawable.t1_settings_extra_box_bg;
			binding.clShareApp.setBackgroundResource(boxStyle);
			binding.clRateUs.setBackgroundResource(boxStyle);
			binding.clMoreGames.setBackgroundResource(boxStyle);

			binding.ivMoreGamesChevron.setColorFilter(textColor);
			// Shown only when cross-sell is enabled and entryPoint is 3; GONE removes the row from
			// the layout rather than leaving a blank gap.
			binding.clMoreGames.setVisibility(
					CrossSell.INSTANCE.isEnabled() && entryPoint == 3 ? View.VISIBLE : View.GONE);

			binding.ivShareIcon.setImageDrawable(ContextCompat.getDrawable(activity, currentTheme.shareIconRes()));
			binding.ivRateIcon.setImageDrawable(ContextCompat.getDrawable(activity, currentTheme.rateIconRes()));

			// The two thumbnails are fixed drawables whatever the theme is; only their frames,
			// corner radii and tick marks change.
			binding.ivTheme1.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_theme_1));
			binding.ivTheme2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_theme_2));
			// Selection is decided by comparing with THEME_1, so any other theme marks tile 2 as
			// the selected one.
			var isTheme1 = this.currentTheme == Theme.THEME_1;
			binding.bgTheme1.setBackground(ContextCompat.getDrawable(activity,
					isTheme1 ? currentTheme.selectedBackgroundRes() : currentTheme.unselectedBackgroundRes()));
			binding.bgTheme2.setBackground(ContextCompat.getDrawable(activity,
					isTheme1 ? currentTheme.unselectedBackgroundRes() : currentTheme.selectedBackgroundRes()));
			// The selected tile is clipped with radius_12 and the other with radius_8; under
			// THEME_1, ivTheme1 gets radius_12 and ivTheme2 gets radius_8, and the reverse holds
			// otherwise.
			var smallRadius = com.selrivio.inappmarket.R.dimen.radius_8;
			var bigRadius = com.selrivio.inappmarket.R.dimen.radius_12;
			View theme1Icon = binding.ivTheme1;
			theme1Icon.setOutlineProvider(new RoundedOutlineProvider(
					activity.getResources().getDimension(isTheme1 ? bigRadius : smallRadius)));
			// Clipping to the outline makes the rounded provider take effect on the drawing, and
			// invalidateOutline makes the view query the newly set provider.
			theme1Icon.setClipToOutline(true);
			theme1Icon.invalidateOutline();
			View theme2Icon = binding.ivTheme2;
			theme2Icon.setOutlineProvider(new RoundedOutlineProvider(
					activity.getResources().getDimension(isTheme1 ? smallRadius : bigRadius)));
			theme2Icon.setClipToOutline(true);
			theme2Icon.invalidateOutline();
			// INVISIBLE keeps the hidden tick's layout space, so switching the selection does not
			// shift the neighbouring views.
			binding.ivTheme1Selected.setVisibility(isTheme1 ? View.VISIBLE : View.INVISIBLE);
			binding.ivTheme2Selected.setVisibility(isTheme1 ? View.INVISIBLE : View.VISIBLE);

			// Both name chips share one theme background and the same text color as the labels.
			var bgResource = currentTheme.nameBackgroundRes();
			binding.tvSelectedBoardName.setBackgroundResource(bgResource);
			binding.tvSelectedPieceName.setBackgroundResource(bgResource);
			binding.tvSelectedBoardName.setTextColor(textColor);
			binding.tvSelectedPieceName.setTextColor(textColor);
			// The names come from the stored selections through the Board and PieceSet companions,
			// not from any state in this dialog.
			binding.tvSelectedBoardName.setText(Board.Companion.selectedBoardType().productTitle());
			binding.tvSelectedPieceName.setText(PieceSet.Companion.selectedPieceType().productTitle());
			binding.ivBoardCaret.setColorFilter(textColor);
			binding.ivPieceCaret.setColorFilter(textColor);

			// Separators are restyled only for THEME_2; other themes keep the separator background
			// set in the layout.
			if (currentTheme == Theme.THEME_2) {
				for (View view : (List<View>) CollectionsKt.listOf(new View[]{binding.sepThemeBoard,
						binding.sepBoardPiece, binding.sepPieceSound, binding.sepSoundExtras})) {
					view.setBackgroundResource(R.drawable.t2_settings_row_separator);
				}
			}

			ImageView soundButton = binding.ivSound;
			// Reads the stored sound setting under SettingType.SOUND.description(), defaulting to
			// ON's id when nothing is stored; if valueOf yields null, the setting is treated as
			// ON.
			SettingStatus status = SettingStatus.Companion.valueOf(PrefUtils.getInt(activity, SettingType.SOUND.description(), SettingStatus.ON.id()));
			if (status == null) status = SettingStatus.ON;
			boolean isSoundOn = status == SettingStatus.ON;

			// The enabled toggle drawable follows the theme, while the disabled state uses a
			// single shared drawable.
			soundButton.setImageDrawable(ContextCompat.getDrawable(activity, isSoundOn ? currentTheme.toggleEnabledRes() : R.drawable.toggle_disabled));
			// Hidden for every entry point except 3; its click listener below is still attached
			// either way.
			if (entryPoint != 3) {
				binding.tvPrivacy.setVisibility(View.GONE);
			}

			// Each listener carries its own code: 1 board name, 2 piece name, 3 and 4 theme tiles,
			// 5 sound row, 6 share, 7 rate, 8 More Games, 0 privacy.
			binding.tvSelectedBoardName.setOnClickListener(new SettingsClickListener(this, 1));
			binding.tvSelectedPieceName.setOnClickListener(new SettingsClickListener(this, 2));
			binding.ivTheme1.setOnClickListener(new SettingsClickListener(this, 3));
			binding.ivTheme2.setOnClickListener(new SettingsClickListener(this, 4));
			binding.rowSound.setOnClickListener(new SettingsClickListener(this, 5));
			binding.clShareApp.setOnClickListener(new SettingsClickListener(this, 6));
			binding.clRateUs.setOnClickListener(new SettingsClickListener(this, 7));
			binding.clMoreGames.setOnClickListener(new SettingsClickListener(this, 8));
			binding.tvPrivacy.setOnClickListener(new SettingsClickListener(this, 0));

			// The consent link is shown only when entryPoint is 3 and the consent manager reports
			// that privacy options are required; otherwise it is GONE and gets no listener.
			AdmobConsentManager consentInfo = AdmobConsentManager.getInstance(activity);
			boolean gdprApplies = consentInfo.isPrivacyOptionsRequired();
			if (entryPoint != 3 || !gdprApplies) {
				binding.tvAdmobConsent.setVisibility(View.GONE);
				return;
			}
			binding.tvAdmobConsent.setVisibility(View.VISIBLE);
			// The listener is given this dialog and the consent manager instance that was queried
			// above.
			binding.tvAdmobConsent.setOnClickListener(new ClickActionListener(15, this, consentInfo));
			return;
		}
		// Reached only through a break; getResourceName gives the package-qualified name, ending
		// in ":id/ivSound" when that view is missing.
		throw new NullPointerException("Missing required view with ID: ".concat(popupView.getResources().getResourceName(missingId)));
	}
}
