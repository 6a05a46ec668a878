/*
 * Runs a quick-match matchmaking screen that pairs the local player with an opponent. It first
 * shows a themed waiting room, then fetches server time and starts a joiner that queries rooms.
 * When the joiner reports no rooms, the screen switches to a creator that makes a room; when the
 * creator reports an empty room, it switches back to finding. Each switch bumps a join or create
 * counter, and both counters are handed to every new joiner and creator. A found match is cached
 * and returned with RESULT_OK and opponent extras. Failure, timeout, back and close return result
 * code 102.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreator;
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreatorCallback;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoinerCallback;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.MatchMakingLoaderView;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

public class QuickMatchActivity extends SDKActivity {
    /**
     * Key of an int extra read in onCreate; when absent, the client's defaultGameVariant() is
     * used.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";

    /**
     * Set in startQuickMatch before the waiting room is built, because showWaitingRoomView reads
     * its player name.
     */
    private User user;
    /**
     * Local player's info for gameVariant; its uid is compared with the room owner's uid to tell
     * which side of a room this device is on.
     */
    private PlayerInfo mPlayerInfo;

    private int gameVariant;
    private QuickMatchRoomCreator roomCreator;
    /**
     * Current joiner, or null when none is running; the server-time callback starts a joiner only
     * while this is null.
     */
    private QuickMatchRoomJoiner mMatcher;
    /**
     * Null until showWaitingRoomView runs; onMatchFound uses it for the opponent loader and to
     * post the delayed result.
     */
    private View waitingRoomView;


    /**
     * Starts at 1 and grows by one each time finding is restarted; passed with roomCreateIteration
     * to every joiner and creator.
     */
    private int roomJoinIteration = 1;
    /**
     * Starts at 0 and grows by one each time the joiner falls back to creating a room.
     */
    private int roomCreateIteration = 0;

    /**
     * Created lazily by roomCreatorCallback(), so every creator receives the same instance.
     */
    private QuickMatchRoomCreatorCallback roomCreatorCallback;
    private QuickMatchRoomJoinerCallback roomJoinerCallback;


    /**
     * Releases only one side: the creator if set, otherwise the joiner. The callbacks null the
     * field being abandoned before switching modes, so the active object is the one released.
     */
    private void leaveRoom(boolean exit) {
        if (roomCreator != null) {
            roomCreator.leaveRoom();
        } else if (mMatcher != null) {
            mMatcher.leaveRoom();
        }
        // Exit finishes with result code 102; onDestroy passes false because the activity is
        // already going away.
        if (exit) {
            setResult(102);
            finish();
        }
    }

    /**
     * Picks the opponent by uid. If the owner uid equals ours, this device owns the room and the
     * opponent is the joiner; otherwise the opponent is the owner.
     */
    private void onMatchFound(MatchRoom matchRoom) {
        PlayerInfo opponentInfo = matchRoom.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid())
                ? matchRoom.getJoinerPlayerInfo() : matchRoom.getOwnerPlayerInfo();
        ((MatchMakingLoaderView) waitingRoomView.findViewById(R.id.iv_player_two)).onMatchFound(opponentInfo.getImgUri());
        // Builds the result intent; room_owner and opponent_uid use the same owner check as above.
        Runnable matchFoundRunnable = new Runnable() {
            @Override
            public void run() {
                // Stores the room in MultiPlayerDataCache, which onCreate reset to null, before
                // the activity finishes.
                MultiPlayerDataCache.getInstance().setCurrentMatchRoom(QuickMatchActivity.this, matchRoom);
                Intent intent = new Intent();
                intent.putExtra("match_type", 1);
                intent.putExtra("match_room_id", matchRoom.getRoomId());
                if (matchRoom.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid())) {
                    intent.putExtra("opponent_uid", matchRoom.getJoinerPlayerInfo().getUid());
                    intent.putExtra("room_owner", true);
                } else {
                    intent.putExtra("opponent_uid", matchRoom.getOwnerPlayerInfo().getUid());
                    intent.putExtra("room_owner", false);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        // Posted on waitingRoomView with a 1500 ms delay, so the opponent image stays on screen
        // for that time before finish().
        waitingRoomView.postDelayed(matchFoundRunnable, 1500);
    }

    /**
     * Returns the cached callback if present, else creates and caches it.
     */
    private QuickMatchRoomCreatorCallback roomCreatorCallback() {
        if (roomCreatorCallback != null) return roomCreatorCallback;
        return roomCreatorCallback = new QuickMatchRoomCreatorCallback() {
            @Override
            public void onMatchFound(MatchRoom matchRoom) {
                QuickMatchActivity.this.onMatchFound(matchRoom);
            }

            @Override
            public void timeout() {
                // On timeout: sends an analytics event, shows a not-enough-players toast, and
                // exits with 102.
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "QuickMatchNoPlayers", "OnlineQuickMatch", "NoPlayers", "NoPlayers");
                Toast.makeText(QuickMatchActivity.this, R.string.sdk_not_enough_players, Toast.LENGTH_LONG).show();
                leaveRoom(true);
            }

            @Override
            public void emptyRoomExist() {
                // Cleared before restarting the search; otherwise leaveRoom would still target
                // this creator instead of the new joiner.
                QuickMatchActivity.this.roomCreator = null;
                // Example: after one fallback to creation (1, 1), this gives (2, 1) for the next
                // joiner.
                QuickMatchActivity.this.roomJoinIteration = QuickMatchActivity.this.roomJoinIteration + 1;
                startRoomFinding();
            }

            @Override
            public void onFail() {
                leaveRoom(true);
            }

            // Room rescans from the creator are ignored here.
            @Override
            public void rescanRooms(String ownerRoomId, java.util.List<MatchRoom> rooms) {
            }
        };
    }

    /**
     * Same lazy single-instance pattern as roomCreatorCallback().
     */
    private QuickMatchRoomJoinerCallback roomJoinerCallback() {
        if (roomJoinerCallback != null) return roomJoinerCallback;
        return roomJoinerCallback = new QuickMatchRoomJoinerCallback() {
            @Override
            public void onMatchFound(MatchRoom matchRoom) {
                QuickMatchActivity.this.onMatchFound(matchRoom);
            }

            // A joiner enters someone else's room, so the owner is the opponent whose name is
            // shown, with a connecting status.
            @Override
            public void onPlayerFound(MatchRoom matchRoom) {
                ((TextView) findViewById(R.id.tv_player_two)).setText(matchRoom.getOwnerPlayerInfo().getPlayerName());
                ((TextView) findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);
            }

            @Override
            public void noRoomsAvailable() {
                // Cleared so leaveRoom releases the creator about to be made, not this joiner.
                QuickMatchActivity.this.mMatcher = null;
                // The text reset is posted through runOnUiThread, so it runs on the main thread
                // whichever thread delivers this callback.
                QuickMatchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) QuickMatchActivity.this.findViewById(R.id.tv_player_two)).setText(R.string.sdk_auto_pick);
                        ((TextView) QuickMatchActivity.this.findViewById(R.id.tv_status_two)).setText(R.string.sdk_searching);
                    }
                });
                // Example: the first fallback moves roomCreateIteration from 0 to 1 while
                // roomJoinIteration stays 1.
                QuickMatchActivity.this.roomCreateIteration = QuickMatchActivity.this.roomCreateIteration + 1;
                startRoomCreation();
            }

            @Override
            public void onFail() {
                leaveRoom(true);
            }

            // Restarts finding with a fresh joiner; the field is cleared first so the server-time
            // guard lets a new joiner start.
            @Override
            public void queryAgain() {
                QuickMatchActivity.this.mMatcher = null;
                // Example: roomJoinIteration goes from 1 to 2 for the new joiner.
                QuickMatchActivity.this.roomJoinIteration = QuickMatchActivity.this.roomJoinIteration + 1;
                startRoomFinding();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);

        setupSystemBarBehavior();
        // Clears any previously cached match room so a stale room is not read later.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, null);

        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant());

        // Matchmaking starts only if validate() passes; when not logged in, the sign-in popup is
        // shown and onSignInSuccess starts the match later.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                startQuickMatch();
            } else {
                showSignInOptionPopup(Boolean.TRUE);
            }
        }

        // Sent on every create, whichever branch ran.
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_QuickMatch", "OnlineQuickMatch", "SV_QuickMatch", "SV_QuickMatch");
    }

    /**
     * Inflates the waiting room without attaching it, themes every view from theme, then adds it
     * to rootView at the end. Requires user to be set.
     */
    private void showWaitingRoomView() {
        ViewGroup rootView = rootView();
        waitingRoomView = getLayoutInflater().inflate(R.layout.invite_waiting_room, rootView, false);
        waitingRoomView.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));
        waitingRoomView.findViewById(R.id.cl_top).setBackground(getResources().getDrawable(theme.toolbarBGSmall));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) waitingRoomView.findViewById(R.id.tv_connecting)).setText(getResources().getString(R.string.sdk_online_mode));

        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        // Both player cards use the same primary card background.
        waitingRoomView.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));

        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));

        waitingRoomView.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));
        ((TextView) waitingRoomView.findViewById(R.id.tv_player_two)).setText(getResources().getString(R.string.sdk_auto_pick));

        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardSecondaryTextColor));

        waitingRoomView.findViewById(R.id.cl_share).setBackground(getResources().getDrawable(theme.waitingRoomShareCardBG));
        ((TextView) waitingRoomView.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) waitingRoomView.findViewById(R.id.tv_share_room)).setTextColor(getResources().getColor(theme.waitingRoomShareCardTextColor));

        waitingRoomView.findViewById(R.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_whatsapp)).setImageDrawable(getResources().getDrawable(theme.waitingRoomWhatsAppShare));
        ((ImageView) waitingRoomView.findViewById(R.id.iv_share)).setImageDrawable(getResources().getDrawable(theme.waitingRoomOtherShare));

        ((TextView) waitingRoomView.findViewById(R.id.tv_player)).setText(user.getPlayerName());

        // Ads load into the adView container inside the inflated layout.
        loadAds((LinearLayout) waitingRoomView.findViewById(R.id.adView));

        // The variant title and image come from the client callback and are shown only when the
        // client enables them.
        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            waitingRoomView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) waitingRoomView.findViewById(R.id.tv_game_variant)).setText(
                    SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant)
            );
            waitingRoomView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) waitingRoomView.findViewById(R.id.iv_game_variant)).setImageDrawable(
                    getResources().getDrawable(
                            SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)
                    )
            );
        }

        // Close leaves the room and exits with 102 before sending its analytics event.
        waitingRoomView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRoom(true);
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ConnectingClosed", "InvitationInbox", "Closed", "Closed");
            }
        });
        // The share card is hidden for quick match.
        waitingRoomView.findViewById(R.id.cl_share).setVisibility(View.GONE);
        rootView.addView(waitingRoomView);
    }

    /**
     * Order matters: user is needed by the waiting room, and iv_player is found through the
     * activity only after the waiting room is added. mPlayerInfo must be set before finding
     * starts.
     */
    private void startQuickMatch() {
        user = SelriVioSDK.getInstance().getUser();
        showWaitingRoomView();
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);
        SDKUiUtils.loadPlayerImage(((ImageView) findViewById(R.id.iv_player)), QuickMatchActivity.this, mPlayerInfo);
        startRoomFinding();
    }

    /**
     * Replaces roomCreator with a new creator that carries both iteration counters, then creates
     * the room.
     */
    private void startRoomCreation() {
        roomCreator = new QuickMatchRoomCreator(
                QuickMatchActivity.this,
                gameVariant,
                mPlayerInfo,
                roomCreatorCallback(),
                roomJoinIteration, roomCreateIteration);
        roomCreator.createRoom();
    }

    private void startRoomFinding() {
        SDKLoggingHelper.log("QuickMatchMaker", "findMatch");
        // Server time is fetched first and passed to the joiner. On failure only an analytics
        // event is sent, and no joiner is started.
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {
            @Override
            public void onSuccess(long serverTime) {
                SDKLoggingHelper.log("QuickMatchMaker", "serverTimeTable time fetched");
                // This guard stops a second joiner from starting while one already exists, and
                // any joiner once the activity is destroyed (onDestroy has already run leaveRoom).
                if (mMatcher == null && !isDestroyed()) {
                    mMatcher = new QuickMatchRoomJoiner(
                            QuickMatchActivity.this,
                            gameVariant,
                            mPlayerInfo, serverTime, roomJoinerCallback(),
                            roomJoinIteration,
                            roomCreateIteration);

                    SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ServerTimeSeccess", "OnlineQuickMatch", "Success", "Success");

                    mMatcher.queryRooms();
                }
            }

            @Override
            public void onFailed() {
                SDKAnalyticsCommon.sendCustomEvent(QuickMatchActivity.this, "ServerTimeFailed", "OnlineQuickMatch", "Failed", "Failed");
            }
        });
    }

    /**
     * Back leaves the room and exits with 102 instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        SDKAnalyticsCommon.sendCustomEvent(this, "QuickMatchBackpressed", "OnlineQuickMatch", "BackPressed", "BackPressed");
        leaveRoom(true);
    }

    /**
     * Releases whichever room object is active without setting a result.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKAnalyticsCommon.sendCustomEvent(this, "QuickMatchDestroyed", "OnlineQuickMatch", "Destroyed", "Destroyed");
        leaveRoom(false);
    }

    /**
     * Entry point after the sign-in popup from onCreate succeeds.
     */
    @Override
    public void onSignInSuccess() {
        startQuickMatch();
    }
}
