/*
 * Shows the signed-in player's pending friend-match invitations for one game variant and lets the
 * player accept or decline each. Once a user exists, showPendingInvitations themes the inbox and
 * reads the server time. Only then does it start an InvitationInboxListener, whose callbacks drive
 * updateInbox to rebuild the rows. Accepting a row calls joinRoom, which draws a waiting-room view
 * over the inbox and hands the room to an InvitationRoomJoiner; that joiner's startGame callback
 * returns the room as an OK result. The listener and joiner fields are shared with leaveRoom, and
 * onDestroy also calls it, so both are stopped however the activity ends.
 */
package com.selrivio.sdk.client.multiplayer.invitation.inbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.R;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKGoogleAdManager;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class InvitationInboxActivity extends SDKActivity {
    /**
     * Intent key for the game variant whose inbox is shown; when it is absent, the client's
     * default variant is used.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";
    /**
     * Created once the server time is known; being non-null also marks that the inbox scan has
     * already been started.
     */
    private InvitationInboxListener listener;
    /**
     * Set only after an invitation is accepted and null until then, which leaveRoom tolerates.
     */
    private InvitationRoomJoiner joiner;
    /**
     * Profile for the current gameVariant; its uid keys the inbox scan and the decline writes, and
     * joinRoom may replace it with the profile for the invitation's variant.
     */
    private PlayerInfo mPlayerInfo;
    private User user;
    private View invitationInboxView;
    /**
     * Non-null only when the launching intent named an opponent_uid that PlayWithFriendsCache
     * holds; it switches the empty-inbox message to the rematch text.
     */
    private PlayerInfo playAgainOpponentInfo;
    /**
     * Created only if the layout's ad container is visible, so every lifecycle hook checks it for
     * null.
     */
    private AdView adView;
    /**
     * Starts as the intent extra or the client default; joinRoom overwrites it with the accepted
     * room's variant when variants are shown.
     */
    private int gameVariant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant());
        // validate comes from SDKActivity; when it fails nothing is shown, but the analytics event
        // below is still sent.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                String opponentUid = getIntent().getStringExtra("opponent_uid");
                // Both checks are needed: an empty uid or a cache miss leaves
                // playAgainOpponentInfo null, and the generic empty message is used instead.
                if (!SDKUiUtils.isEmpty(opponentUid) && PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid) != null) {
                    playAgainOpponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid);
                }
                showPendingInvitations();
            } else {
                // In this case the inbox is built later, by onSignInSuccess, once sign-in
                // completes.
                showSignInOptionPopup(true);
            }
        }

        SDKAnalyticsCommon.sendCustomEvent(this, "SV_InvitationInbox", "InvitationInbox", "SV_InvitationInbox", "SV_InvitationInbox");

    }

    @Override
    public void onSignInSuccess() {
        // Same entry as the logged-in path in onCreate, so the inbox is only ever built after a
        // user exists.
        showPendingInvitations();
    }

    /**
     * Builds a waiting-room screen for the accepted invitation and starts joining it. The view is
     * added on top of the root, and the inbox stays beneath it. Player one is the local user and
     * player two is the room owner, shown as connecting until the joiner reports back.
     */
    private void joinRoom(final MatchRoom matchRoom) {
        ViewGroup rootView = rootView();
        View waitingRoomView = getLayoutInflater().inflate(R.layout.invite_waiting_room, rootView(), false);
        waitingRoomView.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.getBg()));
        waitingRoomView.findViewById(R.id.cl_top).setBackgroundColor(getResources().getColor(theme.getPrimaryColor()));
        waitingRoomView.findViewById(R.id.clTopBorder).setBackgroundColor(getResources().getColor(theme.getCardBorderColor()));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.getCloseBG()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        waitingRoomView.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.getPopupBG()));
        waitingRoomView.findViewById(R.id.bgPlayerOne).setBackground(getResources().getDrawable(theme.getPopupFG()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        // The vs badge reuses the layout's own GradientDrawable background, recoloured with the
        // theme stroke and fill, so that background must be a GradientDrawable for the cast to
        // succeed.
        GradientDrawable drawable = (GradientDrawable) waitingRoomView.findViewById(R.id.vs_bg).getBackground();
        drawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.border_05), getResources().getColor(theme.getPrimaryTextColor()));
        drawable.setColor(getResources().getColor(theme.getPrimaryColor()));
        waitingRoomView.findViewById(R.id.vs_bg).setBackground(drawable);
        waitingRoomView.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.getPopupBG()));
        waitingRoomView.findViewById(R.id.bgPlayerTwo).setBackground(getResources().getDrawable(theme.getPopupFG()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTypeface(theme.getTypeface());
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.getSecondaryTextColor()));
        // The share block is hidden on this screen.
        waitingRoomView.findViewById(R.id.cl_share).setVisibility(View.GONE);
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);
        // Closing here leaves the room and ends the activity with result 102, the same as pressing
        // back.
        waitingRoomView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "ConnectingClosed", "InvitationInbox", "Closed", "Closed");
                leaveRoom(true);
            }
        });

        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            waitingRoomView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(matchRoom.getOpponentGameVariant()));
            waitingRoomView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            // A missing or bad variant image is only logged; the title and the rest of the screen
            // still show.
            try {
                ((ImageView) waitingRoomView.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(matchRoom.getOpponentGameVariant())));
            } catch (Exception ex) {
                SDKLoggingHelper.logException(InvitationInboxActivity.class.getSimpleName(), ex);
            }
            // Switching mPlayerInfo and gameVariant to the invitation's variant makes the joiner
            // use the profile for that variant. For example, if the inbox was opened for variant 1
            // and the invitation is for variant 3, the joiner gets variant 3. Without variants
            // shown, the inbox's own values are kept.
            mPlayerInfo = SelriVioSDK.getInstance().userClient(this).getPlayerInfo(matchRoom.getOpponentGameVariant());
            gameVariant = matchRoom.getOpponentGameVariant();
        }

        rootView.addView(waitingRoomView);
        // The joiner is kept in a field so leaveRoom can stop it; a failure goes to onFail, which
        // closes with result 102.
        joiner = new InvitationRoomJoiner(gameVariant, mPlayerInfo, new InvitationRoomJoinerCallback() {
            @Override
            public void onFail() {
                InvitationInboxActivity.this.onFail();
            }

            @Override
            public void startGame(MatchRoom matchRoom) {
                MultiPlayerDataCache.getInstance().setCurrentMatchRoom(InvitationInboxActivity.this, matchRoom);
                // The result carries the room id, the variant, match type 2 and the owner's uid as
                // opponent_uid, which is the same key onCreate reads to set up a rematch.
                Intent intent = new Intent();
                intent.putExtra("match_room_id", matchRoom.getRoomId());
                intent.putExtra("match_game_variant", matchRoom.getOpponentGameVariant());
                intent.putExtra("match_type", 2);
                intent.putExtra("opponent_uid", matchRoom.getOwnerPlayerInfo().getUid());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        joiner.joinRoom(matchRoom);
    }


    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed", "InvitationInbox", "BackPressed", "BackPressed");
        leaveRoom(true);
    }

    /**
     * Stops the inbox scan and any join in progress, but leaves both fields set afterwards.
     * onDestroy passes closePage false because the activity is already finishing at that point.
     */
    private void leaveRoom(boolean closePage) {
        if (listener != null) {
            listener.leaveRoom();
        }
        if (joiner != null) {
            joiner.leaveRoom();
        }
        if (closePage) {
            // Result 102 sets leaving apart from the inbox close button's RESULT_CANCELED and from
            // a started game's RESULT_OK.
            setResult(102);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView exists only if the ad container was visible when the inbox was built.
        if (adView != null) {
            adView.a();
        }
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed", "InvitationInbox", "Destroyed", "Destroyed");
        // Runs after every exit, including startGame and the close button, so the listener and
        // joiner are still stopped; no result is set here, so any earlier one stands.
        leaveRoom(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same null guard as onDestroy: there is no banner before sign-in or when the ad container
        // is hidden.
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    /**
     * Shared failure path for listener errors, a cancelled server-time read and the joiner's
     * onFail.
     */
    private void onFail() {
        leaveRoom(true);
    }

    /**
     * Builds and themes the inbox view, sets up the optional banner and the close button, then
     * reads the server time. The InvitationInboxListener is created only inside that read, so
     * invitations are judged for expiry against server time rather than the device clock.
     */
    private void showPendingInvitations() {
        // user is kept in a field because joinRoom later shows its name as player one.
        user = SelriVioSDK.getInstance().getUser();
        ViewGroup rootView = rootView();
        invitationInboxView = getLayoutInflater().inflate(R.layout.invitation_inbox_view, rootView(), false);
        invitationInboxView.findViewById(R.id.clInvitationInboxRoot).setBackground(getResources().getDrawable(theme.getBg()));
        ((ProgressBar) invitationInboxView.findViewById(R.id.pb_loading)).getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(theme.getPrimaryTextColor()),
                        PorterDuff.Mode.SRC_IN);
        invitationInboxView.findViewById(R.id.cl_top).setBackgroundColor(getResources().getColor(theme.getPrimaryColor()));
        invitationInboxView.findViewById(R.id.clTopBorder).setBackgroundColor(getResources().getColor(theme.getCardBorderColor()));
        ((TextView) invitationInboxView.findViewById(R.id.tv_player)).setTypeface(theme.getTypeface());
        ((TextView) invitationInboxView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) invitationInboxView.findViewById(R.id.tv_player_hint)).setTypeface(theme.getTypeface());
        ((TextView) invitationInboxView.findViewById(R.id.tv_player_hint)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) invitationInboxView.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        ((TextView) invitationInboxView.findViewById(R.id.tv_title)).setTypeface(theme.getTypeface());
        ((ImageView) invitationInboxView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.getCloseBG()));
        ((TextView) invitationInboxView.findViewById(R.id.tv_no_invitations)).setTypeface(theme.getTypeface());
        ((TextView) invitationInboxView.findViewById(R.id.tv_no_invitations)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));

        // Whether a banner is created at all depends on the ad container's visibility in the
        // layout.
        if (invitationInboxView.findViewById(R.id.adView).getVisibility() == View.VISIBLE) {
            adView = SDKGoogleAdManager.initAdView(this);
            ((LinearLayout) invitationInboxView.findViewById(R.id.adView)).addView(adView);
            SDKGoogleAdManager.refreshAd(adView, this);
        }

        invitationInboxView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the inbox is a plain cancel; onDestroy then stops the scan.
                setResult(Activity.RESULT_CANCELED);
                SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationClosed", "InvitationInbox", "Closed", "Closed");
                finish();
            }
        });
        rootView.addView(invitationInboxView);
        ((TextView) invitationInboxView.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        // mPlayerInfo must be non-null here, because its image is loaded right away and its uid
        // keys the scan.
        mPlayerInfo = SelriVioSDK.getInstance().userClient(this).getPlayerInfo(gameVariant);
        SDKUiUtils.loadPlayerImage((ImageView) invitationInboxView.findViewById(R.id.iv_player), this, mPlayerInfo.getImgUri());
        // Write the server timestamp, then read it back to learn the current server time
        SDKRemoteDatabaseHelper.serverTimeTable().n(ServerValue.a);
        // The read may fire more than once; the null check on listener makes sure only one inbox
        // scan is ever started, and none once the activity is destroyed (onDestroy has already
        // run leaveRoom).
        SDKRemoteDatabaseHelper.serverTimeTable().b(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (listener == null && !isDestroyed()) {
                    // Only a positive server time is saved to pref_server_time, but the listener
                    // receives the value either way.
                    if ((Long) dataSnapshot.f() > 0L) {
                        PrefDao.saveLongVal(SelriVioSDK.getInstance().getAppContext(), "pref_server_time", ((Long) dataSnapshot.f()).longValue());
                    }

                    // The server time passed last becomes the listener's fixed reference point for
                    // expiry.
                    listener = new InvitationInboxListener(gameVariant, mPlayerInfo, new InvitationListenerCallback() {
                        @Override
                        public void onDataChange(List<MatchRoom> matchRooms) {
                            updateInbox(matchRooms);
                        }

                        @Override
                        public void onError() {
                            InvitationInboxActivity.this.onFail();
                        }
                    }, (Long) dataSnapshot.f());
                    // The field is set before the scan starts, so later server-time callbacks find
                    // it non-null and create no second listener.
                    listener.startScan();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Without a server time there is no inbox, so the activity closes with result 102.
                InvitationInboxActivity.this.onFail();
            }
        });
    }

    /**
     * Redraws the inbox from the listener's list, and again after a local decline. Each call
     * rebuilds the rows from scratch, so the list passed in must be the full current set. A null
     * or empty list shows the empty state instead.
     */
    private void updateInbox(final List<MatchRoom> matchRooms) {
        if (invitationInboxView != null) {
            if (matchRooms != null && matchRooms.size() > 0) {
                invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
                LinearLayout invitationsLayout = invitationInboxView.findViewById(R.id.ll_invitations);
                invitationsLayout.setVisibility(View.VISIBLE);
                invitationInboxView.findViewById(R.id.tv_no_invitations).setVisibility(View.INVISIBLE);
                // Clearing first stops rows from an earlier callback from being duplicated.
                invitationsLayout.removeAllViews();
                // Each row's click listeners capture that row's own matchRoom.
                for (final MatchRoom matchRoom : matchRooms) {
                    View invitationRow = getLayoutInflater().inflate(R.layout.invitation_row, invitationsLayout, false);
                    invitationRow.findViewById(R.id.clInvitationRoot).setBackground(getResources().getDrawable(theme.getCardPopupBG()));
                    invitationRow.findViewById(R.id.bgInvitation).setBackground(getResources().getDrawable(theme.getCardPopupFG()));
                    ((TextView) invitationRow.findViewById(R.id.tv_game_variant)).setTypeface(theme.getTypeface());
                    ((TextView) invitationRow.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
                    ((TextView) invitationRow.findViewById(R.id.tv_player)).setTypeface(theme.getTypeface());
                    ((TextView) invitationRow.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
                    ((TextView) invitationRow.findViewById(R.id.tv_decline)).setTypeface(theme.getTypeface());
                    ((TextView) invitationRow.findViewById(R.id.tv_decline)).setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
                    invitationRow.findViewById(R.id.bgDecline).setBackground(getResources().getDrawable(theme.getPopupBG()));
                    invitationRow.findViewById(R.id.tv_decline).setBackground(getResources().getDrawable(theme.getPopupFG()));
                    ((TextView) invitationRow.findViewById(R.id.tv_accept)).setTypeface(theme.getTypeface());
                    ((TextView) invitationRow.findViewById(R.id.tv_accept)).setTextColor(getResources().getColor(theme.getBtnTextColor()));
                    invitationRow.findViewById(R.id.tv_accept).setBackground(getResources().getDrawable(theme.getBtnBG()));

                    ((TextView) invitationRow.findViewById(R.id.tv_player)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
                    SDKUiUtils.loadPlayerImage((ImageView) invitationRow.findViewById(R.id.iv_player), this, matchRoom.getOwnerPlayerInfo().getImgUri());
                    // Decline passes null to this invitation's record, keyed by variant, player
                    // uid and room id. It then drops the room from the list and redraws, so
                    // declining the last invitation leads to the empty state. The listener builds
                    // a new ArrayList for each callback, so removing from it here is allowed.
                    invitationRow.findViewById(R.id.tv_decline).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationDeclined", "InvitationInbox", "InvitationDeclined", "InvitationDeclined");
                            SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, mPlayerInfo.getUid(), matchRoom.getRoomId()).n(null);
                            matchRooms.remove(matchRoom);
                            updateInbox(matchRooms);
                        }
                    });

                    invitationRow.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SDKAnalyticsCommon.sendCustomEvent(InvitationInboxActivity.this, "InvitationAccepted", "InvitationInbox", "InvitationAccepted", "InvitationAccepted");
                            // Accepting leaves the row in place; the waiting room is drawn over
                            // the inbox.
                            joinRoom(matchRoom);
                        }
                    });

                    // Shows the same variant title and image as the waiting room, only when the
                    // client enables variants.
                    if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
                        invitationRow.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
                        ((TextView) invitationRow.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(matchRoom.getOpponentGameVariant()));
                        invitationRow.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
                        try {
                            ((ImageView) invitationRow.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(matchRoom.getOpponentGameVariant())));
                        } catch (Exception ex) {
                            SDKLoggingHelper.logException(InvitationInboxActivity.class.getSimpleName(), ex);
                        }
                    }

                    invitationsLayout.addView(invitationRow);
                }
            } else {
                // With a known rematch opponent, the spinner stays visible next to a message
                // naming that opponent. Without one, the spinner is hidden and the generic text is
                // shown.
                if (playAgainOpponentInfo != null) {
                    // The NoInvitations event is sent on every empty redraw, including after the
                    // last invitation is declined.
                    SDKAnalyticsCommon.sendCustomEvent(this, "NoInvitations", "InvitationInbox", "NoInvitations", "NoInvitations");
                    invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
                    invitationInboxView.findViewById(R.id.tv_no_invitations).setVisibility(View.VISIBLE);
                    invitationInboxView.findViewById(R.id.ll_invitations).setVisibility(View.INVISIBLE);
                    ((TextView) invitationInboxView.findViewById(R.id.tv_no_invitations)).setText(getString(R.string.no_invitations_yet_rematch, playAgainOpponentInfo.getPlayerName()));
                } else {
                    SDKAnalyticsCommon.sendCustomEvent(this, "NoInvitations", "InvitationInbox", "NoInvitations", "NoInvitations");
                    invitationInboxView.findViewById(R.id.tv_no_invitations).setVisibility(View.VISIBLE);
                    ((TextView) invitationInboxView.findViewById(R.id.tv_no_invitations)).setText(getString(R.string.no_invitations_yet));
                    invitationInboxView.findViewById(R.id.ll_invitations).setVisibility(View.INVISIBLE);
                    invitationInboxView.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Contract with InvitationInboxListener: onDataChange gets the unexpired rooms, possibly an
     * empty list, and onError reports a cancelled inbox read.
     */
    interface InvitationListenerCallback {
        void onDataChange(List<MatchRoom> matchRooms);

        void onError();
    }
}
