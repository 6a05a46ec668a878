/*
 * Drives the create-room screen and publishes its progress as CreateRoomViewState values on one
 * StateFlow. init() loads the player's own info and user, checks that online play is supported and
 * whether a game variant is shown, then takes one of two paths: with no opponent it opens a room
 * shared by link, and with a cached opponent it sends an invitation, possibly after waiting for
 * submitFirstTurn(). Callbacks from the two room creators overwrite the state as the room
 * progresses. stopMatchmaking(), also run from onCleared(), cancels the bot-expiry coroutine and
 * leaves any room still held.
 */
package com.selrivio.inappmarket.ui.screen.createroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.client.multiplayer.friends.room.create.InvitationRoomCreator
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreatorCallback
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreator
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreatorCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CreateRoomViewModel : ViewModel() {

    /**
     * Starts as Loading; every path through init() replaces it, so Loading is only seen before
     * init() runs.
     */
    private val _viewState = MutableStateFlow<CreateRoomViewState>(CreateRoomViewState.Loading)
    val viewState: StateFlow<CreateRoomViewState> = _viewState.asStateFlow()

    // Set in init() and reused when creating rooms
    private var selfPlayerInfo: PlayerInfo? = null
    private var selfUser: User? = null

    /**
     * The title and icon are copied into each WaitingForOpponent and InvitingOpponent state; an
     * icon of 0 goes with a null title when the client hides the variant.
     */
    private var gameVariant: Int = 0
    private var gameVariantTitle: String? = null
    private var gameVariantIcon: Int = 0

    /**
     * Held only so stopMatchmaking() can leave the room; the shared-room callback also reads
     * sharingRoomCreator to get the share URL.
     */
    private var invitationRoomCreator: InvitationRoomCreator? = null
    private var sharingRoomCreator: SharableRoomCreator? = null

    /**
     * The pending fields hold the opponent and rematch flag between the AwaitingFirstTurn state
     * and submitFirstTurn().
     */
    private var botInviteExpiryJob: Job? = null
    private var pendingInviteOpponent: PlayerInfo? = null
    private var pendingInviteIsRematch = false

    /**
     * Set before any check, so a second init() call is ignored even when the first ended in
     * UserMissing or Failed, and a ViewModel never starts two rooms.
     */
    private var initialized = false

    fun init(gameVariant: Int, opponentUid: String?, firstTurn: Int, isRematch: Boolean) {
        if (initialized) return
        initialized = true

        this.gameVariant = gameVariant

        // Player info is fetched per game variant; without it, or without a user, the screen shows
        // UserMissing and nothing is created.
        val caughtPlayerInfo = UserClient.getPlayerInfo(gameVariant)
        if (caughtPlayerInfo == null) {
            _viewState.value = CreateRoomViewState.UserMissing
            return
        }
        selfPlayerInfo = caughtPlayerInfo

        val user = SelriVioSDK.getInstance().user
        if (user == null) {
            _viewState.value = CreateRoomViewState.UserMissing
            return
        }
        selfUser = user

        if (!OnlineGameGate.isSupported()) {
            _viewState.value = CreateRoomViewState.Failed
            return
        }

        if (SelriVioSDK.getInstance().client.showGameVariant()) {
            gameVariantTitle = SelriVioSDK.getInstance().clientCallback.gameVariantTitle(gameVariant)
            gameVariantIcon = SelriVioSDK.getInstance().clientCallback.gameVariantImage(gameVariant)
        } else {
            gameVariantTitle = null
            gameVariantIcon = 0
        }

        // Both null and "" count as no opponent.
        if (opponentUid.isNullOrEmpty()) {
            // No opponent given: create a room that can be shared by link
            createSharedRoom()
        } else {
            // The opponent must already be in PlayWithFriendsCache; an unknown uid ends in Failed
            // without any invite.
            val opponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid)
            if (opponentInfo == null) {
                _viewState.value = CreateRoomViewState.Failed
                return
            }

            // Int.MIN_VALUE means no first turn was chosen yet
            if (firstTurn == Int.MIN_VALUE && SelriVioSDK.getInstance().client.canShowFirstTurnPopup()) {
                pendingInviteOpponent = opponentInfo
                pendingInviteIsRematch = isRematch
                _viewState.value = CreateRoomViewState.AwaitingFirstTurn(
                    opponentPlayerInfo = opponentInfo,
                    selfPlayerInfo = caughtPlayerInfo,
                )
            } else {
                // Example: firstTurn is Int.MIN_VALUE but the client disallows the popup, so -1 is
                // passed on to createRoom(); any other value goes through unchanged.
                startInvitingOpponent(
                    opponent = opponentInfo,
                    firstTurn = if (firstTurn == Int.MIN_VALUE) -1 else firstTurn,
                    isRematch = isRematch,
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopMatchmaking()
    }

    /**
     * Cancels the bot invite expiry job and leaves any room created by the invite creators.
     */
    fun stopMatchmaking() {
        // The job is cancelled first so a bot invite can't flip the state to expired afterwards;
        // each leaveRoom() has its own try so a throw from one still lets the other run, and
        // clearing the fields makes a second call do nothing.
        botInviteExpiryJob?.cancel()
        botInviteExpiryJob = null
        try {
            invitationRoomCreator?.leaveRoom()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("CreateRoomViewModel", e)
        }
        try {
            sharingRoomCreator?.leaveRoom()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("CreateRoomViewModel", e)
        }
        invitationRoomCreator = null
        sharingRoomCreator = null
    }

    fun submitFirstTurn(firstTurn: Int) {
        // Returns when nothing is pending; clearing the field first means repeated calls send at
        // most one invite.
        val opponent = pendingInviteOpponent ?: return
        pendingInviteOpponent = null
        // A first turn chosen through the popup starts the invite with the isRematch passed to
        // init().
        startInvitingOpponent(opponent, firstTurn, pendingInviteIsRematch)
    }

    private fun createSharedRoom() {
        val info = selfPlayerInfo ?: return
        val user = selfUser ?: return

        // The share card stays Generating until the creator reports a room id.
        _viewState.value = CreateRoomViewState.WaitingForOpponent(
            selfPlayerInfo = info,
            selfPlayerName = user.playerName!!,
        gameVariantTitle = gameVariantTitle,
        gameVariantIcon = gameVariantIcon,
            opponentLabel = OpponentLabelKind.PlaceholderPlayerTwo,
            opponentStatusKind = WaitingStatusKind.Waiting,
            matchedPlayer = null,
            shareCard = WaitingShareCardState.Generating,
            gameVariant = gameVariant,
        )

        val creator = SharableRoomCreator(
            gameVariant,
            info,
            object : SharableRoomCreatorCallback {
                // Only updates while still WaitingForOpponent, so a late success can't bring back
                // a screen that has already failed or started a game; a missing creator gives an
                // empty share URL.
                override fun onRoomIdGenerateSuccess(roomId: String) {
                    val current = _viewState.value
                    if (current is CreateRoomViewState.WaitingForOpponent) {
                        val shareUrl = sharingRoomCreator?.roomShareUrl().orEmpty()
                        _viewState.value = current.copy(
                            shareCard = WaitingShareCardState.Sharing(
                                roomId = roomId,
                                shareUrl = shareUrl,
                                isRematch = false,
                            ),
                        )
                    }
                }

                // Expiry, id failure and general failure map to three different states: expired
                // toast, plain Failed, and declined toast.
                override fun roomExpired() {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.InvitationExpired,
                    )
                }

                override fun onRoomIdGenerateFailed() {
                    _viewState.value = CreateRoomViewState.Failed
                }

                override fun onFail() {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.InvitationDeclined,
                    )
                }

                // Show the requesting opponent's name and hide the share card
                override fun opponentRequested(opponentInfo: PlayerInfo) {
                    val current = _viewState.value
                    if (current is CreateRoomViewState.WaitingForOpponent) {
                        _viewState.value = current.copy(
                            opponentLabel = OpponentLabelKind.PlayerName(opponentInfo.playerName),
                            opponentStatusKind = WaitingStatusKind.Connecting,
                            shareCard = WaitingShareCardState.Hidden,
                        )
                    }
                }

                // The toast names the joiner, or uses an empty name when the room has no joiner
                // info.
                override fun opponentOldApp(room: MatchRoom) {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.OpponentOldApp(room.joinerPlayerInfo?.playerName.orEmpty()),
                    )
                }

                // Show the joined opponent, then start the game after a short delay
                override fun opponentJoined(room: MatchRoom) {
                    // The matched-player state is replaced at once by StartGame; since StateFlow
                    // keeps only the latest value, a slow collector may see only StartGame, whose
                    // 1500 ms delay leaves time to show the opponent.
                    val current = _viewState.value
                    if (current is CreateRoomViewState.WaitingForOpponent) {
                        _viewState.value = current.copy(
                            matchedPlayer = room.joinerPlayerInfo,
                            shareCard = WaitingShareCardState.Hidden,
                        )
                    }
                    _viewState.value = CreateRoomViewState.StartGame(room = room, delayMs = 1500L)
                }
            },
        )
        creator.createRoom()
        sharingRoomCreator = creator
    }

    /**
     * Shows InvitingOpponent first for both real and bot opponents; only real opponents get an
     * InvitationRoomCreator.
     */
    private fun startInvitingOpponent(
        opponent: PlayerInfo,
        firstTurn: Int,
        isRematch: Boolean,
    ) {
        val info = selfPlayerInfo ?: return
        val user = selfUser ?: return

        _viewState.value = CreateRoomViewState.InvitingOpponent(
            selfPlayerInfo = info,
            selfPlayerName = user.playerName!!,
        gameVariantTitle = gameVariantTitle,
        gameVariantIcon = gameVariantIcon,
            opponentPlayerInfo = opponent,
            opponentPrimaryName = opponent.playerName,
            opponentSecondaryName = null,
            isRematch = isRematch,
            gameVariant = gameVariant,
        )

        // Bot opponents (player type 4) get no real invite; the invite is shown as expired
        // once the configured expiry time has passed.
        if (opponent.playerType == 4) {
            // The analytics event records whether this was a rematch and the bot's elo.
            IAMGoogleAnalytics.sendAdEvent(
                "PlayOnlineInvitation",
                mapOf(
                    "State" to "BotInviteBlocked",
                    "Label" to if (isRematch) "Rematch" else "Invite",
                    "extra_data" to "elo=${opponent.elo}",
                ),
            )
            // Kept in botInviteExpiryJob so stopMatchmaking() can cancel it; viewModelScope
            // cancels it as well when the ViewModel is cleared.
            botInviteExpiryJob = viewModelScope.launch {
                delay(SDKRemoteConfigHelper.expiryTime())
                // Expires only if nothing else has changed the state during the delay.
                if (_viewState.value is CreateRoomViewState.InvitingOpponent) {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.InvitationExpired,
                    )
                }
            }
            // No room exists for a bot, so stopMatchmaking() has only the job to cancel.
            return
        }

        val creator = InvitationRoomCreator(
            gameVariant,
            info,
            opponent,
            object : InvitationRoomCreatorCallback {
                override fun roomExpired() {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.InvitationExpired,
                    )
                }

                override fun onFail() {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.InvitationDeclined,
                    )
                }

                override fun opponentJoined(room: MatchRoom) {
                    // Unlike the shared room, the game starts with no delay once the invited
                    // opponent joins.
                    _viewState.value = CreateRoomViewState.StartGame(room = room, delayMs = 0L)
                }

                override fun opponentOldApp(room: MatchRoom) {
                    _viewState.value = CreateRoomViewState.FailedWithToast(
                        toast = FailedToast.OpponentOldApp(room.joinerPlayerInfo?.playerName.orEmpty()),
                    )
                }
            },
        )
        // createRoom() runs before the field is assigned, so the creator is only stored once the
        // call returns.
        creator.createRoom(firstTurn, isRematch)

        invitationRoomCreator = creator
    }
}
