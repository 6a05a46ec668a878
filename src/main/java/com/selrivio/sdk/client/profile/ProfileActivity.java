/*
 * Runs a bottom-sheet screen where the signed-in player edits their display name and profile
 * picture, and saves the result to the player's remote database record. showProfileEditView builds
 * the form and wires its listeners. The picture icon opens either an avatar grid backed by in-app
 * products or a plain image grid, and each grid writes its pick into the selectedImg,
 * selectedAvatarId and avatarMappedOldImg fields that submit later reads. Submit mutates the
 * shared User object and hands it to callForUpdateProfile. A changed name is first checked for
 * uniqueness against the players table.
 */
package com.selrivio.sdk.client.profile;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback;
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

/**
 * Finishes with result 105 after a successful save and 102 after cancel, so the caller can tell
 * the two outcomes apart.
 */
public class ProfileActivity extends SDKActivity {

    /**
     * Root of the inflated edit form; it is null until showProfileEditView runs, so the loader
     * helpers and the selection views depend on that call having happened first.
     */
    private View profileEditView;
    /**
     * Last name the database reported as taken; it lets the watcher and submit reject that name
     * again, ignoring case, without another query.
     */
    private String lastTriedPlayerName;
    /**
     * Image picked in the plain image grid; the empty string means no pick, and it is never null,
     * so the equals calls on it in the selection views cannot throw.
     */
    private String selectedImg = "";
    /**
     * Product id of the avatar confirmed in the avatar grid; null means none was chosen. On submit
     * it takes precedence over selectedImg.
     */
    private String selectedAvatarId = null;
    /**
     * Image the client callback maps to the chosen avatar; it is written into the player image
     * alongside the avatar id when non-empty.
     */
    private String avatarMappedOldImg = null;
    /**
     * When true, onTextChanged returns at once, leaving the length counter, button state and error
     * text as they are.
     */
    private boolean suppressWatcher = false;
    /**
     * Undo action captured just before a new-name save; it restores the four user fields and is
     * run once and cleared if the write fails.
     */
    private Runnable revertUserChanges = null;

    @Override
    public void onBackPressed() {
        // While the in-app store popup is showing, the client callback gets its first child view
        // and decides; a true return means the press was consumed, so the activity stays open.
        if(findViewById(R.id.flIAMStorePopupView) != null && findViewById(R.id.flIAMStorePopupView).getVisibility() == View.VISIBLE) {
            if(!SelriVioSDK.getInstance().getClientCallback().handleBackPressInPurchaseFlow(((FrameLayout) findViewById(R.id.flIAMStorePopupView)).getChildAt(0))) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);

        // The form is built here only when canProceed() returns true; otherwise it is left to
        // onSignInSuccess.
        if (canProceed()) {
            showProfileEditView();
        }
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_ProfileEdit", "SV_ProfileEdit", "SV_ProfileEdit", "SV_ProfileEdit");
    }

    @Override
    public void onSignInSuccess() {
        showProfileEditView();
    }

