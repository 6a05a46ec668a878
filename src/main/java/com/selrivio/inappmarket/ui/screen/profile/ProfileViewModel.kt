/*
 * Backs the profile screen with four read-only StateFlows: the loaded view, the delete flow, the
 * sign-out flow and the edit flow. A load publishes the header at once from the saved user, then
 * fills stats, badges and products on the IO dispatcher. A generation counter ensures only the
 * newest load publishes its result. Edit, sign-out and delete methods are pure state transitions.
 * They move their flow to a working state the screen acts on, and the screen then calls the
 * matching success, failure or done method.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.screen.badges.splitTitle
import com.selrivio.inappmarket.ui.screen.badges.unlockedBadgeRows
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * The player's profile (header, stats, badges, bought products) and its actions: editing the
 * name, country and picture, signing out and deleting the account. The screen runs the requests
 * (ProfilePopupSideEffects) and reports their outcome back here.
 *
 * [showsProfile] is false for the popup host, which edits the profile without showing it: it
 * loads nothing and reloads nothing after a save.
 */
class ProfileViewModel(private val showsProfile: Boolean = true) : ViewModel() {

    private val _viewState = MutableStateFlow<ProfileViewState>(ProfileViewState.Loading)
    val viewState: StateFlow<ProfileViewState> = _viewState.asStateFlow()

    private val _deleteAccountUiState = MutableStateFlow<DeleteAccountUiState>(DeleteAccountUiState.Idle)
    val deleteAccountUiState: StateFlow<DeleteAccountUiState> = _deleteAccountUiState.asStateFlow()

    private val _signOutUiState = MutableStateFlow<SignOutUiState>(SignOutUiState.Idle)
    val signOutUiState: StateFlow<SignOutUiState> = _signOutUiState.asStateFlow()

    private val _editProfileUiState = MutableStateFlow<EditProfileUiState>(EditProfileUiState.Hidden)
    val editProfileUiState: StateFlow<EditProfileUiState> = _editProfileUiState.asStateFlow()

    /**
     * Defaults to 0 until init stores a variant. load copies it before launching, so a variant
     * change cannot alter a load already in flight.
     */
    private var gameVariant: Int = 0
    /**
     * Each load takes the next value, and a finished load publishes only while its number is still
     * the latest. For example, load A takes 1 and load B takes 2. If A finishes after B, it sees 1
     * ≠ 2 and drops its result.
     */
    private var loadGeneration = 0

    /**
     * A getter, so SelriVioSDK.getInstance() is called on every use instead of being held in a
     * field.
     */
    private val sdk: SelriVioSDK get() = SelriVioSDK.getInstance()

    /**
     * Until some load runs, the view stays Loading.
     */
    fun init(gameVariant: Int) {
        this.gameVariant = gameVariant
        load()
    }

    /**
     * Stores the new variant and reloads, exactly like init.
     */
    fun onGameVariantChanged(gameVariant: Int) = init(gameVariant)

    /** Back on screen: the profile may have changed elsewhere (a game played, a badge won). */
    fun onForeground() = load()

    /** After a sign-in or a store visit from the screen. */
    fun reloadAfterExternalChange() = load()

    /**
     * The header shows at once from the saved user; stats, badges and products are read off the
     * main thread. A load started later wins over one still running.
     */
    private fun load() {
        val user = sdk.getUser()
        // With no user the view becomes UserMissing. Nothing is launched and the generation is
        // left unchanged.
        if (user == null) {
            _viewState.value = ProfileViewState.UserMissing
            return
        }
        val isGuest = sdk.isGuestUser()
        val header = header(user)
        // A Ready view stays on screen during a reload, so the screen does not fall back to
        // placeholders. LoadingWithHeader appears only when no full view is showing yet.
        if (_viewState.value !is ProfileViewState.Ready) {
            _viewState.value = ProfileViewState.LoadingWithHeader(header, user, isGuest)
        }
        val generation = ++loadGeneration
        val variant = gameVariant
        viewModelScope.launch {
            // If any read throws, the exception is only logged. The previous state stays, so a
            // first load that fails leaves LoadingWithHeader on screen.
            val ready = try {
                withContext(Dispatchers.IO) { readyState(user, header, isGuest, variant) }
            } catch (e: Exception) {
                SDKLoggingHelper.logException("ProfileViewModel", e)
                return@launch
            }
            // This runs back on viewModelScope's main dispatcher, the same thread where load
            // increments the counter, so the compare and the write see a consistent value.
            if (generation == loadGeneration) _viewState.value = ready
        }
    }

