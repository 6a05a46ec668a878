/*
 * Shows the signed-in player's pending friend match invitations for one game variant and lets them
 * accept or decline each one. onCreate clears the cached current match room, reads the variant
 * from the intent, and then either builds the inbox or asks the player to sign in; onSignInSuccess
 * builds it once sign-in completes. Building the inbox themes the views, fetches server time, and
 * starts an InvitationInboxListener with that timestamp; the listener's callbacks feed
 * updateInbox, or close the screen on error. Accepting launches the join-room flow, and
 * onActivityResult passes a successful join back as this screen's result. The listener field is
 * shared state: back press, failures and onDestroy all reach it through leaveRoom.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class InvitationInboxActivity extends SDKActivity {
    /**
     * Set only when the intent carries an "opponent_uid" that PlayWithFriendsCache already knows.
     * When it is non-null, an empty inbox shows a rematch message naming this opponent and keeps
     * the spinner running, instead of the plain empty message.
     */
    private PlayerInfo playAgainOpponentInfo;
    /**
     * Intent extra key for the variant. If the extra is missing, onCreate falls back to the
     * client's defaultGameVariant().
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    private int gameVariant;
    /**
     * Stays null until server time arrives and the scan starts. A null value lets leaveRoom skip
     * the listener, and a non-null value stops onSuccess from starting a second scan.
     */
    private InvitationInboxListener listener;
    private View invitationInboxView;
    private PlayerInfo mPlayerInfo;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        setupSystemBarBehavior();

        // Clears the cached current match room before anything else, so no earlier room is treated
        // as current while the inbox is open.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, null);
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant());
        // When validate() returns false, neither the inbox nor the sign-in popup is shown, but the
        // analytics event below still fires.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                String playAgainOpponent = getIntent().getStringExtra("opponent_uid");
                // The uid must be non-empty and present in the friends cache. An unknown uid
                // leaves playAgainOpponentInfo null, so the plain empty message is used later.
                if (!SDKUiUtils.isEmpty(playAgainOpponent) && PlayWithFriendsCache.getInstance().getPlayerInfo(playAgainOpponent) != null) {
                    playAgainOpponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(playAgainOpponent);
                }
                showPendingInvitations();
            } else {
                // The inbox is not built here; after a successful sign-in, onSignInSuccess builds
                // it.
                showSignInOptionPopup(Boolean.TRUE);
            }
        }
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_InvitationInbox", "InvitationInbox", "SV_InvitationInbox", "SV_InvitationInbox");
    }


    @Override
    public void onSignInSuccess() {
        showPendingInvitations();
    }

    /**
     * With close set to true, the screen finishes with result code 102, which differs from
     * RESULT_CANCELED set by the close button. onDestroy passes false because the activity is
     * already going away and only the listener needs notifying.
     */
    private void leaveRoom(boolean close) {
        if (null != this.listener) {
            this.listener.leaveRoom();
        }
        if (close) {
            setResult(102);
            finish();
        }
    }

    /**
     * Shared failure path for both a failed server-time fetch and a listener error. Either one
     * ends the screen with result 102.
     */
    private void onFail() {
        leaveRoom(true);
    }

    /**
     * Inflates and themes the inbox, fills the toolbar with the SDK user's name and the player
     * image, then starts listening for invitations. mPlayerInfo, read here for the current
     * variant, becomes the listener's player and supplies the uid that decline uses.
     */
    private void showPendingInvitations() {
        user = SelriVioSDK.getInstance().getUser();

        ViewGroup root = rootView();
        // Inflated with attachToRoot false, so every view is themed and wired before root.addView
        // attaches it.
        invitationInboxView = getLayoutInflater().inflate(R.layout.invitation_inbox_view, rootView(), false);
        invitationInboxView.findViewById(R.id.mlInvitationInboxRoot).setBackground(getResources().getDrawable(theme.screenBG));

        invitationInboxView.findViewById(R.id.invitationsContainerBG).setBackground(getResources().getDrawable(theme.listContainerBG));

        // Only the ALIGN_IT_2 client shows the screen-level variant title and image; for other
        // clients these views keep their layout visibility.
        if (SelriVioSDK.getInstance().getClient() == Client.ALIGN_IT_2) {
            ((TextView) invitationInboxView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
            ((TextView) invitationInboxView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
            invitationInboxView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) invitationInboxView.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));

            invitationInboxView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) invitationInboxView.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));

        }

        ((ProgressBar) invitationInboxView.findViewById(R.id.pb_loading)).getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);

        invitationInboxView.findViewById(R.id.bgToolbar).setBackground(getResources().getDrawable(theme.toolbarBGSmall));

        ((TextView) invitationInboxView.findViewById(R.id.tvPlayerName)).setTypeface(theme.fontTypeface);
        ((TextView) invitationInboxView.findViewById(R.id.tvPlayerName)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((TextView) invitationInboxView.findViewById(R.id.tvPlayerNameHint)).setTypeface(theme.fontTypeface);
        ((TextView) invitationInboxView.findViewById(R.id.tvPlayerNameHint)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((TextView) invitationInboxView.findViewById(R.id.tvToolbar)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) invitationInboxView.findViewById(R.id.tvToolbar)).setTypeface(theme.fontTypeface);

        ((ImageView) invitationInboxView.findViewById(R.id.ivClose)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        ((TextView)invitationInboxView.findViewById(R.id.tv_no_invitations)).setTypeface(theme.fontTypeface);
        ((TextView)invitationInboxView.findViewById(R.id.tv_no_invitations)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));

        loadAds((LinearLayout) invitationInboxView.findViewById(R.id.adView));

        // The close button sets RESULT_CANCELED and finishes without calling leaveRoom itself; the
        // listener is still released because onDestroy runs leaveRoom(false).
        invitationInboxView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationClosed","InvitationInbox", "Closed", "Closed");
                finish();
            }
        });

        root.addView(invitationInboxView);

        ((TextView)invitationInboxView.findViewById(R.id.tvPlayerName)).setText(user.getPlayerName());

        // Must be assigned before the server-time callback runs, because that callback passes
        // mPlayerInfo to the listener.
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);

        SDKUiUtils.loadPlayerImage((ImageView) invitationInboxView.findViewById(R.id.ivPlayer), this, mPlayerInfo, theme.iconBGColor);


        // The listener is built only after server time arrives, and that timestamp goes into its
        // constructor. If the fetch fails, onFail closes the screen with result 102.
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {
            @Override
            public void onSuccess(long currentTimeStamp) {
                // Guards against a second scan when the inbox is built more than once. The first
                // listener keeps its callback. Once the activity is destroyed, no scan starts:
                // onDestroy has already run leaveRoom.
                if (listener == null && !isDestroyed()) {
                    // Routes list updates to updateInbox and errors to onFail, which closes the
                    // screen.
                    listener = new InvitationInboxListener(gameVariant, mPlayerInfo, new InvitationListenerCallback() {
                        @Override
                        public void onDataChange(List<MatchRoom> matchRooms) {
                            updateInbox(matchRooms);
                        }

                        @Override
                        public void onError() {
                            onFail();
                        }
                    }, currentTimeStamp);
                    listener.startScan();
                }
            }

            @Override
            public void onFailed() {
                onFail();
            }
        });

    }

    /**
     * Redraws the whole list on each call. A non-empty list rebuilds every row. A null or empty
     * list shows one of two messages, chosen by whether a rematch opponent was found in onCreate.
     * Nothing happens before the inbox view exists.
     */
    private void updateInbox(List<MatchRoom> matchRooms) {
        if (invitationInboxView != null) {

            if (null != matchRooms && matchRooms.size() > 0) {
                invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
                LinearLayout llInvitations = invitationInboxView.findViewById(R.id.ll_invitations);
                llInvitations.setVisibility(View.VISIBLE);
                ((TextView)invitationInboxView.findViewById(R.id.tv_no_invitations)).setText("");

                // Clearing the container first keeps repeated updates from stacking duplicate
                // rows.
                llInvitations.removeAllViews();
                for (MatchRoom room: matchRooms) {
                    View singleInvitation = getLayoutInflater().inflate(R.layout.invitation_row, llInvitations, false);

                    singleInvitation.findViewById(R.id.clInvitationRoot).setBackground(getResources().getDrawable(theme.containerListItemBG));

                    ((TextView)singleInvitation.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
                    ((TextView)singleInvitation.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.containerListItemPrimaryTextColor));

                    ((TextView)singleInvitation.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
                    ((TextView)singleInvitation.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.containerListItemPrimaryTextColor));

                    ((TextView)singleInvitation.findViewById(R.id.tv_decline)).setTypeface(theme.fontTypeface);
                    singleInvitation.findViewById(R.id.tv_decline).setBackground(getResources().getDrawable(theme.containerListItemSecondaryBtnBG));
                    ((TextView)singleInvitation.findViewById(R.id.tv_decline)).setTextColor(getResources().getColor(theme.containerListItemSecondaryBtnTextColor));

                    ((TextView)singleInvitation.findViewById(R.id.tv_accept)).setTypeface(theme.fontTypeface);
                    ((TextView)singleInvitation.findViewById(R.id.tv_accept)).setTextColor(getResources().getColor(theme.containerListItemPrimaryBtnTextColor));
                    singleInvitation.findViewById(R.id.tv_accept).setBackground(getResources().getDrawable(theme.containerListItemPrimaryBtnBG));
                    ((TextView)singleInvitation.findViewById(R.id.tv_player)).setText(room.getOwnerPlayerInfo().getPlayerName());

                    // The avatar and the name above it both come from the room owner's PlayerInfo,
                    // so the row shows who sent the invitation.
                    SDKUiUtils.loadPlayerImage((ImageView) singleInvitation.findViewById(R.id.iv_player), this, room.getOwnerPlayerInfo(), theme.iconBGColor);

                    singleInvitation.findViewById(R.id.tv_decline).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationDeclined","InvitationInbox", "InvitationDeclined", "InvitationDeclined");
                            // Deletes the room record under this variant, the player's uid and the
                            // room id by writing null. The row is then removed locally without
                            // waiting for the listener. For example, with 3 invitations, declining
                            // one redraws 2 rows; declining the last one falls through to the
                            // empty-inbox branch.
                            SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, mPlayerInfo.getUid(), room.getRoomId()).setValue(null);
                            matchRooms.remove(room);
                            updateInbox(matchRooms);
                        }
                    });

                    singleInvitation.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationAccepted","InvitationInbox", "InvitationAccepted", "InvitationAccepted");
                            // Request code 9014 must match the check in onActivityResult. The
                            // room's own game variant is passed, not this screen's gameVariant.
                            Intent intent = SelriVioSDK.getInstance().multiplayerClient(InvitationInboxActivity.this).getJoinRoomIntent(9014, room.getRoomId(), room.getGameVariant());
                            startActivityForResult(intent, 9014);
                        }
                    });

                    // Each row shows the opponent's variant, not the screen's. The image lookup is
                    // wrapped in try, so a failed drawable lookup is only logged and the row is
                    // still added.
                    if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
                        ((TextView)singleInvitation.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(room.getOpponentGameVariant()));
                        singleInvitation.findViewById(R.id.ll_game_variant).setVisibility(View.VISIBLE);
                        try {
                            ((ImageView) singleInvitation.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(room.getOpponentGameVariant())));

                        } catch (Exception e) {
                            SDKLoggingHelper.logException(InvitationInboxActivity.class.getSimpleName(), e);
                        }
                    }


                    llInvitations.addView(singleInvitation);
                }
            } else {

                // In the rematch case the spinner stays visible and the message names the
                // opponent.
                if (null != playAgainOpponentInfo) {
                    SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "NoInvitations","InvitationInbox", "NoInvitations", "NoInvitations");
                    invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
                    invitationInboxView.findViewById(R.id.ll_invitations).setVisibility(View.INVISIBLE);
                    ((TextView)invitationInboxView.findViewById(R.id.tv_no_invitations)).setText(getString(R.string.no_invitations_yet_rematch, playAgainOpponentInfo.getPlayerName()));
                } else {
                    // Both empty branches send the same "NoInvitations" event; only the on-screen
                    // text and the spinner differ.
                    SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "NoInvitations","InvitationInbox", "NoInvitations", "NoInvitations");
                    ((TextView)invitationInboxView.findViewById(R.id.tv_no_invitations)).setText(getString(R.string.no_invitations_yet));
                    invitationInboxView.findViewById(R.id.ll_invitations).setVisibility(View.INVISIBLE);
                    invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful join closes the inbox, passing the join result and data on unchanged.
        // A cancelled join returns here with the listener still running.
        if (requestCode == 9014) {
            if (resultCode == RESULT_OK) {
                SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationRoomJoin","InvitationRoomJoin", "Joined", "Joined");
                setResult(resultCode, data);
                finish();
            }
        }
    }

    /**
     * super.onBackPressed is not called. The screen closes through leaveRoom(true), so back press
     * reports result 102 rather than RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationBackpressed","InvitationInbox", "BackPressed", "BackPressed");
        leaveRoom(true);
    }

    /**
     * Runs on every exit path, so the listener is notified however the screen closed. Because
     * isDestroyed() is true from here on, a late server-time response will not start a new scan.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationBackpressed","InvitationInbox", "Destroyed", "Destroyed");
        leaveRoom(false);
    }

}
