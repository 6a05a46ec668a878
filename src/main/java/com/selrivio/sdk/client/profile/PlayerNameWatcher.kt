package com.selrivio.sdk.client.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.databinding.ProfileEditEnhancedViewBinding
import com.selrivio.sdk.entity.User

import kotlin.jvm.internal.Ref

/**
 * A [TextWatcher] that provides real-time validation for the player's name input.
 *
 * It handles:
 * - Maximum character limit enforcement.
 * - Minimum character limit validation.
 * - Duplicate name prevention against previously tried names.
 * - Updating the character count label.
 * - Enabling/disabling the proceed button based on validation and changes.
 *
 * @property prevPlayerName Reference to the name text before the last change (used for rollback).
 * @property playerNameMaxLength The maximum allowed characters.
 * @property profileBinding View binding for the edit profile layout.
 * @property playerNameMinLength The minimum required characters.
 * @property activity The host [ProfileActivityV2] instance.
 * @property user The current user data for change detection.
 */
class PlayerNameWatcher(
    private val prevPlayerName: Ref.ObjectRef<String>,
    private val playerNameMaxLength: Int,
    private val profileBinding: ProfileEditEnhancedViewBinding,
    private val playerNameMinLength: Int,
    private val activity: ProfileActivityV2,
    private val user: User,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        prevPlayerName.element = s.toString()
    }

    /**
     * Text longer than the maximum is rolled back to the text saved in beforeTextChanged. setText
     * fires this watcher again with the shorter text, so the checks below run on valid text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This parses as (s?.length ?: 0) > max, so null text counts as length zero.
        if (s?.length ?: 0 > playerNameMaxLength) {
            profileBinding.etPlayerName.setText(prevPlayerName.element)
        }
        // The name is read back from the field, not from s, so after a rollback the checks see the
        // restored text.
        val nameValue = profileBinding.etPlayerName.text.toString()
        profileBinding.tvNameLength.text = "${nameValue.length}/$playerNameMaxLength"

        /* validation checks */
        when {
            // The early returns keep the error visible; only the last two branches reach the error
            // reset below.
            nameValue.length < playerNameMinLength -> {
                profileBinding.btnProceed.background =
                    activity.resources.getDrawable(activity.theme.disabledButtonBG)
                profileBinding.tvNameError.text =
                    activity.getString(R.string.sdk_min_length_error) + playerNameMinLength
                profileBinding.tvNameError.visibility = View.VISIBLE
                return
            }

            // Names are compared in lowercase, so the stored tried names must be lowercase too.
            activity.previousTriedPlayerNames.contains(nameValue.lowercase()) -> {
                profileBinding.btnProceed.background =
                    activity.resources.getDrawable(activity.theme.disabledButtonBG)
                profileBinding.tvNameError.text =
                    activity.getString(R.string.player_already_exist)
                profileBinding.tvNameError.visibility = View.VISIBLE
                return
            }

            // The button is disabled when nothing differs from the saved profile: the same name,
            // and no new image or avatar. An empty selectedImg or a null selectedAvatarId counts
            // as unchanged.
            nameValue == user.playerName && (activity.selectedImg.isEmpty() || activity.selectedImg == user.playerImg) && (activity.selectedAvatarId == null || activity.selectedAvatarId == user.avatarId) -> {
                profileBinding.btnProceed.background =
                    activity.resources.getDrawable(activity.theme.disabledButtonBG)
            }

            else -> {
                profileBinding.btnProceed.background =
                    activity.resources.getDrawable(activity.theme.primaryButtonBG)
            }
        }
        /* Remove error */
        profileBinding.tvNameError.text = ""
        profileBinding.tvNameError.visibility = View.GONE
    }

    override fun afterTextChanged(s: Editable?) {}
}