    /**
     * Built synchronously from the user and the current gem balance. A null player name becomes
     * "".
     */
    private fun header(user: User) = ProfileHeaderUi(
        playerName = user.playerName.orEmpty(),
        avatarSource = AvatarSource.of(user),
        rawCountryCode = user.countryCode,
        gemsFormatted = sdk.getAvailableGemsFormattedValue(),
        followingCountFormatted = SDKUiUtils.formatAmount(user.followingCount),
        followersCountFormatted = SDKUiUtils.formatAmount(user.followersCount),
    )

    private suspend fun readyState(user: User, header: ProfileHeaderUi, isGuest: Boolean, variant: Int): ProfileViewState.Ready {
        // All three reads run on the IO dispatcher. A null info turns every online count and score
        // into 0.
        val offline = sdk.clientCallback.offlineStats()
        val info = UserClient.getPlayerInfo(variant)
        // The badge data is passed as null when the callback returns anything other than a
        // BadgeComputationData.
        val badges = BadgesService.buildBadges(sdk.clientCallback.badgeComputationData() as? BadgeComputationData)
        // The online total is wins + draws + losses: 5, 2 and 3 give 10. rank() shows "-" for a
        // null or non-positive rank and the formatted number otherwise, so null and 0 both give
        // "-" and 12 gives formatAmount(12). Its !! is reached only when the rank is non-null.
        return ProfileViewState.Ready(
            header = header,
            offlineStats = StatsBlockUi(
                listOf(
                    StatsRowUi(StatsLabel.OFFLINE_TOTAL_GAMES, offline.totalGames.toString()),
                    StatsRowUi(StatsLabel.OFFLINE_WINS, offline.winCount.toString()),
                    StatsRowUi(StatsLabel.OFFLINE_LOSSES, offline.loseCount.toString()),
                    // Rounded to a whole percent: 66.7 shows as "67%".
                    StatsRowUi(StatsLabel.OFFLINE_WIN_PCT, offline.winPercentage.roundToInt().toString() + "%"),
                )
            ),
            onlineMatchStats = StatsBlockUi(
                listOf(
                    StatsRowUi(
                        StatsLabel.ONLINE_TOTAL_GAMES,
                        SDKUiUtils.formatAmount((info?.winCount ?: 0) + (info?.drawCount ?: 0) + (info?.lostCount ?: 0))
                    ),
                    StatsRowUi(StatsLabel.ONLINE_WINS, SDKUiUtils.formatAmount(info?.winCount ?: 0)),
                    StatsRowUi(StatsLabel.ONLINE_DRAWS, SDKUiUtils.formatAmount(info?.drawCount ?: 0)),
                    StatsRowUi(StatsLabel.ONLINE_LOSSES, SDKUiUtils.formatAmount(info?.lostCount ?: 0)),
                )
            ),
            onlineRankStats = StatsBlockUi(
                listOf(
                    StatsRowUi(StatsLabel.ONLINE_LIFETIME_SCORE, SDKUiUtils.formatAmount(info?.score ?: 0L)),
                    StatsRowUi(StatsLabel.ONLINE_LIFETIME_RANK, rank(info?.lRank)),
                    StatsRowUi(StatsLabel.ONLINE_BEST_MONTHLY_RANK, rank(info?.bMRank)),
                    StatsRowUi(StatsLabel.ONLINE_BEST_WEEKLY_RANK, rank(info?.bWRank)),
                )
            ),
            unlockedBadges = unlockedBadgeRows(badges.filter { it.isUnlocked }),
            purchasedProducts = purchasedProducts(),
            isGuestUser = isGuest,
            user = user,
        )
    }

    /** A rank not yet had (zero or less) shows as "-". */
    private fun rank(rank: Long?): String = if ((rank ?: 0L) > 0L) SDKUiUtils.formatAmount(rank!!) else "-"

