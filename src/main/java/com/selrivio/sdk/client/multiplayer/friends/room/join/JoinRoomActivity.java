/*
 * Lets a signed-in player join a two-player match room, either one reached through an invitation
 * or a shared room whose eight-character ID the player types into a popup. onCreate picks the path
 * from the intent extras: a room ID with request code 9013 goes to the shared-room lookup, a room
 * ID with any other code goes to the invitation lookup, and no ID with 9013 shows the entry popup.
 * Each lookup reads the room once from the realtime database, rejects rooms that already have a
 * joiner or that the current user owns, hands the room to a joiner helper and shows a waiting
 * screen. A started game returns RESULT_OK with the room details, while failures, back presses and
 * the waiting-screen close go through leaveRoom, which sets result 102 and finishes.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.join;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoiner;
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoinerCallback;
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoiner;
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoinerCallback;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.ValueEventListener;

public class JoinRoomActivity extends SDKActivity {
    /**
     * Intent extra keys read in onCreate: the room ID, the game variant for the invitation path,
     * and the request code that selects the shared-room path.
     */
    public static final String EXTRA_MATCH_ROOM_ID = "room_id";
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    public static final String EXTRA_REQUEST_CODE = "request_code";

    /**
     * Room ID to join, taken from the intent or kept in sync with the popup text by its
     * TextWatcher; both join paths read it as the child key or shared-room reference.
     */
    private String enteredRoomId;
    /**
     * Player info for the variant being joined, set by each join path before showWaitingRoomView
     * uses it to load the player image.
     */
    private PlayerInfo mPlayerInfo;
    /**
     * Set inside the lookup listener just before showWaitingRoomView, which reads the player name
     * from it, so the waiting view must not be shown before this assignment.
     */
    private User user;
    /**
     * At most one of the two joiners is created in a run, and leaveRoom null-checks each so it can
     * be called on any path.
     */
    private InvitationRoomJoiner invitationRoomJoiner;
    private SharedRoomJoiner sharedRoomJoiner;

    /**
     * The waiting screen, added over the loader once a joiner has been started.
     */
    private View waitingRoomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        setupSystemBarBehavior();

        // When validate() returns false nothing below runs and the activity stays as it is.
        if (validate()) {
            // A signed-out user gets the sign-in popup first, and onSignInSuccess continues with
            // the room-ID popup.
            if (GameServiceUtils.isLoggedIn(this)) {
                enteredRoomId = getIntent().getStringExtra(EXTRA_MATCH_ROOM_ID);
                if (SDKUiUtils.isNotEmpty(enteredRoomId)) {
                    // A missing request code reads as -1, so only an explicit 9013 chooses the
                    // shared-room path and everything else with an ID is treated as an invitation.
                    if (getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1) == 9013) {
                        joinSharedRoom();
                    } else {
                        // Without a variant extra, the client's default game variant is used to
                        // locate the invitation room.
                        joinInvitationRoom(getIntent().getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant()));
                    }
                } else {
                    if (getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1) == 9013) {
                        showJoinerPopupView();
                    } else {
                        // No ID and no 9013 code leaves nothing to join, so the activity finishes
                        // without setting a result.
                        finish();
                    }
                }
            } else {
                showSignInOptionPopup(Boolean.TRUE);
            }
        }
    }

    /**
     * Looks up the invitation room under the requested variant and this player's uid, then joins
     * it through InvitationRoomJoiner.
     */
    private void joinInvitationRoom(int gameVariant) {
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);

        ViewGroup root = rootView();
        // A loader covers the screen while the single database read is pending; it stays in place
        // under the waiting view later added on top.
        View loader = getLayoutInflater().inflate(R.layout.signin_loader_view, root, false);
        ((ProgressBar) loader.findViewById(R.id.pb_loading))
                .getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);
        // Consume clicks so the views below the loader stay inactive
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.addView(loader);

        try {
            // A single-value read fires the listener once, so later changes to the room are not
            // seen here but are left to the joiner.
            SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, mPlayerInfo.getUid())
                    .child(enteredRoomId)
                    .addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // A screen already left or torn down joins nothing.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    if (dataSnapshot.exists()) {
                                        MatchRoom matchRoom = dataSnapshot.getValue(MatchRoom.class);
                                        // A room counts as open only while neither a pending
                                        // joiner nor a joined player is recorded; a taken or
                                        // unreadable room is handled as expired.
                                        if (matchRoom != null && matchRoom.getToBeJoiner() == null && matchRoom.getJoinerPlayerInfo() == null) {
                                            user = SelriVioSDK.getInstance().getUser();
                                            // The owner cannot join their own room, so a matching
                                            // uid fails and finishes the activity.
                                            if (matchRoom.getOwnerPlayerInfo().getUid().equals(user.getUid())) {
                                                onFail();
                                            } else {
                                                // The joiner is built with the variant stored in the
                                                // room, which may differ from the variant used to
                                                // find it.
                                                invitationRoomJoiner = new InvitationRoomJoiner(
                                                        matchRoom.getGameVariant(), mPlayerInfo, new InvitationRoomJoinerCallback() {
                                                    @Override
                                                    public void onFail() {
                                                        JoinRoomActivity.this.onFail();
                                                    }

                                                    @Override
                                                    public void startGame(MatchRoom matchRoom) {
                                                        // The room is cached before the result is returned
                                                        // so the caller can read the full room, not just the
                                                        // extras.
                                                        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(JoinRoomActivity.this, matchRoom);
                                                        Intent data = new Intent();
                                                        data.putExtra("match_room_id", matchRoom.getRoomId());
                                                        // The result carries the opponent's game variant,
                                                        // match type 2 and the owner's uid as the opponent;
                                                        // the shared-room path fills the same four extras.
                                                        data.putExtra("match_game_variant", matchRoom.getOpponentGameVariant());
                                                        data.putExtra("match_type", 2);
                                                        data.putExtra("opponent_uid", matchRoom.getOwnerPlayerInfo().getUid());
                                                        setResult(Activity.RESULT_OK, data);
                                                        finish();
                                                    }
                                                });
                                                // The join is started first and the waiting view
                                                // shown afterwards, which reads user and mPlayerInfo
                                                // set above.
                                                invitationRoomJoiner.joinRoom(matchRoom);
                                                showWaitingRoomView(matchRoom);
                                            }
                                        } else {
                                            roomExpired();
                                        }
                                    } else {
                                        roomExpired();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    // A cancelled read, such as a permission error, is treated
                                    // like any other failure and finishes with result 102.
                                    onFail();
                                }
                            });

        } catch (DatabaseException e) {
            SDKLoggingHelper.logException(JoinRoomActivity.class.getSimpleName(), e);
            onFail();
        }
    }

    /**
     * Looks up a shared room by its ID alone, then joins it through SharedRoomJoiner once the room
     * is known to be open and not owned by this user.
     */
    private void joinSharedRoom() {

        ViewGroup root = rootView();
        View loader = getLayoutInflater().inflate(R.layout.signin_loader_view, root, false);
        ((ProgressBar) loader.findViewById(R.id.pb_loading))
                .getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);
        // Consume clicks so the views below the loader stay inactive
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.addView(loader);

        try {
            // Unlike the invitation path, the location does not depend on a variant or uid, so any
            // player holding the ID can read it.
            SDKRemoteDatabaseHelper.getSharedMatchRoomRef(enteredRoomId)
                    .addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // A screen already left or torn down joins nothing.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    if (dataSnapshot.exists()) {
                                        MatchRoom matchRoom = dataSnapshot.getValue(MatchRoom.class);
                                        if (matchRoom != null
                                                && matchRoom.getToBeJoiner() == null
                                                && matchRoom.getJoinerPlayerInfo() == null) {
                                            user = SelriVioSDK.getInstance().getUser();
                                            if (matchRoom.getOwnerPlayerInfo().getUid().equals(user.getUid())) {
                                                onFail();
                                            } else {
                                                // Player info is chosen from the room's own game
                                                // variant, because this path has no variant extra.
                                                mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(matchRoom.getGameVariant());
                                                sharedRoomJoiner = new SharedRoomJoiner(
                                                        matchRoom, mPlayerInfo, new SharedRoomJoinerCallback() {
                                                    @Override
                                                    public void declined() {
                                                        JoinRoomActivity.this.onFail();
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        JoinRoomActivity.this.onFail();
                                                    }

                                                    @Override
                                                    public void startGame(MatchRoom matchRoom) {
                                                        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(JoinRoomActivity.this, matchRoom);
                                                        Intent data = new Intent();
                                                        data.putExtra("match_room_id", matchRoom.getRoomId());
                                                        data.putExtra("match_game_variant", matchRoom.getOpponentGameVariant());
                                                        data.putExtra("match_type", 2);
                                                        data.putExtra("opponent_uid", matchRoom.getOwnerPlayerInfo().getUid());
                                                        setResult(Activity.RESULT_OK, data);
                                                        finish();
                                                    }
                                                });
                                                // The join is keyed by the entered ID rather than
                                                // the room object, and the waiting view is shown
                                                // right after the request starts.
                                                sharedRoomJoiner.joinRoom(enteredRoomId);
                                                showWaitingRoomView(matchRoom);
                                            }
                                        } else {
                                            roomExpired();
                                        }
                                    } else {
                                        roomExpired();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    onFail();
                                }
                            });

        } catch (DatabaseException e) {
            SDKLoggingHelper.logException(JoinRoomActivity.class.getSimpleName(), e);
            // The loader is removed before the failure finishes the activity.
            root.removeView(loader);
            onFail();
        }
    }

    /**
     * Releases whichever joiner was created; with finish true it also sets result 102 and closes,
     * with false it only releases, as onDestroy needs.
     */
    private void leaveRoom(boolean finish) {
        if (sharedRoomJoiner != null) {
            sharedRoomJoiner.leaveRoom();
        }
        if (invitationRoomJoiner != null) {
            invitationRoomJoiner.leaveRoom();
        }
        if (finish) {
            setResult(102);
            finish();
        }
    }

    /**
     * Every failure path ends here, leaving any joined room and finishing with result 102.
     */
    private void onFail() {
        leaveRoom(true);
    }

    /**
     * An expired, taken or missing room is handled exactly like a failure.
     */
    private void roomExpired() {
        leaveRoom(true);
    }

    /**
     * super is not called; leaveRoom finishes instead, so the caller always receives result 102 on
     * back press.
     */
    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed", "InvitationInbox", "BackPressed", "BackPressed");
        leaveRoom(true);
    }

    /**
     * The activity is already going away, so leaveRoom is asked only to release the joiners and
     * not to finish again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed", "InvitationInbox", "Destroyed", "Destroyed");
        leaveRoom(false);
    }

    /**
     * After signing in from onCreate the room-ID popup is shown whatever the intent extras held.
     */
    @Override
    public void onSignInSuccess() {
        showJoinerPopupView();
    }

    /**
     * Builds the themed popup where the player types an eight-character room ID; joining clears
     * the popup and starts joinSharedRoom, closing finishes with result 102.
     */
    private void showJoinerPopupView() {
        ViewGroup root = rootView();
        SDKAnalyticsCommon.sendCustomEvent(this,
                "SharingRoomJoin",
                "SharingRoomJoin",
                "EnterRoomID",
                "EnterRoomID");
        View popupView = getLayoutInflater().inflate(R.layout.join_room_popup, root, false);
        popupView.findViewById(R.id.clJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupBG));
        popupView.findViewById(R.id.bgJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupFG));

        ((TextView) popupView.findViewById(R.id.tv_enter_room_id)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) popupView.findViewById(R.id.tv_enter_room_id)).setTypeface(theme.fontTypeface);

        popupView.findViewById(R.id.bgEnterRoomId).setBackground(getResources().getDrawable(theme.popupInputBG));

        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setTypeface(theme.fontTypeface);
        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setTextColor(getResources().getColor(theme.popupInputTextColor));
        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setHintTextColor(getResources().getColor(theme.popupInputHintColor));
        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setHighlightColor(getResources().getColor(theme.popupInputTextColor));
        // setTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setTextCursorDrawable(getResources().getDrawable(theme.popupInputCursorDrawable));
        }

        ((ImageView) popupView.findViewById(R.id.iv_remove)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        popupView.findViewById(R.id.tv_join_room_cta).setBackground(getResources().getDrawable(theme.popupBtnBG));
        ((TextView) popupView.findViewById(R.id.tv_join_room_cta)).setTextColor(getResources().getColor(theme.popupBtnTextColor));
        ((TextView) popupView.findViewById(R.id.tv_join_room_cta)).setTypeface(theme.fontTypeface);

        final EditText etRoomId = popupView.findViewById(R.id.et_enter_room_id);
        // Keeps the previous text so input longer than 8 characters can be reverted
        etRoomId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the text before each edit so onTextChanged can restore it.
                enteredRoomId = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that makes the text longer than 8 characters is undone: for example
                // typing a ninth character after ABCDEFGH restores ABCDEFGH. The listener is
                // removed around setText so the restore does not trigger this method again.
                if (s.length() > 8) {
                    etRoomId.removeTextChangedListener(this);
                    etRoomId.setText(enteredRoomId);
                    etRoomId.addTextChangedListener(this);
                } else {
                    enteredRoomId = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        popupView.findViewById(R.id.tv_join_room_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 8 characters start a join; a tap with a shorter ID does nothing and
                // gives no message.
                if (etRoomId.getText().toString().length() == 8) {
                    SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                            "SharingRoomJoin",
                            "SharingRoomJoin",
                            "JoinClick",
                            "JoinClick");
                    // Hiding first keeps the popup out of sight even if removal below throws; the
                    // exception is logged and the join still proceeds.
                    popupView.setVisibility(View.GONE);
                    try {
                        root.removeView(popupView);
                    } catch (IllegalArgumentException e) {
                        SDKLoggingHelper.logException(JoinRoomActivity.class.getSimpleName(), e);
                    }
                    // joinSharedRoom uses enteredRoomId, which the TextWatcher has kept equal to
                    // the field's eight-character text.
                    joinSharedRoom();
                }
            }
        });
        // Closing the popup animates it away and only then finishes with result 102; no joiner
        // exists yet, so leaveRoom is not needed.
        popupView.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKUiUtils.hidePopupView((ViewGroup) popupView, popupView.findViewById(R.id.cJoinRoomPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                        setResult(102);
                        finish();
                    }
                });
            }
        });

        // Adding the popup is guarded so a view that already has a parent is logged instead of
        // crashing the screen.
        try {
            root.addView(popupView);
            SDKUiUtils.animatePopupShow(popupView.findViewById(R.id.cJoinRoomPopupRoot));
        } catch (IllegalArgumentException e) {
            SDKLoggingHelper.logException(JoinRoomActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Builds the themed waiting screen shown while the joiner waits for the game to start, pairing
     * this player with the room owner.
     */
    private void showWaitingRoomView(final MatchRoom matchRoom) {
        ViewGroup root = rootView();

        waitingRoomView = getLayoutInflater().inflate(R.layout.invite_waiting_room, root, false);
        waitingRoomView.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));

        waitingRoomView.findViewById(R.id.cl_top).setBackground(getResources().getDrawable(theme.toolbarBGSmall));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        waitingRoomView.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));

        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));

        waitingRoomView.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardSecondaryTextColor));

        waitingRoomView.findViewById(R.id.cl_share).setBackground(getResources().getDrawable(theme.waitingRoomShareCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_share_room)).setTextColor(getResources().getColor(theme.waitingRoomShareCardTextColor));
        waitingRoomView.findViewById(R.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_whatsapp)).setImageDrawable(getResources().getDrawable(theme.waitingRoomWhatsAppShare));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_share)).setImageDrawable(getResources().getDrawable(theme.waitingRoomOtherShare));

        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
        SDKUiUtils.loadPlayerImage((ImageView) waitingRoomView.findViewById(R.id.iv_player), this,
                mPlayerInfo, theme.iconBGColor);

        // Ads are loaded into the waiting screen's ad container.
        loadAds((LinearLayout) waitingRoomView.findViewById(R.id.adView));

        // The variant title and image appear only when the client enables them, and are taken from
        // the room's variant through the client callback.
        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            waitingRoomView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(matchRoom.getGameVariant()));

            waitingRoomView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) waitingRoomView.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(matchRoom.getGameVariant())));
        }


        // Closing leaves the room and finishes with result 102, then sends the close event.
        waitingRoomView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveRoom(true);
                SDKAnalyticsCommon.sendCustomEvent(JoinRoomActivity.this,
                        "ConnectingClosed",
                        "InvitationInbox",
                        "Closed",
                        "Closed");
            }
        });

        // The share card, though themed above, is hidden on this screen.
        waitingRoomView.findViewById(R.id.cl_share).setVisibility(View.GONE);

        // The waiting screen goes on top of the loader, which stays in the hierarchy beneath it.
        root.addView(waitingRoomView);
    }
}
