/*
 * Builds the intents that open the SDK's multiplayer screens, and starts or resumes online games
 * for the given activity. Every screen intent targets SdkNavHostActivity with a start_route extra
 * built by the matching screen's routeFor. Overloads without a variant fall back to the client's
 * default game variant. Play-again requests are routed by match type, opponent and room ownership.
 * Starting a game picks a gameplay manager from the bot flag and both players' SDK versions. The
 * game actions return null or do nothing when OnlineGameGate reports no support.
 */
package com.selrivio.sdk.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen;
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen;
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomScreen;
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen;
import com.selrivio.sdk.callback.GamePlayCallback;
import com.selrivio.sdk.client.league.SdkNavHostActivity;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV4;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerInterface;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV2;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV5;
import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;

import unnamed.JsonConverter;

public class RealTimeMultiplayerClient {
    /**
     * Serves as the context for every intent and also launches screens directly in the resolve
     * methods.
     */
    private final Activity activity;

    public RealTimeMultiplayerClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * With an opponent uid in the bundle, opens the create-room route for that opponent, passing
     * -1 and true as its further arguments. A null bundle or an empty uid opens the social route
     * with 3 as its second argument instead.
     */
    private Intent getInviteOpponentWaitingRoomScreenIntent(Bundle input, int gameVariant) {
        String opponentUid = (input != null) ? input.getString("opponent_uid") : null;
        Intent intent = new Intent(activity, SdkNavHostActivity.class);
        if (opponentUid != null && !opponentUid.isEmpty()) {
            intent.putExtra("start_route",
                    CreateRoomScreen.Companion.routeFor(gameVariant, opponentUid, -1, true));
        } else {
            intent.putExtra("start_route",
                    SocialScreen.Companion.routeFor(gameVariant, 3));
        }
        return intent;
    }

    public Intent getInvitationInboxIntent() {
        return getInvitationInboxIntent(SelriVioSDK.getInstance().getClient().defaultGameVariant());
    }

    public Intent getInvitationInboxIntent(int gameVariant) {
        return getInvitationInboxIntent(null, gameVariant);
    }

    public Intent getInvitationInboxIntent(Bundle input, int gameVariant) {
        // A null bundle gives a null opponent uid, which routeFor receives as is.
        String opponentUid = (input != null) ? input.getString("opponent_uid") : null;
        Intent intent = new Intent(activity, SdkNavHostActivity.class);
        intent.putExtra("start_route",
                InvitationInboxScreen.Companion.routeFor(gameVariant, opponentUid));
        return intent;
    }

    public Intent getOnlineQuickMatchIntent() {
        return getOnlineQuickMatchIntent(SelriVioSDK.getInstance().getClient().defaultGameVariant());
    }

    public Intent getOnlineQuickMatchIntent(int gameVariant) {
        Intent intent = new Intent(activity, SdkNavHostActivity.class);
        intent.putExtra("start_route",
                QuickMatchScreen.Companion.routeFor(gameVariant));
        return intent;
    }

    /** requestCode: 9013 joins a shared room by its code, 9014 accepts an invitation's room. */
    public Intent getJoinRoomIntent(int requestCode) {
        // The room code is null here, so the join screen opens without a preset room.
        return getJoinRoomIntent(requestCode, null);
    }

    public Intent getJoinRoomIntent(int requestCode, String roomCode) {
        return getJoinRoomIntent(requestCode, roomCode,
                SelriVioSDK.getInstance().getClient().defaultGameVariant());
    }

    public Intent getJoinRoomIntent(int requestCode, String roomCode, int gameVariant) {
        Intent intent = new Intent(activity, SdkNavHostActivity.class);
        intent.putExtra("start_route",
                JoinRoomScreen.Companion.routeFor(requestCode, roomCode, gameVariant));
        return intent;
    }

    /** A shared room's link or code: the join screen opens on that room. */
    public Intent getSharedRoomIntent(String roomId) {
        // Passes the id as the room code under the client's default game variant.
        return getJoinRoomIntent(9013, roomId);
    }

    /** Play with friends: pick a friend to invite, or share a room. */
    public Intent getSelectOpponentsIntent(int gameVariant) {
        // With no bundle, the helper always takes its social-screen branch, never the create-room
        // one.
        return getInviteOpponentWaitingRoomScreenIntent(null, gameVariant);
    }