    /**
     * The paid products the player owns, of the types the client supplies items for; free
     * products are left out even when owned.
     */
    private fun purchasedProducts(): List<PurchasedProductRowUi> =
        sdk.client.supportedInventoryProductsTypes()
            .filter { sdk.clientCallback.supportedInventoryItemList(it).isNotEmpty() }
            .flatMap { type -> sdk.getClientSupportedActiveOrPurchasedProducts(type) }
            .filter { it.isPurchased && it.product.currency() != IAMCurrency.FREE }
            .map {
                // Product types without any client items are dropped before the products are
                // fetched. isAvatar is set for AVATARS products, and the title goes through
                // splitTitle for the strip's two-line layout.
                PurchasedProductRowUi(
                    productId = it.productId,
                    iconRes = it.productImage,
                    isAvatar = it.productType == IAMProductType.AVATARS,
                    splitTitle = splitTitle(it.productTitle),
                )
            }

    // --- Edit profile ---------------------------------------------------------------------------

    /** Opens the edit popup on the saved profile. */
    fun requestEditProfile() {
        // Without a saved user nothing opens. The name limits are read from remote config here and
        // stay fixed for the rest of this edit.
        val user = sdk.getUser() ?: return
        _editProfileUiState.value = EditProfileUiState.Visible(
            user = user,
            playerName = user.playerName.orEmpty(),
            countryCode = user.countryCode,
            minNameLength = SDKRemoteConfigHelper.playerNameMinLength(),
            maxNameLength = SDKRemoteConfigHelper.playerNameMaxLength(),
        )
    }

    private fun updateVisible(change: (EditProfileUiState.Visible) -> EditProfileUiState.Visible) {
        // Every edit helper returns without a change unless the popup is Visible, so input that
        // arrives while Hidden or Saving is dropped.
        val visible = _editProfileUiState.value as? EditProfileUiState.Visible ?: return
        _editProfileUiState.value = change(visible)
    }

    /**
     * A name longer than the maximum is not taken (the field keeps the previous text). Too short
     * (trimmed) and a name the server already refused are errors that disable saving.
     */
    fun onPlayerNameChange(name: String) = updateVisible { visible ->
        if (name.length > visible.maxNameLength) return@updateVisible visible
        // A name past the limit returns the state unchanged, so with a maximum of 16 a
        // 17-character paste is dropped whole rather than truncated. Otherwise the error is
        // recomputed on every keystroke.
        visible.copy(playerName = name, nameError = nameError(name, visible))
    }

    /**
     * The length test runs first, on the trimmed name. With a minimum of 3, "  ab " trims to "ab"
     * and gives TooShort before triedNames is consulted. The triedNames check uses the lowercased
     * name.
     */
    private fun nameError(name: String, visible: EditProfileUiState.Visible): NameError? = when {
        name.trim().length < visible.minNameLength -> NameError.TooShort
        name.trim().lowercase() in visible.triedNames -> NameError.AlreadyExists
        else -> null
    }

    /**
     * The country is stored without checks and nameError is left as it is.
     */
    fun onCountrySelected(countryCode: String) = updateVisible { it.copy(countryCode = countryCode) }

    fun dismissEditProfile() {
        // Discards the whole edit, pickers included. The next requestEditProfile starts again from
        // the saved user.
        _editProfileUiState.value = EditProfileUiState.Hidden
    }

    /**
     * Sends the edit: the trimmed name, the chosen country (else the saved one, else the
     * device's), the picked avatar or picture. A name the server refused before is refused
     * again here; an edit that changes nothing just closes the popup.
     */
    fun saveProfile() {
        val visible = _editProfileUiState.value as? EditProfileUiState.Visible ?: return
        val user = visible.user
        val name = visible.playerName.trim()
        // A refused name is rejected without a request, unless its lowercase form equals
        // user.searchKey. Both the field error and the one-shot transientError are set.
        if (name.lowercase() != user.searchKey && name.lowercase() in visible.triedNames) {
            _editProfileUiState.value = visible.copy(
                nameError = NameError.AlreadyExists,
                transientError = SaveError.UsernameAlreadyExists,
            )
            return
        }
        // The country falls back from the popup's choice to the saved one, then to the device's.
        val countryCode = visible.countryCode ?: user.countryCode ?: CountryCodeUtils.getCountryCode(sdk.appContext)
        // This mirrors hasChanges but uses the resolved country. If both the user and the popup
        // have a null country, the device country, say "US", differs from the saved null, so a
        // save is still sent. The name comparison here is exact, so a change of case counts.
        if (name == user.playerName &&
            (visible.selectedImg.isEmpty() || visible.selectedImg == user.playerImg) &&
            (visible.selectedAvatarId == null || visible.selectedAvatarId == user.avatarId) &&
            countryCode == user.countryCode
        ) {
            dismissEditProfile()
            return
        }
        // The Visible state goes into editing so onEditProfileFailure can restore it.
        _editProfileUiState.value = EditProfileUiState.Saving(
            playerName = name,
            selectedAvatarId = visible.selectedAvatarId,
            selectedImg = visible.selectedImg,
            countryCode = countryCode,
            editing = visible,
        )
    }

