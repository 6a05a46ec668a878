/*
 * Defines the state machines that ProfileViewModel exposes for the profile's popups and pickers.
 * Each one is sealed, so the screen can switch on it exhaustively. The view model only moves
 * between states; the screen runs the request when it sees Deleting, SigningOut or Saving and
 * reports back. EditProfileUiState.Visible holds the whole edit, including the nested image and
 * avatar pickers. Saving holds the values actually sent: the trimmed name and the resolved
 * country, which may differ from the copy of Visible it also keeps for a failed save to restore.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.sdk.entity.User

/** The two-step account deletion: two warnings, the request, and a failure to report. */
sealed class DeleteAccountUiState {
    /**
     * Failed stays until a dismiss or a new request replaces it.
     */
    data object Idle : DeleteAccountUiState()
    data object FirstWarning : DeleteAccountUiState()
    data object FinalWarning : DeleteAccountUiState()
    data object Deleting : DeleteAccountUiState()
    data object Failed : DeleteAccountUiState()
}

/** Sign-out: a warning to confirm, then the sign-out itself. */
sealed class SignOutUiState {
    data object Idle : SignOutUiState()
    data object Warning : SignOutUiState()
    data object SigningOut : SignOutUiState()
}

/** Why a profile save failed, as the edit popup reports it (once per failure object). */
sealed class SaveError {
    data object UsernameAlreadyExists : SaveError()
    data object NameTooShort : SaveError()
    data object NameTooLong : SaveError()
    /**
     * Unlike these objects, Other is a plain class, so equality is by identity. Two failures with
     * the same message therefore stay distinct values.
     */
    data object NetworkError : SaveError()

    /** Any other failure, with the server's message when it sent one. */
    class Other(val message: String?) : SaveError()
}

/** The grid of bundled player pictures (clients without avatars pick one of these). */
sealed class ImageSelectionUiState {
    data object Hidden : ImageSelectionUiState()

    /**
     * A selectedIndex of -1 means nothing is picked yet. With 24 images, submitEnabled holds only
     * for indices 0 to 23, so the default -1 keeps submit off.
     */
    data class Visible(
        val images: List<String>,
        val selectedIndex: Int = -1,
    ) : ImageSelectionUiState() {
        /** Submit needs a picked picture. */
        val submitEnabled: Boolean get() = selectedIndex in images.indices
    }
}

/**
 * The edit-profile popup. [Visible] holds the edit in progress: the typed name, chosen country,
 * picked avatar or picture, and the pickers open over it; [Saving] is the edit being sent.
 */
sealed class EditProfileUiState {
    data object Hidden : EditProfileUiState()

    /**
     * user is the saved profile at the moment the popup opened. All change checks compare against
     * it, not against a fresh read.
     */
    data class Visible(
        val user: User,
        val playerName: String,
        val countryCode: String?,
        val selectedAvatarId: String? = null,
        /** A picked bundled picture; empty when none was picked. */
        val selectedImg: String = "",
        val nameError: NameError? = null,
        val minNameLength: Int,
        val maxNameLength: Int,
        /** Names the server refused (lowercase), refused again without asking. */
        val triedNames: Set<String> = emptySet(),
        val imageSelection: ImageSelectionUiState = ImageSelectionUiState.Hidden,
        val avatarSelection: AvatarSelectionUiState = AvatarSelectionUiState.Hidden,
        val transientError: SaveError? = null,
        /** The store opened over the popup (to buy an avatar): the popup is not drawn meanwhile. */
        val suppressedByExternalPopup: Boolean = false,
        /** Shown again after the store closed: drawn without its opening animation. */
        val resumedFromExternalPopup: Boolean = false,
    ) : EditProfileUiState() {
        /** Something differs from the saved profile: the name, a new picture or avatar, or the country. */
        val hasChanges: Boolean
            get() = playerName.trim() != user.playerName ||
                    (selectedImg.isNotEmpty() && selectedImg != user.playerImg) ||
                    (selectedAvatarId != null && selectedAvatarId != user.avatarId) ||
                    countryCode != user.countryCode

        /**
         * hasChanges trims the typed name first, so "Bob " against a saved "Bob" is no change. An
         * empty selectedImg or a null selectedAvatarId means nothing was picked. Saving needs no
         * name error and at least one difference.
         */
        val saveEnabled: Boolean get() = nameError == null && hasChanges
    }

    /** The edit being saved; [editing] is restored when the save fails. */
    data class Saving(
        val playerName: String,
        val selectedAvatarId: String?,
        val selectedImg: String,
        val countryCode: String?,
        val editing: Visible,
    ) : EditProfileUiState()
}
