/*
 * Screen that lets a signed-in player join a shared room whose id arrives in the launching intent.
 * onCreate checks the id and sign-in, then fetchRoom reads the room once and, if it is still open,
 * showRoomView draws a themed waiting screen and hands the room to a SharedRoomJoiner. The
 * joiner's callbacks end the screen: startGame caches the room and returns RESULT_OK with its id,
 * variant and type, while decline, failure, expiry, close and back all go through leaveRoom, which
 * makes the joiner leave and finishes with result code 102. onDestroy leaves without finishing, so
 * the joiner is released however the screen ends.
 */
package com.selrivio.sdk.client.multiplayer.invitation.sharedroom;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.R;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationInboxActivity;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.MatchMakingLoaderView;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class SharedRoomActivity extends SDKActivity {
    /**
     * Intent extra with the shared room id; an empty value makes onCreate finish at once.
     */
    public static final String EXTRA_MATCH_ROOM_ID = "room_id";
    private ViewGroup rootView;
    private AdView adView;
    /**
     * Null until showRoomView runs, so leaving before then only finishes the screen.
     */
    private SharedRoomJoiner joiner;
    private User user;
    private PlayerInfo mPlayerInfo;
    private String roomId;

    /**
     * The loader is inflated unattached and then added over rootView(); it is not removed, and
     * showRoomView adds the room view after it.
     */
    private void fetchRoom() {
        rootView = rootView();
        View searchView = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView,
                false);
        ProgressBar pbLoading = searchView.findViewById(R.id.pb_loading);
        pbLoading.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);

        // Swallow clicks while loading
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rootView.addView(searchView);

        DatabaseReference roomRef = SDKRemoteDatabaseHelper.getSharedMatchRoomRef(roomId);
        // A single read rather than a listener: the room is checked once here, and later changes
        // are up to SharedRoomJoiner.
        roomRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A screen already left or torn down joins nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (dataSnapshot.exists()) {
                    MatchRoom matchRoom = dataSnapshot.getValue(MatchRoom.class);
                    // Open only if nobody has requested or joined it; a room with toBeJoiner or
                    // joiner set, a snapshot that decodes to null, or a missing node all count as
                    // expired.
                    if (matchRoom != null && matchRoom.getToBeJoiner() == null &&
                            matchRoom.getJoinerPlayerInfo() == null) {
                        showRoomView(matchRoom);
                    } else {
                        roomExpired();
                    }
                } else {
                    roomExpired();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onFail();
            }
        });
    }

    /**
     * The finish flag lets onDestroy release the joiner without finishing again; every other exit
     * passes true and reports result code 102.
     */
    private void leaveRoom(boolean finish) {
        if (joiner != null) {
            joiner.leaveRoom();
        }
        if (finish) {
            setResult(102);
            finish();
        }
    }

    /**
     * Failure and expiry end the screen the same way, so the result code does not tell them apart.
     */
    private void onFail() {
        leaveRoom(true);
    }

    private void roomExpired() {
        leaveRoom(true);
    }

    private void showRoomView(MatchRoom mr) {
        user = SelriVioSDK.getInstance().getUser();
        // A player who opens their own room is sent out through onFail instead of joining it.
        if (mr.getOwnerPlayerInfo().getUid().equals(user.getUid())) {
            onFail();
            return;
        }
        // The joiner's player info is taken for the variant stored in the room, not a choice made
        // on this screen.
        mPlayerInfo = UserClient.INSTANCE.
                getPlayerInfo(mr.getOpponentGameVariant());
        rootView = rootView();
        View roomView = getLayoutInflater().inflate(R.layout.invite_waiting_room,
                rootView(), false);
        // The colours, drawables and fonts below all come from the inherited theme fields; each id
        // must exist in invite_waiting_room, or the call on the findViewById result fails.
        roomView.findViewById(R.id.clWaitingRoom).setBackground(
                getResources().getDrawable(theme.screenBG));

        roomView.findViewById(R.id.cl_top).setBackgroundColor(
                getResources().getColor(theme.primaryColor));
        roomView.findViewById(R.id.clTopBorder).setBackgroundColor(
                getResources().getColor(theme.cardBorderColor));
        ((ImageView) roomView.findViewById(R.id.iv_close)).setImageDrawable(
                getResources().getDrawable(theme.btnClose));
        ((TextView) roomView.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_connecting)).setTextColor(
                getResources().getColor(theme.primaryTextColor));
        ((TextView) roomView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_game_variant)).setTextColor(
                getResources().getColor(theme.primaryTextColor));


        roomView.findViewById(R.id.clPlayerOne).setBackground(
                getResources().getDrawable(theme.popupBG));
        roomView.findViewById(R.id.bgPlayerOne).setBackground(
                getResources().getDrawable(theme.popupFG));
        ((TextView) roomView.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_player)).setTextColor(
                getResources().getColor(theme.primaryTextColor));
        ((TextView) roomView.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_vs)).setTextColor(
                getResources().getColor(theme.primaryTextColor));
        roomView.findViewById(R.id.clPlayerTwo).setBackground(
                getResources().getDrawable(theme.popupBG));
        roomView.findViewById(R.id.bgPlayerTwo).setBackground(
                getResources().getDrawable(theme.popupFG));
        ((TextView) roomView.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_player_two)).setTextColor(
                getResources().getColor(theme.primaryTextColor));
        ((TextView) roomView.findViewById(R.id.tv_status_two)).setTypeface(
                theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_status_two)).setTextColor(
                getResources().getColor(theme.secondaryTextColor));


        roomView.findViewById(R.id.cl_share).setBackground(
                getResources().getDrawable(theme.secondaryPopupBG));
        roomView.findViewById(R.id.bgShare).setBackground(
                getResources().getDrawable(theme.popupFG));
        ((TextView) roomView.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) roomView.findViewById(R.id.tv_share_room)).setTextColor(
                getResources().getColor(theme.primaryTextColor));

        // The cast holds only while vs_bg's background is a GradientDrawable; any other drawable
        // there throws ClassCastException.
        GradientDrawable vsBg = (GradientDrawable) roomView.findViewById(R.id.vs_bg).
                getBackground(); // restyle the view's existing background drawable
        vsBg.setStroke(getResources().getDimensionPixelOffset(R.dimen.border_05),
                getResources().getColor(theme.primaryTextColor));
        vsBg.setColor(getResources().getColor(theme.primaryColor));
        roomView.findViewById(R.id.vs_bg).setBackground(vsBg);

        ((TextView) roomView.findViewById(R.id.tv_player)).setText(user.getPlayerName());

        // The local player fills the first slot and the room owner the second, with the owner's
        // status showing the connecting text while the joiner works.
        SDKUiUtils.loadPlayerImage((ImageView) roomView.findViewById(R.id.iv_player), this,
                user.getPlayerImg());
        ((MatchMakingLoaderView) roomView.findViewById(R.id.iv_player_two)).onMatchFound(
                mr.getOwnerPlayerInfo().getImgUri());

        ((TextView) roomView.findViewById(R.id.tv_player_two)).setText(
                mr.getOwnerPlayerInfo().getPlayerName());
        ((TextView) roomView.findViewById(R.id.tv_status_two)).
                setText(R.string.sdk_connecting_text);

        // Closing logs an analytics event, then leaves the room and finishes with result code 102.
        roomView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(
                        SharedRoomActivity.this,
                        "ConnectingClosed",
                        "InvitationInbox",
                        "Closed", "Closed");
                leaveRoom(true);
            }
        });

        // The variant title and image come from the host app's client callback and are shown only
        // when the client enables them.
        boolean showGameVariant = SelriVioSDK.getInstance().getClient().showGameVariant();
        if (showGameVariant) {
            roomView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) roomView.findViewById(R.id.tv_game_variant))
                    .setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(
                            mr.getOpponentGameVariant()));
            roomView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);

            // A bad image resource id is caught and logged, so the waiting room still appears
            // without the image.
            try {
                ((ImageView) roomView.findViewById(R.id.iv_game_variant))
                        .setImageDrawable(getResources().getDrawable(
                                SelriVioSDK.getInstance().getClientCallback()
                                        .gameVariantImage(mr.getOpponentGameVariant())));
            } catch (Exception e) {
                SDKLoggingHelper.logException(
                        InvitationInboxActivity.class.getSimpleName(), e);
            }
        }

        // The joining side gets no share button, so the share card is hidden.
        roomView.findViewById(R.id.cl_share).setVisibility(View.GONE);
        rootView.addView(roomView);

        // The joiner is created only after the waiting view is attached, and it joins with the id
        // from the intent rather than the id inside the fetched room.
        joiner = new SharedRoomJoiner(mr, mPlayerInfo, new SharedRoomJoinerCallback() {
            @Override
            public void declined() {
                onFail();
            }

            @Override
            public void onFail() {
                SharedRoomActivity.this.onFail();
            }

            @Override
            public void startGame(MatchRoom matchRoom) {
                // The room is cached before the result is set and the screen finishes, so it is in
                // place when the caller gets RESULT_OK; the extras carry its id and variant.
                MultiPlayerDataCache.getInstance().setCurrentMatchRoom(
                        SharedRoomActivity.this, matchRoom);
                Intent data = new Intent();
                data.putExtra("match_room_id", matchRoom.getRoomId());
                data.putExtra("match_game_variant", matchRoom.getOpponentGameVariant());
                data.putExtra("match_type", 2);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        joiner.joinRoom(roomId);
    }

    /**
     * Back does not call super; leaveRoom finishes the screen itself after the joiner leaves.
     */
    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed",
                "InvitationInbox", "BackPressed", "BackPressed");
        leaveRoom(true);
    }

    /**
     * setContentView has to run before any rootView() call; the analytics event at the end is sent
     * whether or not validation and sign-in succeed, but not when the id is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        roomId = getIntent().getStringExtra(EXTRA_MATCH_ROOM_ID);
        if (SDKUiUtils.isEmpty(roomId)) {
            finish();
            return;
        }

        // If validate() returns false, nothing is fetched here.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                fetchRoom();
            } else {
                // Without sign-in the popup is shown, and onSignInSuccess starts the fetch
                // afterwards.
                showSignInOptionPopup(true);
            }
        }

        SDKAnalyticsCommon.sendCustomEvent(
                this,
                "SV_InvitationInbox", "InvitationInbox", "SV_InvitationInbox",
                "SV_InvitationInbox");
    }

    /**
     * Releases the ad view and the joiner without calling finish, since the screen is already
     * being torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        SDKAnalyticsCommon.sendCustomEvent(this, "InvitationBackpressed",
                "InvitationInbox", "Destroyed", "Destroyed");
        leaveRoom(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onSignInSuccess() {
        fetchRoom();
    }
}