    fun onEditProfileSuccess() {
        // The popup closes first. Only a host that shows the profile reloads it.
        _editProfileUiState.value = EditProfileUiState.Hidden
        if (showsProfile) load()
    }

    /** Back to the popup with the error; a taken name is remembered and marked on the field. */
    fun onEditProfileFailure(error: SaveError) {
        // The method only acts while a save is in flight. A failure that arrives after a dismiss
        // is ignored.
        val saving = _editProfileUiState.value as? EditProfileUiState.Saving ?: return
        // transientError is set for every failure; the cases below also mark the name field.
        var visible = saving.editing.copy(transientError = error)
        when (error) {
            // The sent name is stored in lowercase: if "Bob" is refused, "bob" is added, so typing
            // "BOB" later is flagged at once by nameError.
            SaveError.UsernameAlreadyExists -> visible = visible.copy(
                triedNames = visible.triedNames + saving.playerName.lowercase(),
                nameError = NameError.AlreadyExists,
            )
            SaveError.NameTooShort -> visible = visible.copy(nameError = NameError.TooShort)
            else -> Unit
        }
        _editProfileUiState.value = visible
    }

    /** The picture slot: avatars for clients that have them, else the bundled pictures. */
    fun onAvatarSlotTap() = updateVisible { visible ->
        if (sdk.client.isAvatarSupported) {
            // The avatar picker preselects the pending pick, or else the saved avatar.
            visible.copy(
                avatarSelection = AvatarSelectionUiState.Visible(
                    avatars = avatarRows(),
                    selectedProductId = visible.selectedAvatarId ?: visible.user.avatarId,
                )
            )
        } else {
            // The grid lists indices 0 to PLAYER_IMAGE_COUNT − 1. selectedIndex starts at -1 each
            // time, so a previous pick is not preselected.
            visible.copy(
                imageSelection = ImageSelectionUiState.Visible(
                    (0 until PLAYER_IMAGE_COUNT).map { GameServiceUtils.getPlayerImage(it) }
                )
            )
        }
    }

    private fun avatarRows(): List<AvatarRowUi> =
        sdk.getClientSupportedActiveOrPurchasedProducts(IAMProductType.AVATARS).map {
            AvatarRowUi(
                productId = it.productId,
                productImage = it.productImage,
                isPurchased = it.isPurchased,
                isPremium = it.product.currency() != IAMCurrency.FREE,
                lazyKey = it.productId,
            )
        }

    fun onImageSelected(index: Int) = updateVisible { visible ->
        val selection = visible.imageSelection as? ImageSelectionUiState.Visible ?: return@updateVisible visible
        // The index is not range-checked here; submitEnabled checks it at submit time.
        visible.copy(imageSelection = selection.copy(selectedIndex = index))
    }

    fun submitImageSelection() = updateVisible { visible ->
        val selection = visible.imageSelection as? ImageSelectionUiState.Visible ?: return@updateVisible visible
        if (!selection.submitEnabled) return@updateVisible visible
        // The chosen path becomes selectedImg, which counts toward hasChanges, and the grid
        // closes.
        visible.copy(selectedImg = selection.images[selection.selectedIndex], imageSelection = ImageSelectionUiState.Hidden)
    }

    fun dismissImageSelection() = updateVisible { it.copy(imageSelection = ImageSelectionUiState.Hidden) }