    public Intent getSocialScreenIntent() {
        Intent intent = new Intent(activity, SdkNavHostActivity.class);
        intent.putExtra("start_route",
                SocialScreen.Companion.routeFor(4));
        return intent;
    }

    public boolean hasResumableV5Game() {
        if (!OnlineGameGate.isSupported()) return false;
        // Only the presence of a non-empty saved value is checked here; whether it parses into a
        // usable room is left to resumeV5Game.
        String senderType = PrefDao.getStringVal(activity, "pref_last_saved_game_v5");
        return senderType != null && !senderType.isEmpty();
    }

    public GamePlayManagerInterface resumeV5Game(GamePlayCallback gamePlayListener) {
        if (!OnlineGameGate.isSupported()) return null;

        try {
            String senderType = PrefDao.getStringVal(activity, "pref_last_saved_game_v5");
            User user = SelriVioSDK.getInstance().getUser();
            if (senderType != null && !senderType.isEmpty() && user != null) {
                // The saved string is parsed as JSON into a MatchRoom; any exception from parsing
                // or starting is logged below and null is returned.
                MatchRoom matchRoom = (MatchRoom) new JsonConverter().fromJson(MatchRoom.class, senderType);
                if (matchRoom != null && matchRoom.getGameId() != null && !matchRoom.getGameId().isEmpty()) {
                    // The trailing true is passed only on this resume path; the constructions in
                    // startGame leave it out.
                    GamePlayManagerV5 gamePlayManagerV5 = new GamePlayManagerV5(activity, user.getUid(), matchRoom, gamePlayListener, true);
                    gamePlayManagerV5.startGame();
                    return gamePlayManagerV5;
                } else {
                    // A saved room without a game id is cleared, so later hasResumableV5Game calls
                    // return false.
                    PrefDao.saveStringVal(activity, "pref_last_saved_game_v5", null);
                    return null;
                }
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException("RealTimeMultiplayerClient", e);
        }
        // Also reached when nothing is saved or no user is signed in; in those cases the saved
        // value is left in place.
        return null;
    }

    public void rejectInvitation(String opponent) {
        rejectInvitation(SelriVioSDK.getInstance().getClient().defaultGameVariant(), opponent);
    }

    public void rejectInvitation(int gameVariant, String opponent) {
        if (OnlineGameGate.isSupported()) {
            User user = SelriVioSDK.getInstance().getUser();
            if (user != null) {
                // Clears the friends match-room record for this user and opponent by writing null;
                // without a signed-in user nothing is written.
                SDKRemoteDatabaseHelper
                        .friendsMatchRoomRecord(gameVariant, user.getUid(),
                                opponent)
                        .setValue(null);
            }
        }
    }

    public void resolveMatchAgainRequest(Intent intent) {
        resolveMatchAgainRequest(intent,
                SelriVioSDK.getInstance().getClient().defaultGameVariant());
    }

    public void resolveMatchAgainRequest(Intent intent, int gameVariant) {
        if (!OnlineGameGate.isSupported()) return;
        // A missing match_type defaults to 1, which opens quick match; any other value goes
        // through the friend play-again routing.
        int matchType = intent.getIntExtra("match_type", 1);
        if (matchType == 1) {
            activity.startActivity(getOnlineQuickMatchIntent(gameVariant));
        } else {
            resolvePlayAgainRequest(intent, gameVariant);
        }
    }

    public void resolvePlayAgainRequest(Intent intent) {
        resolvePlayAgainRequest(intent,
                SelriVioSDK.getInstance().getClient().defaultGameVariant());
    }

    public void resolvePlayAgainRequest(Intent intent, int gameVariant) {
        if (!OnlineGameGate.isSupported()) return;
        int matchType = intent.getIntExtra("match_type", 1);
        String opponentUid = intent.getStringExtra("opponent_uid");
        // Without an opponent uid, or later without a stored recent-player record, falls back to
        // quick match.
        if (opponentUid == null || opponentUid.isEmpty()) {
            activity.startActivity(getOnlineQuickMatchIntent(gameVariant));
            return;
        }

        RecentPlayerInfo recentPlayerInfo = PlayerDao.recentPlayerInfo(opponentUid);
        if (recentPlayerInfo == null) {
            activity.startActivity(getOnlineQuickMatchIntent(gameVariant));
            return;
        }

        // The opponent's player info is put into the shared PlayWithFriendsCache before the next
        // screen is launched.
        PlayWithFriendsCache.getInstance().addPlayerInfo(recentPlayerInfo.buildPlayerInfo());

        // For type 1, room owners reopen the waiting room and joiners open the inbox; type 2
        // always opens the inbox; any other type reopens the waiting room. The incoming extras,
        // including opponent_uid, are passed on, so match_type 3 with opponent_uid "u1" reaches
        // the create-room route for "u1".
        if (matchType == 1) {
            boolean creator = intent.getBooleanExtra("room_owner", false);
            if (creator) {
                activity.startActivity(getInviteOpponentWaitingRoomScreenIntent(intent.getExtras(), gameVariant));
            } else {
                activity.startActivity(getInvitationInboxIntent(intent.getExtras(), gameVariant));
            }
        } else if (matchType == 2) {
            activity.startActivity(getInvitationInboxIntent(intent.getExtras(), gameVariant));
        } else {
            activity.startActivity(getInviteOpponentWaitingRoomScreenIntent(intent.getExtras(), gameVariant));
        }

    }

    public GamePlayManagerInterface startGame(String matchRoomId,
                                              GamePlayCallback gamePlayListener) {
        if (!OnlineGameGate.isSupported()) return null;
        User user = SelriVioSDK.getInstance().getUser();
        // The room is looked up by id in MultiPlayerDataCache; when it is absent, null is returned
        // and no manager is built.
        MatchRoom matchRoom = MultiPlayerDataCache
                .getInstance().getCurrentMatchRoom(activity, matchRoomId);
        if (matchRoom != null) {
            GamePlayManagerInterface gamePlayManagerInterface;
            // Player type 4 marks a bot opponent
            if (matchRoom.getJoinerPlayerInfo() != null && matchRoom.getJoinerPlayerInfo().getPlayerType() == 4) {

                // For a bot, 116 is passed for both players in place of real SDK versions, and the
                // result chooses the V5 or V4 bot manager.
                if (SelriVioSDK.getInstance().getClient().isGamePlayV5Game(116, 116)) {
                    gamePlayManagerInterface = new BotGamePlayManagerV5(activity, user.getUid(), matchRoom, gamePlayListener);
                } else {
                    gamePlayManagerInterface = new BotGamePlayManagerV4(activity, user.getUid(), matchRoom, gamePlayListener);
                }
            } else {
                // For a human opponent, V5 is used when isGamePlayV5Game accepts both players' SDK
                // versions; otherwise GamePlayManagerV2 is built, whatever the versions are.
                if (SelriVioSDK.getInstance().getClient().isGamePlayV5Game(matchRoom.getOwnerPlayerInfo().getSdkVersion(),
                        matchRoom.getJoinerPlayerInfo().getSdkVersion())) {
                    gamePlayManagerInterface = new GamePlayManagerV5(activity, user.getUid(), matchRoom, gamePlayListener);
                } else if (matchRoom.getOwnerPlayerInfo().getSdkVersion() >= 110 && matchRoom.getJoinerPlayerInfo().getSdkVersion() >= 110) {
                    gamePlayManagerInterface = new GamePlayManagerV2(activity, user.getUid(), matchRoom, gamePlayListener);
                } else if (matchRoom.getOwnerPlayerInfo().getSdkVersion() >= 76 && matchRoom.getJoinerPlayerInfo().getSdkVersion() >= 76) {
                    gamePlayManagerInterface = new GamePlayManagerV2(activity, user.getUid(), matchRoom, gamePlayListener);
                } else {
                    gamePlayManagerInterface = new GamePlayManagerV2(activity, user.getUid(), matchRoom, gamePlayListener);
                }
            }

            // The manager is started before it is returned, so callers receive a game already in
            // progress.
            gamePlayManagerInterface.startGame();
            return gamePlayManagerInterface;
        }
        return null;
    }
}