    /**
     * Swaps the spinner back for the form after a failed save or a finished name check. INVISIBLE
     * on the spinner keeps the layout from shifting.
     */
    private void hideLoader() {
        profileEditView.findViewById(R.id.til_name).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.tv_length_view).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.iv_user).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.iv_user_edit).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.bgEditName).setVisibility(View.VISIBLE);
        profileEditView.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
    }

    /**
     * Hides every form control behind the spinner while a query or write is in flight, which also
     * keeps cancel and submit from being tapped twice.
     */
    private void showLoader() {
        profileEditView.findViewById(R.id.til_name).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.tv_error).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.tv_length_view).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.iv_user).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.iv_user_edit).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.tv_cancel).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.tv_submit).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.bgEditName).setVisibility(View.INVISIBLE);
        profileEditView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
    }

    private void callForUpdateProfile(User user) {
        SDKRemoteConfigHelper.playerNameMaxLength();
        // Overwrites the player's whole record with the given user object and reacts on the main
        // thread once the task completes.
        SDKRemoteDatabaseHelper.playerRecord(user.getUid())
                .set(user).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditSaved", "ProfileEditSaved", "ProfileEditSaved", "ProfileEditSaved");
                        // The user is saved locally only after the remote write succeeds, so the
                        // local copy never runs ahead of the database.
                        SignInHelper.INSTANCE.saveUser(ProfileActivity.this, user);
                        Toast.makeText(ProfileActivity.this, getResources().getString(R.string.profile_updated), Toast.LENGTH_LONG).show();
                        // Result code 105 tells the caller the profile was saved; cancel uses 102
                        // instead.
                        setResult(105);
                        finish();
                    } else {
                        hideLoader();
                        // The in-memory user was changed before the write, so this puts the old
                        // name, key, avatar and image back; clearing the field stops a stale undo
                        // from running on a later failure.
                        if (revertUserChanges != null) {
                            revertUserChanges.run();
                            revertUserChanges = null;
                        }
                        SDKLoggingHelper.logException(ProfileActivity.class.getSimpleName(), task.getException());
                        SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditFailed", "ProfileEditFailed", "ProfileEditFailed", "ProfileEditFailed");
                        Toast.makeText(ProfileActivity.this, getResources().getString(R.string.error_while_processing), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showProfileEditView() {
        // Both limits come from remote config and are read once, so the filter, counter and
        // watcher below all use the same values for the life of this form.
        int playerNameMaxLength = SDKRemoteConfigHelper.playerNameMaxLength();
        int playerNameMinLength = SDKRemoteConfigHelper.playerNameMinLength();

        ViewGroup root = rootView();
        profileEditView = getLayoutInflater().inflate(R.layout.profile_edit_view, root, false);
        ((ProgressBar) profileEditView.findViewById(R.id.pb_loading)).getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.bottomSheetPrimaryColor), PorterDuff.Mode.SRC_IN);
        profileEditView.findViewById(R.id.clProfileEdit).setBackground(getResources().getDrawable(theme.bottomSheetBG));
        profileEditView.findViewById(R.id.bgEditName).setBackground(getResources().getDrawable(theme.bottomSheetInputBG));
        ((TextView) profileEditView.findViewById(R.id.tv_edit_profile)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(R.id.tv_edit_profile)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryColor));
        ((TextView) profileEditView.findViewById(R.id.tv_error)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(R.id.tv_length_view)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(R.id.tv_length_view)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryColor));
        ((TextView) profileEditView.findViewById(R.id.tv_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(R.id.tv_submit)).setTypeface(theme.fontTypeface);
        ((TextView) profileEditView.findViewById(R.id.tv_cancel)).setTextColor(getResources().getColor(theme.bottomSheetSecondaryButtonTextColor));
        ((TextView) profileEditView.findViewById(R.id.tv_cancel)).setBackground(getResources().getDrawable(theme.bottomSheetSecondaryButtonBG));
        ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(theme.bottomSheetPrimaryButtonBG));
        ((TextView) profileEditView.findViewById(R.id.tv_submit)).setTextColor(getResources().getColor(theme.bottomSheetPrimaryButtonTextColor));
        ((TextInputLayout) profileEditView.findViewById(R.id.til_name)).setTypeface(theme.fontTypeface);

        EditText etName = profileEditView.findViewById(R.id.et_name);
        etName.setTypeface(theme.fontTypeface);
        etName.setTextColor(getResources().getColor(theme.bottomSheetInputTextColor));
        etName.setHintTextColor(getResources().getColor(theme.bottomSheetInputHintColor));
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            etName.setTextCursorDrawable(getResources().getDrawable(theme.bottomSheetInputCursorDrawable));
        }

        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(theme.bottomSheetInputTextColor));
        ((TextInputLayout) profileEditView.findViewById(R.id.til_name)).setDefaultHintTextColor(colorStateList);
        ((TextInputLayout) profileEditView.findViewById(R.id.til_name)).setHintTextColor(colorStateList);

        // This user object is shared: the submit handler mutates it in place before saving, and
        // the selection views compare against it.
        User user = SelriVioSDK.getInstance().getUser();

        TextView tvNameLength = profileEditView.findViewById(R.id.tv_length_view);
        ImageView ivUser = profileEditView.findViewById(R.id.iv_user);

        // The LengthFilter stops typing or pasting past the maximum; afterTextChanged below trims
        // again as a second guard.
        etName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(playerNameMaxLength)});
        String name = user.getPlayerName() != null ? user.getPlayerName() : "";
        // A stored name longer than the current limit is cut before display, e.g. a 15-character
        // name with a limit of 12 shows its first 12 characters and the counter reads 12/12.
        if (name.length() > playerNameMaxLength)
            name = name.substring(0, playerNameMaxLength);
        etName.setText(name);
        tvNameLength.setText(name.length() + "/" + playerNameMaxLength);
        SDKUiUtils.loadUserImage(ivUser, this, user, theme.iconBGColor);

        // Clients that support avatars get the purchasable avatar grid; others get the fixed image
        // grid.
        ivUser.setOnClickListener(v -> {
            if (SelriVioSDK.getInstance().getClient().isAvatarSupported()) {
                showAvatarSelectionView(root);
                SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditAvatarClicked", "ProfileEditAvatarClicked", "ProfileEditAvatarClicked", "ProfileEditAvatarClicked");
            } else
                showImageSelectionView(root);
            SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditImageClicked", "ProfileEditImageClicked", "ProfileEditImageClicked", "ProfileEditImageClicked");
        });
        // The small edit badge simply forwards to the picture's click handler, so both open the
        // same selection view.
        profileEditView.findViewById(R.id.iv_user_edit).setOnClickListener(v -> ivUser.performClick());

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressWatcher) {
                    return;
                }
                // Updates the counter on each edit, then decides the submit button look and error
                // text in order: too short, then known-taken name, then whether anything actually
                // changed.
                String playerName = s.toString();
                tvNameLength.setText(playerName.length()+"/"+playerNameMaxLength);
                // Matches ignoring case, e.g. after "Alex" was rejected, typing "ALEX" is flagged
                // at once without a new database query.
                boolean alreadyExist = null != lastTriedPlayerName && playerName.equalsIgnoreCase(lastTriedPlayerName);
                // For example with a minimum of 3, typing "ab" disables the button and appends the
                // number 3 to the min-length message.
                if (playerName.length() < playerNameMinLength) {
                    profileEditView.findViewById(R.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    ((TextView) profileEditView.findViewById(R.id.tv_error)).setText(getString(R.string.sdk_min_length_error) + playerNameMinLength);
                } else if (alreadyExist) {
                    profileEditView.findViewById(R.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                    ((TextView) profileEditView.findViewById(R.id.tv_error)).setText(getResources().getString(R.string.player_already_exist));
                } else {
                    // The button is enabled when the name differs exactly, case included, from the
                    // stored name, or a new image or avatar differs from the stored one.
                    boolean nameModified = !playerName.equals(user.getPlayerName());
                    boolean imgChanged = SDKUiUtils.isNotEmpty(selectedImg) && !selectedImg.equals(user.getPlayerImg());
                    boolean avatarChanged = SDKUiUtils.isNotEmpty(selectedAvatarId) && !selectedAvatarId.equals(user.getAvatarId());
                    ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(nameModified || imgChanged || avatarChanged ? theme.primaryButtonBG : theme.disabledButtonBG));
                    ((TextView) profileEditView.findViewById(R.id.tv_error)).setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts anything past the maximum off the end, so the field length never exceeds
                // playerNameMaxLength.
                if (s.length() > playerNameMaxLength) {
                    s.delete(playerNameMaxLength, s.length());
                }
            }
        });

        profileEditView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            SDKAnalyticsCommon.sendCustomEvent(ProfileActivity.this, "ProfileEditCancelClicked", "ProfileEditCancelClicked", "ProfileEditCancelClicked", "ProfileEditCancelClicked");
            // Cancel animates the sheet away first and only finishes with result 102 once the hide
            // animation's completion action runs.
            SDKUiUtils.hideBottomSheetPopupView(profileEditView.findViewById(R.id.clProfileEdit), () -> {
                setResult(102);
                finish();
            });
        });
        profileEditView.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String playerName = etName.getText().toString();
            // A name equal to the stored search key, ignoring case, skips the uniqueness query;
            // only an avatar or image change is then saved, and the name is not rewritten. If
            // nothing changed, the tap does nothing.
            if (playerName.equalsIgnoreCase(user.getSearchKey())) {
                // An avatar pick wins over an image pick; the mapped old image is copied into the
                // player image only when the client supplied one.
                if (SDKUiUtils.isNotEmpty(selectedAvatarId) && !selectedAvatarId.equals(user.getAvatarId())) {
                    showLoader();
                    user.setAvatarId(selectedAvatarId);
                    if (SDKUiUtils.isNotEmpty(avatarMappedOldImg))
                        user.setPlayerImg(avatarMappedOldImg);
                    callForUpdateProfile(user);
                } else if (SDKUiUtils.isNotEmpty(selectedImg) && !selectedImg.equals(user.getPlayerImg())) {
                    showLoader();
                    user.setPlayerImg(selectedImg);
                    callForUpdateProfile(user);
                }
            } else if (null != lastTriedPlayerName && playerName.equalsIgnoreCase(lastTriedPlayerName)) {
                ((TextView) profileEditView.findViewById(R.id.tv_error)).setText(getResources().getString(R.string.player_already_exist));
            } else {
                showLoader();
                // Uniqueness check: search keys are stored lowercase, so querying with the
                // lowercased name finds a clash regardless of case.
                SDKRemoteDatabaseHelper.playersTable()
                        .whereEqualTo("searchKey", playerName.toLowerCase())
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                QuerySnapshot querySnapshot = task.getResult();
                                // Any matching record means the name is taken; it is remembered so
                                // the watcher and submit can reject it again without a query.
                                if (querySnapshot != null && !querySnapshot.isEmpty()) {
                                    lastTriedPlayerName = playerName;
                                    hideLoader();
                                    ((TextView) profileEditView.findViewById(R.id.tv_error)).setText(getResources().getString(R.string.player_already_exist));
                                    Toast.makeText(ProfileActivity.this, getResources().getString(R.string.player_already_exist), Toast.LENGTH_LONG).show();
                                } else {
                                    // Old values are captured before any setter runs, so the undo
                                    // action can restore exactly what the user held before this
                                    // attempt.
                                    String oldName = user.getPlayerName();
                                    String oldKey = user.getSearchKey();
                                    String oldAvatarId = user.getAvatarId();
                                    String oldImg = user.getPlayerImg();
                                    revertUserChanges = () -> {
                                        user.setPlayerName(oldName);
                                        user.setSearchKey(oldKey);
                                        user.setAvatarId(oldAvatarId);
                                        user.setPlayerImg(oldImg);
                                    };
                                    user.setPlayerName(playerName);
                                    // The search key is kept as the lowercased name so later
                                    // uniqueness queries stay case-insensitive.
                                    user.setSearchKey(playerName.toLowerCase());
                                    // As in the unchanged-name path, an avatar pick takes
                                    // precedence over an image pick.
                                    if (SDKUiUtils.isNotEmpty(selectedAvatarId)) {
                                        user.setAvatarId(selectedAvatarId);
                                        if (SDKUiUtils.isNotEmpty(avatarMappedOldImg))
                                            user.setPlayerImg(avatarMappedOldImg);
                                    } else if (SDKUiUtils.isNotEmpty(selectedImg)) {
                                        user.setPlayerImg(selectedImg);
                                    }
                                    // The user object was already mutated above, before the write.
                                    // If the write fails, those in-memory changes are reverted.
                                    callForUpdateProfile(user);
                                }
                            } else {
                                // A failed query leaves the user object and lastTriedPlayerName
                                // untouched, so submitting again repeats the check.
                                hideLoader();
                                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.error_while_processing), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // The form starts invisible and is attached first; 200 ms later the bottom-sheet animation
        // reveals it, after the view is already in the hierarchy.
        profileEditView.findViewById(R.id.clProfileEdit).setVisibility(View.INVISIBLE);
        profileEditView.postDelayed(() -> SDKUiUtils.animateBottomSheetPopupView(profileEditView.findViewById(R.id.clProfileEdit)), 200);
        root.addView(profileEditView);
    }

    /**
     * Hides the edit form and overlays a three-column grid of built-in images; the edit form
     * becomes visible again on either button.
     */
    private void showImageSelectionView(ViewGroup root) {
        profileEditView.setVisibility(View.INVISIBLE);
        View selectionView = getLayoutInflater().inflate(R.layout.profile_image_selection_view, root, false);
        selectionView.findViewById(R.id.clImageSelectionRoot).setBackground(getResources().getDrawable(theme.screenBG));
        ((TextView) selectionView.findViewById(R.id.tv_choose_profile_image)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) selectionView.findViewById(R.id.tv_choose_profile_image)).setTypeface(theme.fontTypeface);
        selectionView.findViewById(R.id.tv_img_cancel).setBackground(getResources().getDrawable(theme.disabledButtonBG));
        ((TextView) selectionView.findViewById(R.id.tv_img_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) selectionView.findViewById(R.id.tv_img_cancel)).setTextColor(getResources().getColor(theme.disabledButtonTextColor));
        selectionView.findViewById(R.id.tv_img_submit).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        ((TextView) selectionView.findViewById(R.id.tv_img_submit)).setTypeface(theme.fontTypeface);
        ((TextView) selectionView.findViewById(R.id.tv_img_submit)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        RecyclerView rvImage = selectionView.findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        // Tapping a grid cell only turns the edit form's submit button to its enabled look; the
        // image itself is committed by the grid's own submit button.
        ImageSelectionAdapter adapter = new ImageSelectionAdapter(this, theme, position -> {
            ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        });

        selectionView.findViewById(R.id.tv_img_cancel).setOnClickListener(v -> {
            profileEditView.setVisibility(View.VISIBLE);
            root.removeView(selectionView);
        });

        selectionView.findViewById(R.id.tv_img_submit).setOnClickListener(v -> {
            // A negative selectedPosition means no cell was tapped, so submit does nothing and the
            // grid stays open.
            if (adapter.selectedPosition() >= 0) {
                profileEditView.setVisibility(View.VISIBLE);
                // The grid position is turned into an image reference, which is previewed and
                // stored in selectedImg for the edit form's submit.
                selectedImg = GameServiceUtils.getPlayerImage(adapter.selectedPosition());
                SDKUiUtils.loadPlayerImageByUri(profileEditView.findViewById(R.id.iv_user), this, selectedImg, theme.iconBGColor);
                // Picking the image the user already has puts the submit button back to its
                // disabled look.
                if (selectedImg.equals(SelriVioSDK.getInstance().getUser().getPlayerImg())) {
                    profileEditView.findViewById(R.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                } else {
                    ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                }
                root.removeView(selectionView);
            }
        });

        rvImage.setAdapter(adapter);
        root.addView(selectionView);
    }

    /**
     * Same overlay as the image grid, but the cells are avatar products, and tapping one not yet
     * owned opens the in-app store inside this view's popup container.
     */
    private void showAvatarSelectionView(ViewGroup root) {
        profileEditView.setVisibility(View.INVISIBLE);
        View selectionView = getLayoutInflater().inflate(R.layout.profile_image_selection_view, root, false);
        selectionView.findViewById(R.id.clImageSelectionRoot).setBackground(getResources().getDrawable(theme.screenBG));
        ((TextView) selectionView.findViewById(R.id.tv_choose_profile_image)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) selectionView.findViewById(R.id.tv_choose_profile_image)).setTypeface(theme.fontTypeface);
        selectionView.findViewById(R.id.tv_img_cancel).setBackground(getResources().getDrawable(theme.disabledButtonBG));
        ((TextView) selectionView.findViewById(R.id.tv_img_cancel)).setTypeface(theme.fontTypeface);
        ((TextView) selectionView.findViewById(R.id.tv_img_cancel)).setTextColor(getResources().getColor(theme.disabledButtonTextColor));
        selectionView.findViewById(R.id.tv_img_submit).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        ((TextView) selectionView.findViewById(R.id.tv_img_submit)).setTypeface(theme.fontTypeface);
        ((TextView) selectionView.findViewById(R.id.tv_img_submit)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        RecyclerView rvImage = selectionView.findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        // The store popup is placed in this container; onBackPressed looks it up by the same id to
        // route back presses to the purchase flow.
        FrameLayout flIAMStoreContainer = selectionView.findViewById(R.id.flIAMStorePopupView);
        // The adapter starts with the user's current avatar marked and the client-supported
        // avatars that are active or already purchased.
        AvatarSelectionAdapter adapter = new AvatarSelectionAdapter(this, theme, SelriVioSDK.getInstance().getUser().getAvatarId(), SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(IAMProductType.AVATARS));
        adapter.setAvatarSelectionCallback(product -> {
            // An owned avatar just enables submit; an unowned one opens the purchase popup for
            // that product id.
            if (product.isPurchased()) {
                ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
            } else {
                flIAMStoreContainer.setVisibility(View.VISIBLE);
                SelriVioSDK.getInstance().checkAndShowInventoryProductPopupView(product.getProductId(), this, flIAMStoreContainer, new IAMStoreViewCallback() {
                    @Override
                    public void iamClose() {
                        flIAMStoreContainer.removeAllViews();
                        flIAMStoreContainer.setVisibility(View.INVISIBLE);
                        // On close, the previous selection is kept unless the tapped product now
                        // shows as purchased, in which case it becomes the selection; the
                        // refreshed list is then pushed into the adapter.
                        IAMUserProduct selected = adapter.selectedAvatar();
                        String selectedId = selected != null ? selected.getProductId() : null;
                        List<IAMUserProduct> productList = SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(IAMProductType.AVATARS);
                        // Select the just-bought avatar if the purchase went through
                        for (IAMUserProduct userProduct : productList) {
                            if (userProduct.getProductId().equals(product.getProductId()) && userProduct.isPurchased()) {
                                selectedId = userProduct.getProductId();
                                break;
                            }
                        }
                        adapter.setAvatarList(productList, selectedId);
                    }

                    @Override
                    public void iamLoadRewardAd() {
                        // Reward-ad loading and showing are delegated to the activity's own
                        // methods of the same names.
                        ProfileActivity.this.iamLoadRewardAd();
                    }

                    @Override
                    public void iamShowRewardAd(@NonNull IAMRewardAdRequestCallback iamRewardAdRequestCallback) {
                        ProfileActivity.this.iamShowRewardAd(iamRewardAdRequestCallback);
                    }

                    @Override
                    public void notPermanentUser(@NonNull IAMProduct iamProduct) {

                    }

                    @Override
                    public void handleNoNetwork() {

                    }
                }, "Profile", null);
            }
        });

        selectionView.findViewById(R.id.tv_img_cancel).setOnClickListener(v -> {
            profileEditView.setVisibility(View.VISIBLE);
            root.removeView(selectionView);
        });

        selectionView.findViewById(R.id.tv_img_submit).setOnClickListener(v -> {
            // Submit only acts when the adapter has a selected avatar; otherwise the grid stays
            // open.
            IAMUserProduct product = adapter.selectedAvatar();
            if (product != null) {
                profileEditView.setVisibility(View.VISIBLE);
                selectedAvatarId = product.getProductId();
                // Asks the client for an image mapped to this avatar id; an empty answer leaves
                // any earlier avatarMappedOldImg in place.
                String oldImg = SelriVioSDK.getInstance().getClientCallback().avatarOldImage(product.getProductId());
                if (SDKUiUtils.isNotEmpty(oldImg))
                    avatarMappedOldImg = oldImg;
                // The preview uses the product's image resource, not the mapped image.
                SDKUiUtils.loadPlayerImageByResourceId(profileEditView.findViewById(R.id.iv_user), this, product.getProductImage());
                if (selectedImg.equals(SelriVioSDK.getInstance().getUser().getPlayerImg())) {
                    profileEditView.findViewById(R.id.tv_submit).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                } else {
                    ((TextView) profileEditView.findViewById(R.id.tv_submit)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                }
                root.removeView(selectionView);
            }
        });

        rvImage.setAdapter(adapter);
        root.addView(selectionView);
    }

    /**
     * Receives the grid position of the tapped image cell.
     */
    public interface ImageSelectionCallback {
        void onImageSelected(int position);
    }

    /**
     * Receives the avatar product that was tapped, owned or not.
     */
    public interface AvatarSelectionCallback {
        void onAvatarSelected(IAMUserProduct product);
    }
}