    /** An owned avatar is selected; one not owned also asks for its store popup. */
    fun onAvatarSelected(productId: String) = updateVisible { visible ->
        val selection = visible.avatarSelection as? AvatarSelectionUiState.Visible ?: return@updateVisible visible
        // An id missing from the list counts as not owned, so it also sets purchaseFlowRequest.
        val owned = selection.avatars.find { it.productId == productId }?.isPurchased == true
        visible.copy(
            avatarSelection = selection.copy(
                selectedProductId = productId,
                purchaseFlowRequest = if (owned) null else productId,
            )
        )
    }

    fun submitAvatarSelection() = updateVisible { visible ->
        val selection = visible.avatarSelection as? AvatarSelectionUiState.Visible ?: return@updateVisible visible
        if (!selection.submitEnabled) return@updateVisible visible
        // This acts only when the avatar selection's submitEnabled holds. The pick then becomes
        // selectedAvatarId and the picker closes.
        visible.copy(selectedAvatarId = selection.selectedProductId, avatarSelection = AvatarSelectionUiState.Hidden)
    }

    fun dismissAvatarSelection() = updateVisible { it.copy(avatarSelection = AvatarSelectionUiState.Hidden) }

    /** The store is opening over the popup: the request is taken and the popup steps aside. */
    fun consumePurchaseFlowRequest() = updateVisible { visible ->
        val selection = visible.avatarSelection as? AvatarSelectionUiState.Visible ?: return@updateVisible visible
        // Clearing the request means a later read of the state finds nothing left to open. The
        // suppression flag keeps the popup from being drawn while the store is up.
        visible.copy(avatarSelection = selection.copy(purchaseFlowRequest = null), suppressedByExternalPopup = true)
    }

    /** The store closed: the avatars are read again, so one just bought can be submitted. */
    fun resumeAfterExternalPopup(productId: String) = updateVisible { visible ->
        val selection = visible.avatarSelection as? AvatarSelectionUiState.Visible
        // The avatar list is read again so that a product bought in the store shows as purchased.
        // If the picker was closed in the meantime, avatarSelection stays as it is, but both flags
        // still flip.
        visible.copy(
            avatarSelection = selection?.copy(avatars = avatarRows(), selectedProductId = productId)
                ?: visible.avatarSelection,
            suppressedByExternalPopup = false,
            resumedFromExternalPopup = true,
        )
    }

    // --- Sign out -------------------------------------------------------------------------------

    fun requestSignOut() {
        // Only the state moves here. The screen performs the sign-out when it sees SigningOut and
        // then calls onSignOutDone.
        _signOutUiState.value = SignOutUiState.Warning
    }

    fun dismissSignOutWarning() {
        _signOutUiState.value = SignOutUiState.Idle
    }

    fun confirmSignOut() {
        _signOutUiState.value = SignOutUiState.SigningOut
    }

    /** The sign-out ran: the profile is read again (without a user the screen closes). */
    fun onSignOutDone() {
        // With no user left, load sets UserMissing.
        _signOutUiState.value = SignOutUiState.Idle
        if (showsProfile) load()
    }

    // --- Delete account -------------------------------------------------------------------------

    fun requestDeleteAccount() {
        // Each delete step sets its state no matter which state is current.
        _deleteAccountUiState.value = DeleteAccountUiState.FirstWarning
    }

    fun confirmFirstWarning() {
        _deleteAccountUiState.value = DeleteAccountUiState.FinalWarning
    }

    fun confirmFinalWarning() {
        _deleteAccountUiState.value = DeleteAccountUiState.Deleting
    }

    fun dismissDeleteWarning() {
        _deleteAccountUiState.value = DeleteAccountUiState.Idle
    }

    /** The account is gone: the profile has no user any more, so the screen closes. */
    fun onDeleteAccountSuccess() {
        _deleteAccountUiState.value = DeleteAccountUiState.Idle
        if (showsProfile) load()
    }

    fun onDeleteAccountFailure() {
        // Failed stays until dismissDeleteWarning or requestDeleteAccount replaces it.
        _deleteAccountUiState.value = DeleteAccountUiState.Failed
    }

    companion object {
        /** The bundled player pictures, player_icons/icon1.png to icon24.png. */
        const val PLAYER_IMAGE_COUNT = 24
    }
}
