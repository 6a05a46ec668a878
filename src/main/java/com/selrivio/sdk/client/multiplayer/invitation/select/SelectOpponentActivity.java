/*
 * Lets a signed-in player pick an opponent for a private match, then waits in a room until that
 * opponent joins and hands the match room back to the caller. onCreate either goes straight to an
 * invitation for a cached rematch opponent or builds the friends screen. On that screen the
 * game-friend, Facebook-friend, recent-player and search lists all lead to onOpponentSelect, while
 * the create and join buttons lead to a shareable room with a random eight-digit code or to a
 * separate join screen. Every screen is an overlay added to one root view, so rootView, searchView
 * and the list adapters are shared state that the redraw methods reuse. A joined opponent ends in
 * onMatchFound with RESULT_OK; failure, expiry, the close buttons and back with no search panel
 * open all go through finishActivity, which leaves any created room and returns result 102.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.R;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreator;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreatorCallback;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.SharableRoomCreator;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.SharableRoomCreatorCallback;
import com.selrivio.sdk.client.signin.FBSignInHelper;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.Friend;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.MatchMakingLoaderView;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKGoogleAdManager;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * theme, rootView(), validate(), showSignInOptionPopup and mFBCallbackManager are used here but
 * not declared in this class, so they are inherited. The screen is driven by the views it adds to
 * rootView rather than by a fixed layout: activity_sdk is only the container.
 */
public class SelectOpponentActivity extends SDKActivity {
    /**
     * Intent extra read in onCreate; when it is absent the client's defaultGameVariant() is used,
     * and the resulting value is passed to both room creators, to the share texts and to the
     * variant title and image.
     */
    public static final String EXTRA_GAME_VARIANT = "game_variant";

    /**
     * Non-null exactly while the player search overlay is open: showPlayerSearchView sets it and
     * hidePlayerSearchView clears it. onBackPressed, searchPlayers and the search text watcher
     * test it, so late query results or keystrokes after the overlay closes do not touch detached
     * views.
     */
    private View searchView;
    /**
     * The inflated friends screen; the populate methods look up all of their views inside it, so
     * they must run only after showFriendsListView has inflated it.
     */
    private View friendsListView;

    /**
     * Container every overlay is added to and removed from. showFriendsListView and
     * onOpponentSelect assign it; onRoomCreate, onRoomJoinClick, showPlayerSearchView and the
     * loaders read the field, so one of those two must have run first.
     */
    private ViewGroup rootView;

    /**
     * Last accepted room-code text, at most 8 characters; the join popup's watcher puts it back
     * into the field when an edit would make the text longer.
     */
    private String enteredRoomId = "";
    /**
     * Created on the first non-empty game-friends draw and then fed new lists, so the RecyclerView
     * keeps a single adapter across redraws.
     */
    private GameFriendsListAdapter gameFriendsListAdapter;
    /**
     * Lives only as long as one search overlay: hidePlayerSearchView sets it back to null so the
     * next overlay gets a fresh adapter bound to its own RecyclerView.
     */
    private PlayerSearchAdapter playerSearchAdapter;
    /**
     * Created on the first non-empty Facebook friends list and updated in place on later draws.
     */
    private FBFriendsListAdapter fbFriendsListAdapter;
    /**
     * Set only in the rematch path of onCreate; when non-null, onOpponentSelect shows the rematch
     * wording in the share panel instead of the plain invitation wording.
     */
    private PlayerInfo playAgainOpponentInfo;

    /**
     * Selected game variant, fixed for the life of the screen once onCreate reads it.
     */
    private int gameVariant;
    /**
     * Set by onOpponentSelect for a direct invitation; finishActivity calls leaveRoom on it when
     * it is non-null.
     */
    private InvitationRoomCreator roomCreator;
    /**
     * Set by onRoomCreate for a shareable room; finishActivity calls leaveRoom on it, and its
     * roomShareUrl() and roomId() build the share text.
     */
    private SharableRoomCreator sharingRoomCreator;

    /**
     * Text of the current player search, lowercased by the search button before it gets here; it
     * bounds the prefix range of the player query.
     */
    private String currentSearchString;

    /**
     * Signed-in SDK user, read from SelriVioSDK in showFriendsListView or in the rematch path of
     * onCreate; its uid keys the friends-list records and is excluded from search results.
     */
    private User user;

    /**
     * Last banner created by any of the three screens; onPause, onResume and onDestroy forward to
     * it when it is non-null.
     */
    private AdView adView;

    /**
     * This player's info for the selected variant, from UserClient; it is sent as the inviting
     * player's info and is the base for the Facebook-named variant used with Facebook friends.
     */
    private PlayerInfo mPlayerInfo;

    /**
     * Records info as a game friend in two places: the in-memory cache at once, and a Firestore
     * friend document once a server time has been read. The time comes from writing
     * ServerValue.TIMESTAMP to the shared server-time node and then reading that node once. The
     * read value is also kept in preferences under "pref_server_time".
     */
    private void addToFriends(PlayerInfo info) {
        PlayWithFriendsCache.getInstance().addGameFriend(info);
        // The placeholder is resolved to the server's clock, so the value read back below is a
        // server-side time rather than the device's clock.
        SDKRemoteDatabaseHelper.serverTimeTable().setValue(ServerValue.TIMESTAMP);//put time stamp value
        SDKRemoteDatabaseHelper.serverTimeTable().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Only a positive time is stored in preferences; the friend document below is
                // written with the value either way.
                if (((Long) snapshot.getValue()) > 0) {
                    PrefDao.saveLongVal(SelriVioSDK.getInstance().getAppContext(), "pref_server_time", (Long) snapshot.getValue());
                }

                // One document per friend, under the current user's uid and keyed by the friend's
                // uid, so adding the same friend again overwrites the earlier record with the new
                // time instead of duplicating it.
                SDKRemoteDatabaseHelper.friendsListRecord(user.getUid())
                        .document(info.getUid())
                        .set(new Friend(info.getUid(), (Long) snapshot.getValue()));
            }

            // On a cancelled read no Firestore record is written, while the cache entry added at
            // the top of the method stays.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Finds an unused eight-digit code for a shareable room and opens the room under it. A
     * candidate that is already in previousIds is redrawn locally; the rest are checked against
     * the shared match-room path. A free code reveals the share panel with the code, creates the
     * room, records the code and removes the loader that onRoomCreate put on top; a taken code
     * starts the whole step again with the same list.
     */
    private void createSharableRoom(View view, View loader, List<String> previousIds) {
        String uuid = generateRoomId();
        // Rejects codes already tried in this screen before any network lookup; previousIds starts
        // empty in onRoomCreate.
        while (previousIds.contains(uuid)) {
            uuid = generateRoomId();
        }
        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomStarted", "InviteFriends", "CreateRoomStarted", "CreateRoomStarted");
        String finalUuid = uuid;
        // A single read, not a subscription: the answer is whether a room already exists at this
        // code right now, and nothing more is heard from this path afterwards.
        SDKRemoteDatabaseHelper.getSharedMatchRoomRef(uuid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled lookup goes through onFail, so the screen finishes with result 102.
                onFail();
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomCancelled", "InviteFriends", "CreateRoomCancelled", "CreateRoomCancelled");

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A screen already torn down creates no room: onDestroy has already left it.
                if (isDestroyed()) {
                    return;
                }
                // No data at the path means the code is free. Reveal, creation and loader removal
                // happen together here, so the player sees the code only once the room is being
                // created under it.
                if (!snapshot.exists()) {
                    SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomFinished", "InviteFriends", "Collision_" + previousIds.size(), "UniqueRoomId_" + finalUuid);
                    // cl_share was set INVISIBLE in onRoomCreate; it becomes visible only here,
                    // once a code is settled.
                    view.findViewById(R.id.cl_share).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.private_room_heading_with_room_code) + finalUuid);
                    // sharingRoomCreator was built in onRoomCreate before this lookup began, so it
                    // is non-null by the time the callback arrives.
                    sharingRoomCreator.createRoom(finalUuid);
                    previousIds.add(finalUuid);
                    loader.setVisibility(View.GONE);
                    // The loader was blocking touches on the waiting room; removing it lets the
                    // share and close buttons receive taps.
                    rootView.removeView(loader);
                } else {
                    // The code is taken, so the lookup repeats with a new random code; each retry
                    // is another network round trip.
                    createSharableRoom(view, loader, previousIds);
                }
            }
        });
    }

    /**
     * Builds a random eight-digit decimal code with no leading zero. staticPart is 10^7 =
     * 10,000,000 and randomPart is 90,000,000, so the value is 10,000,000 plus a number from 0 to
     * 89,999,999: nextInt returning 0 gives "10000000" and 89,999,999 gives "99999999". The
     * largest value stays well within int range. Eight digits matches the length the join popup
     * requires.
     */
    private String generateRoomId() {
        int roomLength = 8;
        int staticPart = (int) Math.pow(10, roomLength - 1);
        int randomPart = staticPart * 9;
        int uuid = staticPart + new Random().nextInt(randomPart);

        return "" + uuid;
    }

    /**
     * Closes the soft keyboard for the window holding etSearch; any exception is logged and
     * swallowed so a keyboard problem never interrupts a search or close.
     */
    private void hideKeyBoard(EditText etSearch) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        } catch (Exception e) {
            SDKLoggingHelper.logException(SelectOpponentActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Removes the search overlay and forgets its adapter. Clearing searchView is what makes
     * pending search results and text changes skip their UI work, and is what makes onBackPressed
     * fall through to finishing the screen.
     */
    private void hidePlayerSearchView() {
        if (searchView != null) {
            rootView.removeView(searchView);
            searchView = null;
            playerSearchAdapter = null;
        }
    }

    /**
     * Leaves any invitation room that onOpponentSelect created and any shareable room that
     * onRoomCreate created. The screen finishes with result 102 only when finish is true.
     * onDestroy passes false, so the room is left without finishing the activity a second time.
     */
    private void finishActivity(boolean finish) {
        if (roomCreator != null) {
            roomCreator.leaveRoom();
        }
        if (sharingRoomCreator != null) {
            sharingRoomCreator.leaveRoom();
        }
        if (finish) {
            setResult(102);
            finish();
        }
    }

    /**
     * Shared failure exit for the room-code lookup and the friend-id fetch: the screen finishes
     * with result 102 and any created room is left.
     */
    private void onFail() {
        finishActivity(true);
    }

    /**
     * Invites a Facebook friend. When the cache already maps the Facebook id to a player, the
     * invitation starts at once; otherwise a click-swallowing loader covers the screen while the
     * player document for that Facebook id is fetched. In both cases this player is sent as the
     * variant that carries the Facebook name. Any failure, an empty result or a document that maps
     * to no user only removes the loader, with no message, leaving the friends screen usable.
     */
    private void onFbFriendSelect(FBFriend fbFriend) {
        PlayerInfo playerInfo = PlayWithFriendsCache.getInstance().getFBPlayerInfo(fbFriend.getFbId());
        if (playerInfo != null) {
            onOpponentSelect(playerInfo, user.buildPlayerWithFBPlayerName(mPlayerInfo));
        } else {
            View loader = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
            // An empty click listener makes the loader consume taps, so nothing underneath can be
            // pressed while the lookup runs.
            loader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rootView.addView(loader);
            SDKRemoteDatabaseHelper.fbPlayerRecord(fbFriend.getFbId())
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                // A successful task with no result is treated like a failed
                                // lookup: just drop the loader.
                                if (task.getResult() == null) {
                                    rootView.removeView(loader);
                                    return;
                                }
                                QuerySnapshot documentSnapshots = task.getResult();
                                // This local user shadows the field, which is why the own-player
                                // line further down spells out SelectOpponentActivity.this.user.
                                User user = null;
                                // Takes the first document that converts to a User; later matches
                                // for the same Facebook id are ignored.
                                for (DocumentSnapshot snapshot : documentSnapshots.getDocuments()) {
                                    user = snapshot.toObject(User.class);
                                    if (user != null) {
                                        break;
                                    }
                                }
                                if (user != null) {
                                    // Cached so a second tap on this friend goes straight to
                                    // onOpponentSelect without another query.
                                    PlayWithFriendsCache.getInstance().addFBPlayerInfo(user.buildPlayer(fbFriend));
                                    rootView.removeView(loader);
                                    onOpponentSelect(user.buildPlayer(fbFriend), SelectOpponentActivity.this.user.buildPlayerWithFBPlayerName(mPlayerInfo));
                                } else {
                                    rootView.removeView(loader);
                                }
                            } else {
                                rootView.removeView(loader);
                            }
                        }
                    });
        }

    }

    /**
     * Success exit for both room types. The room is stored in MultiPlayerDataCache and the joiner
     * in PlayWithFriendsCache, and the result intent carries the room id, match type 3 and the
     * joiner's uid for the calling screen. finish() then leads to onDestroy, which also runs
     * finishActivity(false).
     */
    private void onMatchFound(MatchRoom matchRoom) {
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(SelectOpponentActivity.this, matchRoom);
        PlayWithFriendsCache.getInstance().addPlayerInfo(matchRoom.getJoinerPlayerInfo());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("match_room_id", matchRoom.getRoomId());
        resultIntent.putExtra("match_type", 3);
        resultIntent.putExtra("opponent_uid", matchRoom.getJoinerPlayerInfo().getUid());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Shows the waiting room for a direct invitation and sends it. The view is themed and filled
     * in, its share and close buttons are wired, and it is added on top of rootView before the
     * InvitationRoomCreator starts. Every outcome of the creator is handled through the callbacks
     * below: a join ends in onMatchFound, and decline, expiry or an outdated opponent app end in
     * finishActivity(true).
     */
    private void onOpponentSelect(PlayerInfo opponentInfo, PlayerInfo myPlayerInfo) {
        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitationSend", "InviteFriends", "Send", "Send");
        // Reassigned here because the rematch path in onCreate reaches this method without
        // showFriendsListView ever setting the field.
        rootView = rootView();
        View view = getLayoutInflater().inflate(R.layout.invite_waiting_room, rootView(), false);
        view.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));
        view.findViewById(R.id.cl_top).setBackgroundColor(getResources().getColor(theme.primaryColor));
        view.findViewById(R.id.clTopBorder).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        ((ImageView) view.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) view.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.primaryTextColor));
        view.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.popupBG));
        view.findViewById(R.id.bgPlayerOne).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.primaryTextColor));
        view.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.popupBG));
        view.findViewById(R.id.bgPlayerTwo).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_id_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_id_two)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.secondaryTextColor));
        view.findViewById(R.id.cl_share).setBackground(getResources().getDrawable(theme.secondaryPopupBG));
        view.findViewById(R.id.bgShare).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_share_room)).setTextColor(getResources().getColor(theme.primaryTextColor));
        // The vs circle's background is cast to GradientDrawable, so the layout must give vs_bg a
        // shape drawable; stroke and fill are then recoloured to the theme.
        GradientDrawable gradientDrawable = (GradientDrawable) (view.findViewById(R.id.vs_bg).getBackground());
        gradientDrawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.border_05), getResources().getColor(theme.primaryTextColor));
        gradientDrawable.setColor(getResources().getColor(theme.primaryColor));
        view.findViewById(R.id.vs_bg).setBackground(gradientDrawable);

        // Whether a banner is shown is decided by the layout: only a container inflated as visible
        // gets an AdView, which is kept in the field so the lifecycle methods drive it.
        if (view.findViewById(R.id.adView).getVisibility() == View.VISIBLE) {
            adView = SDKGoogleAdManager.initAdView(SelectOpponentActivity.this);
            ((LinearLayout) view.findViewById(R.id.adView)).addView(adView);
            SDKGoogleAdManager.refreshAd(adView, SelectOpponentActivity.this);
        }
        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            view.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));
            view.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }
        ((TextView) view.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        // When the opponent has a Facebook name, that name is the headline and the player name
        // moves to the second line; otherwise only the player name shows and tv_id_two keeps its
        // layout visibility.
        if (SDKUiUtils.isNotEmpty(opponentInfo.getFbName())) {
            ((TextView) view.findViewById(R.id.tv_player_two)).setText(opponentInfo.getFbName());
            view.findViewById(R.id.tv_id_two).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_id_two)).setText(opponentInfo.getPlayerName());
        } else
            ((TextView) view.findViewById(R.id.tv_player_two)).setText(opponentInfo.getPlayerName());

        // The waiting room's second slot is the matchmaking loader; it stops on the opponent's picture.
        ((MatchMakingLoaderView) view.findViewById(R.id.iv_player_two)).onMatchFound(opponentInfo.getImgUri());
        SDKUiUtils.loadPlayerImage((ImageView) view.findViewById(R.id.iv_player),
                SelectOpponentActivity.this,
                user.getPlayerImg());

        ((TextView) view.findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);
        // Rematch wording applies only when onCreate took the rematch path; both variants append
        // the opponent's player name on a new line.
        if ((this.playAgainOpponentInfo) != null) {
            ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.sdk_share_room_rematch,
                    opponentInfo.getPlayerName()) + "\n" + opponentInfo.getPlayerName());
        } else {
            ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.sdk_share_room) + "\n" + opponentInfo.getPlayerName());
        }
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invitation text: fixed text, opponent name, the client's room text, the join
                // label, the client's room link for this variant, a blank line and the client's
                // note. It carries no room code, unlike the shareable-room text in onRoomCreate.
                String shareBody = getString(R.string.sdk_share_text) +
                        opponentInfo.getPlayerName() +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) +
                        SelriVioSDK.getInstance().getClient().roomShareUrl(gameVariant) +
                        "\n\n" +
                        SelriVioSDK.getInstance().getClient().sharableRoomNoteText(gameVariant);
                shareRoomOnOtherChannels(shareBody);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitationShared", "InviteFriends", "Normal", "Normal_share");

            }
        });
        view.findViewById(R.id.iv_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = getString(R.string.sdk_share_text) +
                        opponentInfo.getPlayerName() +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) +
                        SelriVioSDK.getInstance().getClient().roomShareUrl(gameVariant) +
                        "\n\n" +
                        SelriVioSDK.getInstance().getClient().sharableRoomNoteText(gameVariant);
                shareOnWhatsApp(shareBody);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitationShared", "InviteFriends", "Whatsapp", "Whatsapp_share");

            }
        });
        // Closing leaves the invitation room through finishActivity before the screen finishes
        // with result 102.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(true);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitationClosed", "InviteFriends", "InvitationClosed", "InvitationClosed");
            }
        });
        // The view is added before createRoom so that callbacks arriving afterwards find the
        // waiting room already on screen.
        rootView.addView(view);
        roomCreator = new InvitationRoomCreator(gameVariant, myPlayerInfo, opponentInfo, new InvitationRoomCreatorCallback() {
            @Override
            public void onFail() {
                // The toast is posted to the UI thread, so this callback works whichever thread
                // the creator calls it on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectOpponentActivity.this, R.string.sdk_invitation_declined, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitedRoomFailed", "InviteFriends", "Failed", "Failed");
                finishActivity(true);
            }

            @Override
            public void opponentJoined(MatchRoom matchRoom) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitedRoomJoined", "InviteFriends", "Joined", "Joined");
                onMatchFound(matchRoom);
            }

            // Shown when the joining opponent runs an app version the room creator reports as
            // unsupported; the joiner's name prefixes the message and the invitation is then
            // abandoned.
            @Override
            public void opponentOldApp(MatchRoom matchRoom) {
                String str = matchRoom.getJoinerPlayerInfo().getPlayerName() + " " + getResources().getString(R.string.opponent_sdk_version_not_supported_prefix);
                Toast toast = Toast.makeText(SelectOpponentActivity.this, str, Toast.LENGTH_LONG);
                toast.show();
                finishActivity(true);
            }

            @Override
            public void roomExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectOpponentActivity.this, R.string.sdk_invitation_expired, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitedRoomExpired", "InviteFriends", "Expired", "Expired");
                finishActivity(true);
            }
        });
        // Starts the invitation only after the callback is in place, so no outcome can arrive
        // unhandled.
        roomCreator.createRoom();
    }

    /**
     * Opens a shareable room that anyone with its code can join. The waiting room is themed like
     * the invitation one, but player two is a waiting placeholder and the share panel stays hidden
     * until createSharableRoom has settled on a free code. A click-swallowing loader covers
     * everything until then, and the creator's callbacks drive the rest.
     */
    private void onRoomCreate() {
        // Unlike onOpponentSelect, rootView is not reassigned here; this is reached only from the
        // friends screen's create button, after showFriendsListView has set it.
        View view = getLayoutInflater().inflate(R.layout.invite_waiting_room, rootView(), false);
        view.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));
        view.findViewById(R.id.cl_top).setBackgroundColor(getResources().getColor(theme.primaryColor));
        view.findViewById(R.id.clTopBorder).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        ((ImageView) view.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) view.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.primaryTextColor));
        view.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.popupBG));
        view.findViewById(R.id.bgPlayerOne).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.primaryTextColor));
        view.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.popupBG));
        view.findViewById(R.id.bgPlayerTwo).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) view.findViewById(R.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.secondaryTextColor));
        view.findViewById(R.id.cl_share).setBackground(getResources().getDrawable(theme.secondaryPopupBG));
        view.findViewById(R.id.bgShare).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) view.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_share_room)).setTextColor(getResources().getColor(theme.primaryTextColor));
        GradientDrawable gradientDrawable = (GradientDrawable) (view.findViewById(R.id.vs_bg).getBackground());
        gradientDrawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.border_05), getResources().getColor(theme.primaryTextColor));
        gradientDrawable.setColor(getResources().getColor(theme.primaryColor));
        view.findViewById(R.id.vs_bg).setBackground(gradientDrawable);


        // Built before any room code exists: createSharableRoom calls createRoom on it with the
        // code it finds, and the share buttons ask it for roomShareUrl() and roomId().
        sharingRoomCreator = new SharableRoomCreator(gameVariant, mPlayerInfo, new SharableRoomCreatorCallback() {
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectOpponentActivity.this, R.string.sdk_invitation_declined, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomFailed", "InviteFriends", "Failed", "Failed");
                finishActivity(true);
            }

            @Override
            public void opponentJoined(MatchRoom matchRoom) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomJoined", "InviteFriends", "Joined", "Joined");
                onMatchFound(matchRoom);
            }

            @Override
            public void opponentOldApp(MatchRoom matchRoom) {
                String str = matchRoom.getJoinerPlayerInfo().getPlayerName() + " " + getResources().getString(R.string.opponent_sdk_version_not_supported_prefix);
                Toast toast = Toast.makeText(SelectOpponentActivity.this, str, Toast.LENGTH_LONG);
                toast.show();
                finishActivity(true);
            }

            // Someone entered the code: the share panel hides and player two's slot switches from
            // waiting to that player's image, name and a connecting status, before opponentJoined
            // eventually fires.
            @Override
            public void opponentRequested(PlayerInfo playerInfo) {
                view.findViewById(R.id.cl_share).setVisibility(View.INVISIBLE);
                ((MatchMakingLoaderView) view.findViewById(R.id.iv_player_two)).onMatchFound(playerInfo.getImgUri());
                ((TextView) view.findViewById(R.id.tv_player_two)).setText(playerInfo.getPlayerName());
                ((TextView) view.findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);
            }

            @Override
            public void roomExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SelectOpponentActivity.this, R.string.sdk_invitation_expired, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomExpired", "InviteFriends", "Expired", "Expired");
                finishActivity(true);
            }
        });
        if (view.findViewById(R.id.adView).getVisibility() == View.VISIBLE) {
            adView = SDKGoogleAdManager.initAdView(SelectOpponentActivity.this);
            ((LinearLayout) view.findViewById(R.id.adView)).addView(adView);
            SDKGoogleAdManager.refreshAd(adView, SelectOpponentActivity.this);
        }
        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            view.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));
            view.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }

        ((TextView) view.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        SDKUiUtils.loadPlayerImage((ImageView) view.findViewById(R.id.iv_player),
                SelectOpponentActivity.this,
                user.getPlayerImg()
        );
        ((TextView) view.findViewById(R.id.tv_player_two)).setText(getString(R.string.sdk_player_2));
        ((TextView) view.findViewById(R.id.tv_status_two)).setText(getString(R.string.sdk_waiting));
        ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.private_room_heading));
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shareable-room text: fixed text, the client's room text, the join label, the
                // creator's link, a blank line, then the client's note followed by the room code,
                // so a receiver can also type the code into the join popup.
                String shareBody = getString(R.string.sdk_share_text) +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) +
                        sharingRoomCreator.roomShareUrl() +
                        "\n\n" +
                        SelriVioSDK.getInstance().getClient().createRoomNoteText(gameVariant) +
                        " " +
                        sharingRoomCreator.roomId();
                shareRoomOnOtherChannels(shareBody);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "RoomShared", "InviteFriends", "Normal", "Normal_share");


            }
        });
        view.findViewById(R.id.iv_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = getString(R.string.sdk_share_text) +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) +
                        sharingRoomCreator.roomShareUrl() +
                        "\n\n" +
                        SelriVioSDK.getInstance().getClient().createRoomNoteText(gameVariant) +
                        " " +
                        sharingRoomCreator.roomId();
                shareOnWhatsApp(shareBody);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "RoomShared", "InviteFriends", "Whatsapp", "Whatsapp_share");
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(true);
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "RoomClosed", "InviteFriends", "RoomClosed", "RoomClosed");
            }
        });
        // Waiting room goes on screen first, the loader on top of it second, so the loader blocks
        // its buttons until a code is ready.
        rootView.addView(view);
        // Hidden until createSharableRoom reveals it with the code; sharing before a room exists
        // would send a link with no code behind it.
        view.findViewById(R.id.cl_share).setVisibility(View.INVISIBLE);
        View loader = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
        ProgressBar pbLoading = loader.findViewById(R.id.pb_loading);
        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);

        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootView.addView(loader);
        // Starts the code search with an empty list of tried codes; the loader and the view are
        // passed so the callback can reveal the panel and remove the loader.
        createSharableRoom(view, loader, new ArrayList<>());
    }

    /**
     * Shows a popup for typing an eight-digit room code. The text watcher caps input at 8
     * characters and the join button acts only on exactly 8; a valid code removes the popup and
     * opens the SDK's shared-room screen for that code with request code 9003. The result comes
     * back through onActivityResult.
     */
    private void onRoomJoinClick() {
        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SharingRoomJoin","SharingRoomJoin", "EnterRoomID", "EnterRoomID");
        View popupView = getLayoutInflater().inflate(R.layout.join_room_popup, rootView, false);

        popupView.findViewById(R.id.clJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupBG));
        popupView.findViewById(R.id.bgJoinRoomPopup).setBackground(getResources().getDrawable(theme.popupFG));
        ((TextView) popupView.findViewById(R.id.tv_enter_room_id)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) popupView.findViewById(R.id.tv_enter_room_id)).setTypeface(theme.fontTypeface);
        popupView.findViewById(R.id.bgEnterRoomId).setBackground(getResources().getDrawable(theme.popupInputBG));
        popupView.findViewById(R.id.et_enter_room_id).setBackground(getResources().getDrawable(theme.popupFG));
        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setTypeface(theme.fontTypeface);
        ((EditText) popupView.findViewById(R.id.et_enter_room_id)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((ImageView) popupView.findViewById(R.id.iv_remove)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        popupView.findViewById(R.id.tv_join_room_cta).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        ((TextView) popupView.findViewById(R.id.tv_join_room_cta)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) popupView.findViewById(R.id.tv_join_room_cta)).setTypeface(theme.fontTypeface);
        EditText etRoomId = popupView.findViewById(R.id.et_enter_room_id);
        etRoomId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            // Snapshots the text before each edit, so onTextChanged can restore it when the edit
            // makes it too long.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enteredRoomId = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // room ids are at most 8 characters; revert longer input
                if (s.length() > 8) {
                    // The listener is detached while restoring the text, so the setText call does
                    // not re-enter this watcher. Example: with "12345678" typed, adding "9" gives
                    // 9 characters and the field goes back to "12345678".
                    etRoomId.removeTextChangedListener(this);
                    etRoomId.setText(enteredRoomId);
                    etRoomId.addTextChangedListener(this);

                } else {
                    enteredRoomId = s.toString();
                }
            }
        });

        popupView.findViewById(R.id.tv_join_room_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shorter codes are ignored with no message; exactly 8 matches the codes
                // generateRoomId produces.
                if (etRoomId.getText().toString().length() == 8) {
                    SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SharingRoomJoin","SharingRoomJoin", "JoinClick", "JoinClick");
                    popupView.setVisibility(View.GONE);
                    rootView.removeView(popupView);
                    // The popup is gone before the join screen opens; only a RESULT_OK from
                    // request 9003 finishes this screen, any other result leaves the friends
                    // screen in place.
                    startActivityForResult(SelriVioSDK.getInstance().multiplayerClient(SelectOpponentActivity.this).getSharedRoomIntent(etRoomId.getText().toString()), 9003);
                }
            }
        });

        // Dismissing only removes the popup; the typed text is lost because a new popup is
        // inflated on each click.
        popupView.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.setVisibility(View.GONE);
                rootView.removeView(popupView);
            }
        });

        rootView.addView(popupView);
    }

    /**
     * Draws the Facebook friends section, which can be in one of several states. The whole section
     * is hidden when the client disables Facebook login or remote config disallows it. Otherwise
     * the code checks, in order: not logged in to Facebook (show the login button), a player type
     * of 1 or 2 (sign in to Firebase with the Facebook token and rebuild the whole screen), a null
     * list (fetch the friends and call back with the result), a non-empty list (show it) or an
     * empty list (show the no-friends text). Passing null therefore means "fetch again".
     */
    private void populateFacebookFriendsView(List<FBFriend> fbFriends) {
        // Both switches must allow Facebook friends; either one off removes the section and its
        // border lines, and no invite listener is set.
        if (!SelriVioSDK.getInstance().getClient().isFBLoginEnabled() || !SDKRemoteConfigHelper.canShowFBFriends()) {
            friendsListView.findViewById(R.id.clFBFriends).setVisibility(View.GONE);
            friendsListView.findViewById(R.id.fbFriendsTop).setVisibility(View.GONE);
            friendsListView.findViewById(R.id.fbFriendsBottom).setVisibility(View.GONE);
            return;
        }
        friendsListView.findViewById(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRoomOnOtherChannels(SelriVioSDK.getInstance().getClientCallback().appShareText());
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBAppShareClicked", "FBAppShareClicked", "FBAppShareClicked", "FBAppShareClicked");
            }
        });
        // Not logged in to Facebook: the list is hidden and the login button shown, with read
        // permissions that include the friends list.
        if (!FBSignInHelper.isFBLoggedIn()) {
            friendsListView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
            friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
            LoginButton loginButton = (LoginButton) friendsListView.findViewById(R.id.fb_login);
            loginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_friends"));
            // A new callback manager is created each time this branch runs, and the login button's
            // callback is registered against it.
            this.mFBCallbackManager = CallbackManager.Factory.create();
            friendsListView.findViewById(R.id.fb_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "LoginWithFBClickedFriends", "Login", "LoginWithFBClickedFriends", "LoginWithFBClickedFriends");

                    friendsListView.findViewById(R.id.fb_login).setVisibility(View.INVISIBLE);
                    friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.VISIBLE);
                }
            });
            ((LoginButton) friendsListView.findViewById(R.id.fb_login)).registerCallback(mFBCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // After a Facebook login, player types 1 and 2 are taken through
                            // Firebase sign-in with the new token, whose success rebuilds the
                            // whole screen through onSignInSuccess; other types only link Facebook
                            // and then redraw this section.
                            if (user != null && (user.getPlayerType() == 2 || user.getPlayerType() == 1)) {
                                SignInHelper.firebaseAuthWithFB(loginResult.getAccessToken(),
                                        SelectOpponentActivity.this,
                                        new SignInHelper.SignInCallback() {
                                            @Override
                                            public void onSignInSuccess(boolean userCreated) {
                                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAdded", "Login", "FBFriendsAdded", "FBFriendsAdded");

                                                SelectOpponentActivity.this.onSignInSuccess();
                                            }

                                            @Override
                                            public void onSignInFailure() {
                                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAddFailed", "Login", "FBFriendsAddFailed", "onSignInFailure");
                                                friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                                friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.INVISIBLE);
                                            }
                                        },
                                        true);
                            } else {
                                FBSignInHelper.onFBLogin(SelectOpponentActivity.this,
                                        new FBSignInHelper.FBLoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAdded", "Login", "FBFriendsAdded", "FBFriendsAdded");
                                                // Redraws with null: the player is now logged in to
                                                // Facebook, so the redraw takes one of the logged-in
                                                // branches and, for other player types, fetches the
                                                // friends list.
                                                populateFacebookFriendsView(null);
                                            }

                                            @Override
                                            public void onFailure() {
                                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAddFailed", "Login", "FBFriendsAddFailed", "onFailure");
                                                friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                                friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.INVISIBLE);
                                            }
                                        });
                            }
                        }

                        // A cancelled login puts the login button back and hides the spinner, with
                        // no toast; the cancel is logged through the client callback.
                        @Override
                        public void onCancel() {
                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAddFailed", "Login", "FBFriendsAddFailed", "onCancel");
                            SelriVioSDK.getInstance().getClientCallback().logException(SelectOpponentActivity.class.getSimpleName(), new Exception("Facebook Login cancelled"));
                            friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                            friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAddFailed", "Login", "FBFriendsAddFailed", "onError");
                            SelriVioSDK.getInstance().getClientCallback().logException(SelectOpponentActivity.class.getSimpleName(), exception);
                            friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                            friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.INVISIBLE);
                            Toast.makeText(SelectOpponentActivity.this, getResources().getString(R.string.sdk_login_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (user != null && (user.getPlayerType() == 2 || user.getPlayerType() == 1)) {
            // Already logged in to Facebook with player type 1 or 2: the Firebase sign-in runs
            // straight away with the stored token, the spinner replacing the login button
            // meanwhile.
            friendsListView.findViewById(R.id.fb_login).setVisibility(View.INVISIBLE);
            friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.VISIBLE);
            SignInHelper.firebaseAuthWithFB(FBSignInHelper.fbAccessToken(),
                    SelectOpponentActivity.this, new SignInHelper.SignInCallback() {
                        @Override
                        public void onSignInSuccess(boolean userCreated) {
                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAdded", "Login", "FBFriendsAdded", "FBFriendsAdded");
                            SelectOpponentActivity.this.onSignInSuccess();
                        }

                        @Override
                        public void onSignInFailure() {
                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FBFriendsAddFailed", "Login", "FBFriendsAddFailed", "onSignInFailure");
                            friendsListView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                            friendsListView.findViewById(R.id.pb_fb_login_loading).setVisibility(View.INVISIBLE);
                        }
                    },
                    true);
        } else {
            if (fbFriends == null) {// fetch the friends list, showing the loader meanwhile
                friendsListView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
                friendsListView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.fb_login).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.VISIBLE);
                FBSignInHelper.fetchFacebookFriendsList(SelectOpponentActivity.this,
                        new FBSignInHelper.FBFriendsCallback() {
                            @Override
                            public void friendsList(List<FBFriend> fbFriends) {
                                // The fetched list goes back through this method, so its size
                                // picks the list or the empty-state branch.
                                populateFacebookFriendsView(fbFriends);
                                friendsListView.findViewById(R.id.rv_fb_friends).setVisibility(View.VISIBLE);
                                friendsListView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);

                            }
                        });
            } else if (fbFriends.size() > 0) {
                // Friends found: the login button and loaders go away and the list and invite
                // button show.
                friendsListView.findViewById(R.id.fb_login).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.tv_invite_friends).setVisibility(View.VISIBLE);
                friendsListView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.rv_fb_friends).setVisibility(View.VISIBLE);
                friendsListView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.GONE);
                // The adapter is created once and reused, so later redraws only swap its list and
                // notify it.
                if (fbFriendsListAdapter == null) {
                    fbFriendsListAdapter = new FBFriendsListAdapter(SelectOpponentActivity.this,
                            fbFriends,
                            theme,
                            new FBFriendsListActionCallback() {
                                @Override
                                public void play(FBFriend fbFriend) {
                                    SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteExistingFBFriend", "InviteFriends", "Send", "Send");
                                    onFbFriendSelect(fbFriend);
                                }
                            });
                    ((RecyclerView) friendsListView.findViewById(R.id.rv_fb_friends)).setAdapter(fbFriendsListAdapter);
                } else {
                    fbFriendsListAdapter.setFriendsList(fbFriends);
                    fbFriendsListAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty list still shows the invite button so the player can share the app
                // instead.
                friendsListView.findViewById(R.id.fb_login).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.tv_invite_friends).setVisibility(View.VISIBLE);
                friendsListView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
                friendsListView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
                friendsListView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws the game friends section in stages, using PlayWithFriendsCache as shared state between
     * calls. When the friend ids are not cached yet, they are fetched from Firestore and the
     * method calls itself again. With ids cached and fromSDK true, another batch of player records
     * is requested while the already cached friends are shown. An unsuccessful player query
     * changes nothing on screen, and an unsuccessful id fetch finishes the screen through onFail.
     * Players still flagged as deprecated guests get login prompts instead of the list.
     */
    private void populateGameFriendsView(boolean fromSDK) {

        ProgressBar pbLoading = friendsListView.findViewById(R.id.pb_game_friends_loading);
        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);

        friendsListView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SearchClicked", "InviteFriends","SearchClicked", "SearchClicked");

                // Each opening of the search panel starts from an empty search string.
                currentSearchString = "";
                showPlayerSearchView();
            }
        });

        // The guest prompts are hidden first and shown again only for deprecated guests. Because
        // this runs after showFriendsListView's reward-points visibility step, the choice made
        // here is what shows for ivUndoPoints and diamondHint.
        friendsListView.findViewById(R.id.tvGoogleLogin).setVisibility(View.GONE);
        friendsListView.findViewById(R.id.diamondHint).setVisibility(View.GONE);
        friendsListView.findViewById(R.id.changeDeviceHint).setVisibility(View.GONE);
        friendsListView.findViewById(R.id.loginHint).setVisibility(View.GONE);
        friendsListView.findViewById(R.id.ivUndoPoints).setVisibility(View.GONE);
        friendsListView.findViewById(R.id.ivChangeDevice).setVisibility(View.GONE);

        // Deprecated guest accounts see the sign-in prompt instead of friends and search; no
        // friend fetch is started for them.
        if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
            friendsListView.findViewById(R.id.tvGoogleLogin).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.diamondHint).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.changeDeviceHint).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.loginHint).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.ivUndoPoints).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.ivChangeDevice).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.tvGoogleLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignInOptionPopup(false);
                }
            });
            friendsListView.findViewById(R.id.tv_search).setVisibility(View.INVISIBLE);
            friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
            friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
        } else {
            // Ids come before player records: only once the ids are cached can the player records
            // for them be requested.
            if (PlayWithFriendsCache.getInstance().gameFriendIdsFetched()) {
                if (PlayWithFriendsCache.getInstance().gameFriendsExists()) {
                    if (fromSDK) {
                        // Asks the cache for ids still to load, passing 10, and queries players
                        // whose uid is in that list.
                        List<String> toBeFetchedFriendIds = PlayWithFriendsCache.getInstance().gameFriendsToFetch(10);
                        if (toBeFetchedFriendIds.size() > 0) {
                            SDKRemoteDatabaseHelper.playersTable()
                                    .whereIn("uid", toBeFetchedFriendIds)
                                    .get()
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            QuerySnapshot documentSnapshots = task.getResult();
                                            // An empty or missing result is still recorded as a
                                            // fetched batch, and the redraw uses false, so no
                                            // further batch is requested after it.
                                            if (documentSnapshots == null || documentSnapshots.isEmpty()) {
                                                PlayWithFriendsCache.getInstance().addGameFriendsFetched(new ArrayList<>());
                                                populateGameFriendsView(false);
                                                return;
                                            }
                                            List<PlayerInfo> players = new ArrayList<>();
                                            for (DocumentSnapshot snapshot : documentSnapshots.getDocuments()) {
                                                User user1 = snapshot.toObject(User.class);
                                                if (user1 != null) {
                                                    players.add(user1.buildPlayer());
                                                }
                                            }
                                            PlayWithFriendsCache.getInstance().addGameFriendsFetched(players);
                                            // Redraws with true, so the cache is asked for another
                                            // batch; the chain ends when it returns no ids.
                                            populateGameFriendsView(true);
                                        }
                                    });
                        } else {
                            // Nothing left to fetch, so the rest of this draw proceeds as a plain
                            // redraw.
                            fromSDK = false;
                        }
                    }
                    // The cached friends are drawn immediately, even while a batch query from
                    // above is still in flight.
                    List<PlayerInfo> gameFriends = PlayWithFriendsCache.getInstance().gameFriendList();
                    if (gameFriends.size() > 0) {
                        friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.VISIBLE);
                        friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
                        friendsListView.findViewById(R.id.tv_no_game_friends).setVisibility(View.GONE);
                        if (gameFriendsListAdapter == null) {
                            gameFriendsListAdapter = new GameFriendsListAdapter(SelectOpponentActivity.this,
                                    gameFriends,
                                    fromSDK,
                                    theme,
                                    new FriendsListActionCallback() {
                                        @Override
                                        public void play(PlayerInfo playerInfo) {
                                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteExistingFriend", "InviteFriends", "Send", "Send");
                                            // Inviting an existing friend also rewrites their
                                            // friend record with a fresh server time.
                                            addToFriends(playerInfo);
                                            onOpponentSelect(playerInfo, mPlayerInfo);
                                        }

                                        @Override
                                        public void remove(String uid) {
                                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FriendRemoved", "InviteFriends", "Failed", "Failed");
                                            // Deletes the friend document in Firestore and the
                                            // cache entry, then redraws from the cache alone.
                                            SDKRemoteDatabaseHelper.friendsListRecord(user.getUid())
                                                    .document(uid)
                                                    .delete();
                                            PlayWithFriendsCache.getInstance().removeGameFriend(uid);
                                            populateGameFriendsView(false);
                                        }
                                    });
                            ((RecyclerView) friendsListView.findViewById(R.id.rv_game_friends)).setAdapter(gameFriendsListAdapter);
                        } else {
                            gameFriendsListAdapter.setFriendsList(gameFriends, fromSDK);
                            gameFriendsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Friends exist but none are loaded yet while a batch is in flight: show
                        // the spinner rather than the empty-state text.
                        if (PlayWithFriendsCache.getInstance().gameFriendsExists() && fromSDK) {
                            friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                            friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.VISIBLE);
                        } else {
                            friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                            friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.INVISIBLE);
                            friendsListView.findViewById(R.id.tv_no_game_friends).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
                    friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                    friendsListView.findViewById(R.id.tv_no_game_friends).setVisibility(View.VISIBLE);
                }
            } else {
                // First visit: the loader shows while the friend documents are read, newest
                // lastModificationTime first.
                friendsListView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                friendsListView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.VISIBLE);
                friendsListView.findViewById(R.id.tv_no_game_friends).setVisibility(View.GONE);
                SDKRemoteDatabaseHelper.friendsListRecord(user.getUid())
                        .orderBy("lastModificationTime", Query.Direction.DESCENDING)
                        .get()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FetchFriendListSuccess", "InviteFriends", "Success", "Success");
                                QuerySnapshot documentSnapshots = task.getResult();
                                // No friend documents still marks the ids as fetched (an empty
                                // list), so the next draw goes to the no-friends state.
                                if (documentSnapshots == null || documentSnapshots.isEmpty()) {
                                    LinkedList<String> friends = new LinkedList<>();
                                    PlayWithFriendsCache.getInstance().setGameFriendsIds(friends);
                                    populateGameFriendsView(true);
                                    return;
                                }
                                LinkedList<String> friendsId = new LinkedList<>();
                                for (DocumentSnapshot snapshot : documentSnapshots.getDocuments()) {
                                    Friend fr = snapshot.toObject(Friend.class);
                                    if (fr != null) {
                                        friendsId.add(fr.getId());
                                    }
                                }
                                PlayWithFriendsCache.getInstance().setGameFriendsIds(friendsId);
                                populateGameFriendsView(true);
                            } else {
                                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "FetchFriendListFailed", "InviteFriends", "Failed", "Failed");
                                // The friend-id fetch failing ends the whole screen with result
                                // 102.
                                onFail();
                            }
                        });
            }
        }

    }

    /**
     * Draws the horizontal recent-players row from the cache. A new adapter is built on every
     * call, including the redraw after a friend is added, so the row always reflects the cache as
     * it stands. Adding a friend redraws both this row and the game friends list from cache.
     */
    private void populateRecentPlayersView() {
        ((RecyclerView) friendsListView.findViewById(R.id.rv_recent_players)).setLayoutManager(
                new LinearLayoutManager(SelectOpponentActivity.this, LinearLayoutManager.HORIZONTAL, false)
        );

        List<RecentPlayerInfo> recentPlayers = PlayWithFriendsCache.getInstance().recentPlayerList();
        if (recentPlayers.size() > 0) {
            friendsListView.findViewById(R.id.rv_recent_players).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.tv_no_recent_players).setVisibility(View.GONE);
            RecentPlayerListAdapter recentPlayerListAdapter =
                    new RecentPlayerListAdapter(SelectOpponentActivity.this,
                            recentPlayers,
                            mPlayerInfo,
                            theme,
                            new RecentPlayersListActionCallback() {
                                @Override
                                public void addFriend(PlayerInfo info) {
                                    addToFriends(info);
                                    populateRecentPlayersView();
                                    populateGameFriendsView(false);
                                }

                                @Override
                                public void play(PlayerInfo info) {
                                    onOpponentSelect(info, mPlayerInfo);
                                }
                            });
            ((RecyclerView) friendsListView.findViewById(R.id.rv_recent_players)).setAdapter(recentPlayerListAdapter);
        } else {
            friendsListView.findViewById(R.id.rv_recent_players).setVisibility(View.INVISIBLE);
            friendsListView.findViewById(R.id.tv_no_recent_players).setVisibility(View.VISIBLE);
        }
    }

    private void searchPlayers(String searchString) {
        currentSearchString = searchString;
        // The string is stored even when the overlay is closed, but no query runs then.
        if (searchView == null) return;
        if (!searchString.isEmpty()) {
            hideKeyBoard(searchView.findViewById(R.id.et_search));
            // The search button is swapped for the spinner until the query completes.
            searchView.findViewById(R.id.tv_search_action).setVisibility(View.INVISIBLE);
            searchView.findViewById(R.id.pb_search_loading).setVisibility(View.VISIBLE);
            // prefix search on the search key
            SDKRemoteDatabaseHelper.playersTable()
                    .orderBy("searchKey").startAt(currentSearchString)
                    .endAt(currentSearchString + "\uf8ff").limit(SDKRemoteConfigHelper.searchPageSize())
                    .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    List<PlayerInfo> searchList = new ArrayList<>();
                    if (task.isSuccessful()) {
                        QuerySnapshot documentSnapshots = task.getResult();
                        if (documentSnapshots != null && !documentSnapshots.isEmpty()) {
                            for (DocumentSnapshot snapshot : documentSnapshots.getDocuments()) {
                                User user1 = snapshot.toObject(User.class);
                                // Results drop records without a uid, the player's own record and
                                // records whose sdk version is below 4.
                                if (user1 != null && user1.getUid() != null && !user1.getUid().equals(user.getUid()) && user1.getSdkVersion() >= 4) {
                                    searchList.add(user1.buildPlayer());
                                }
                            }
                        }
                    }

                    // The overlay may have been closed while the query ran; a failed query still
                    // lands here with an empty list, restoring the button and clearing the
                    // results.
                    if (searchView != null) {
                        searchView.findViewById(R.id.tv_search_action).setVisibility(View.VISIBLE);
                        searchView.findViewById(R.id.pb_search_loading).setVisibility(View.INVISIBLE);
                        updatePlayerSearchList(searchList);
                    }
                }
            });
        } else {
            // A blank search clears the results without querying.
            hideKeyBoard(searchView.findViewById(R.id.et_search));
            updatePlayerSearchList(new ArrayList<>());
        }
    }

    /**
     * Sends plain text straight to the WhatsApp package; when that app is not installed,
     * startActivity throws ActivityNotFoundException and a short toast explains instead.
     */
    private void shareOnWhatsApp(String str) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, str);
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.sdk_whatsapp_not_installed), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Sends plain text to whatever app handles ACTION_SEND, without a chooser; any exception from
     * startActivity is logged and the screen stays as it is.
     */
    private void shareRoomOnOtherChannels(String shareBody) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            // Sent before startActivity, so the event is recorded even when no app can take the
            // share.
            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InvitationShared", "InviteFriends", "shared", "shared");
            startActivity(shareIntent);
        } catch (Exception e) {
            SDKLoggingHelper.logException(SelectOpponentActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Builds the main friends screen. It first sets the shared user and rootView fields, then
     * themes and wires the inflated view, adds it to rootView and loads this player's info before
     * drawing the three lists. The populate methods rely on friendsListView, user and mPlayerInfo,
     * so this order must hold. It runs again after a sign-in succeeds, adding a new friends
     * screen.
     */
    private void showFriendsListView() {
        // Read here rather than once in onCreate because sign-in may have just changed the user
        // when this runs from onSignInSuccess.
        user = SelriVioSDK.getInstance().getUser();
        rootView = rootView();
        friendsListView = getLayoutInflater().inflate(R.layout.select_opponent_view, rootView, false);

        friendsListView.findViewById(R.id.cl_friends_view).setBackground(getResources().getDrawable(theme.screenBG));
        friendsListView.findViewById(R.id.cl_top).setBackgroundColor(getResources().getColor(theme.primaryColor));
        friendsListView.findViewById(R.id.clTopBorder).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.clCreateRoom).setBackgroundColor(getResources().getColor(theme.primaryColor));
        friendsListView.findViewById(R.id.createRoomTop).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.createRoomBottom).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.clGameFriends).setBackgroundColor(getResources().getColor(theme.primaryColor));
        friendsListView.findViewById(R.id.gameFriendsTop).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.gameFriendsBottom).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.clFBFriends).setBackgroundColor(getResources().getColor(theme.primaryColor));
        friendsListView.findViewById(R.id.fbFriendsTop).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.fbFriendsBottom).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.clRecentPlayers).setBackgroundColor(getResources().getColor(theme.primaryColor));
        friendsListView.findViewById(R.id.clRecentPlayersTop).setBackgroundColor(getResources().getColor(theme.cardBorderColor));
        friendsListView.findViewById(R.id.clRecentPlayersBottom).setBackgroundColor(getResources().getColor(theme.cardBorderColor));

        ((ImageView) friendsListView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_player_hint)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_player_hint)).setTextColor(getResources().getColor(theme.secondaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_create_room)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_create_room)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_desc)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_desc)).setTextColor(getResources().getColor(theme.secondaryTextColor));

        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.tv_join_room_action)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_join_room_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_join_room_action)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.tv_game_friends)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_game_friends)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_fb_friends)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_fb_friends)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_no_game_friends)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_no_game_friends)).setTextColor(getResources().getColor(theme.secondaryTextColor));

        ((TextView) friendsListView.findViewById(R.id.tv_search)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_search)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_search)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.tvGoogleLogin)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tvGoogleLogin)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tvGoogleLogin)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.diamondHint)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.changeDeviceHint)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.loginHint)).setTextColor(getResources().getColor(theme.primaryTextColor));

        ((TextView) friendsListView.findViewById(R.id.diamondHint)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.diamondHint)).setText("+" + SDKRemoteConfigHelper.INSTANCE.googleLoginPoints());
        ((TextView) friendsListView.findViewById(R.id.changeDeviceHint)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.loginHint)).setTypeface(theme.fontTypeface);

        ((TextView) friendsListView.findViewById(R.id.tv_recent_players)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_recent_players)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_no_recent_players)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_no_recent_players)).setTextColor(getResources().getColor(theme.secondaryTextColor));

        ((TextView) friendsListView.findViewById(R.id.tv_no_facebook_friends)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_no_facebook_friends)).setTextColor(getResources().getColor(theme.secondaryTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_invite_friends)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_invite_friends)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_invite_friends)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.tv_player)).setText(user.getPlayerName());
        ((RecyclerView) friendsListView.findViewById(R.id.rv_game_friends)).setLayoutManager(
                new LinearLayoutManager(SelectOpponentActivity.this, LinearLayoutManager.HORIZONTAL, false)
        );
        ((RecyclerView) friendsListView.findViewById(R.id.rv_fb_friends)).setLayoutManager(
                new LinearLayoutManager(SelectOpponentActivity.this, LinearLayoutManager.HORIZONTAL, false)
        );

        // Reward-point hints are driven by the client here, but populateGameFriendsView later
        // hides and re-shows these same views by guest state, so its result is what ends up
        // visible.
        if (SelriVioSDK.getInstance().getClient().canShowForRewardPointsInLogin()) {
            friendsListView.findViewById(R.id.ivUndoPoints).setVisibility(View.VISIBLE);
            friendsListView.findViewById(R.id.diamondHint).setVisibility(View.VISIBLE);
        } else {
            friendsListView.findViewById(R.id.ivUndoPoints).setVisibility(View.INVISIBLE);
            friendsListView.findViewById(R.id.diamondHint).setVisibility(View.INVISIBLE);
        }

        // As on the waiting rooms, the banner exists only when the layout shows its container, and
        // the created AdView replaces whatever the field held.
        if (friendsListView.findViewById(R.id.adView).getVisibility() == View.VISIBLE) {
            adView = SDKGoogleAdManager.initAdView(SelectOpponentActivity.this);
            ((LinearLayout) friendsListView.findViewById(R.id.adView)).addView(adView);
            SDKGoogleAdManager.refreshAd(adView, SelectOpponentActivity.this);
        }


        friendsListView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteFriendsClosed", "InviteFriends", "Closed", "Closed");
                finishActivity(true);
            }
        });

        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            friendsListView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));
            friendsListView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) friendsListView.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }

        // Create room opens the shareable-room flow on top of this screen; rootView is already set
        // by this point.
        friendsListView.findViewById(R.id.tv_create_room_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoomCreate();
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "CreateRoomClicked","CreateRoomClicked", "CreateRoomClicked", "CreateRoomClicked");

            }
        });
        friendsListView.findViewById(R.id.tv_join_room_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoomJoinClick();
            }
        });

        // Added before the lists are drawn; the populate methods work on friendsListView whether
        // or not it is attached, but the user sees the screen while data loads.
        rootView.addView(friendsListView);
        // Must be set before the lists are populated: their play callbacks send mPlayerInfo as the
        // inviting player.
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);
        SDKUiUtils.loadPlayerImage((ImageView) friendsListView.findViewById(R.id.iv_player),
                SelectOpponentActivity.this,
                mPlayerInfo.getImgUri()
        );
        // true starts the full load: friend ids, then player batches.
        populateGameFriendsView(true);
        // null makes the Facebook section either prompt for login or fetch the friends list.
        populateFacebookFriendsView(null);
        populateRecentPlayersView();

    }

    /**
     * Opens the player search overlay on top of rootView and wires it. Setting searchView here is
     * what makes back press close the overlay instead of the screen. The search button looks
     * disabled below 3 characters, and its click checks the length again, since the background
     * alone does not block taps.
     */
    private void showPlayerSearchView() {
        searchView = getLayoutInflater().inflate(R.layout.friends_search_view, rootView, false);
        rootView.addView(searchView);
        ProgressBar pbLoading = searchView.findViewById(R.id.pb_search_loading);
        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);

        searchView.findViewById(R.id.cl_search_view).setBackground(getResources().getDrawable(theme.screenBG));
        searchView.findViewById(R.id.cl_search_top).setBackgroundColor(getResources().getColor(theme.primaryColor));
        searchView.findViewById(R.id.topBorder).setBackgroundColor(getResources().getColor(theme.cardBorderColor));

        ((TextView) searchView.findViewById(R.id.tv_search_heading)).setTypeface(theme.fontTypeface);
        ((TextView) searchView.findViewById(R.id.tv_search_heading)).setTextColor(getResources().getColor(theme.primaryTextColor));

        ((ImageView) searchView.findViewById(R.id.iv_close_search)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        ((EditText) searchView.findViewById(R.id.et_search)).setTextColor(getResources().getColor(theme.primaryTextColor));
        ((EditText) searchView.findViewById(R.id.et_search)).setHintTextColor(getResources().getColor(theme.primaryTextColor));
        ((EditText) searchView.findViewById(R.id.et_search)).setTypeface(theme.fontTypeface);
        ((EditText) searchView.findViewById(R.id.et_search)).setHighlightColor(getResources().getColor(theme.primaryTextColor));
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(theme.secondaryTextColor));
        ((TextInputLayout) searchView.findViewById(R.id.til_search)).setDefaultHintTextColor(colorStateList);
        ((TextInputLayout) searchView.findViewById(R.id.til_search)).setHintTextColor(colorStateList);
        ((TextInputLayout) searchView.findViewById(R.id.til_search)).setTypeface(theme.fontTypeface);

        ((TextView) searchView.findViewById(R.id.tv_search_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.disabledButtonBG));

        EditText etSearch = searchView.findViewById(R.id.et_search);
        RecyclerView rvSearchList = searchView.findViewById(R.id.rv_search_result);
        rvSearchList.setLayoutManager(new LinearLayoutManager(SelectOpponentActivity.this));

        searchView.findViewById(R.id.iv_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SearchNewPlayerClosed", "InviteFriends", "Closed", "Closed");
                if (etSearch != null)
                    hideKeyBoard(etSearch);
                hidePlayerSearchView();
            }
        });

        searchView.findViewById(R.id.tv_search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch != null) {
                    hideKeyBoard(etSearch);
                    String searchString = etSearch.getText().toString().toLowerCase();
                    // Fewer than 3 characters shows an error toast and no query runs; the text is
                    // lowercased before searching.
                    if (SDKUiUtils.isEmpty(searchString) || searchString.length() < 3) {
                        Toast.makeText(SelectOpponentActivity.this, R.string.sdk_search_error, Toast.LENGTH_LONG).show();
                    } else {
                        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SearchPlayerIDClicked", "InviteFriends","SearchPlayerIDClicked", "SearchPlayerIDClicked");
                        searchPlayers(searchString);
                    }

                }

            }
        });

        ((EditText) searchView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchView == null) return;
                // The background follows the text length live: under 3 characters the button looks
                // disabled, at 3 or more it looks active.
                if (s == null || s.length() < 3) {
                    ((TextView) searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                } else {
                    ((TextView) searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * The adapter is created on the first result in each opened overlay and updated afterwards;
     * hidePlayerSearchView drops it with the overlay. The first call needs searchView to be open,
     * since the adapter is attached to its RecyclerView.
     */
    private void updatePlayerSearchList(List<PlayerInfo> searchList) {
        // The first result list in an overlay creates the adapter and attaches it; after that,
        // lists only replace the adapter's data.
        if (playerSearchAdapter == null) {
            playerSearchAdapter = new PlayerSearchAdapter(SelectOpponentActivity.this,
                    searchList,
                    theme,
                    new PlayerSearchActionCallback() {
                        @Override
                        public void play(PlayerInfo info) {
                            // Searching and inviting a new player also makes them a game friend
                            // with a fresh server time.
                            addToFriends(info);
                            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteNewFriend", "InviteFriends", "Send", "Send");
                            onOpponentSelect(info, mPlayerInfo);
                        }

                        @Override
                        public void loaded() {

                        }
                    });
            ((RecyclerView) searchView.findViewById(R.id.rv_search_result)).setAdapter(playerSearchAdapter);
        } else {
            playerSearchAdapter.setSearchList(searchList);
            playerSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the join-room request 9003 is handled; on RESULT_OK its result intent is passed
        // through unchanged as this screen's result and the screen finishes.
        if (requestCode == 9003) {
            if (resultCode == RESULT_OK) {
                SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SharingRoomJoin", "SharingRoomJoin", "Joined", "Joined");
                setResult(resultCode, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open search overlay takes the back press first; the screen closes only when no
        // overlay is open. Other overlays such as the waiting room or join popup do not stop the
        // screen from finishing.
        if (searchView != null) {
            hidePlayerSearchView();
        } else {
            SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteFriendsBackpressed", "InviteFriends", "BackPressed", "BackPressed");
            finishActivity(true);
        }
    }

    /**
     * Chooses the starting flow. A non-empty opponent_uid extra that the cache knows starts a
     * rematch invitation at once; otherwise validate() must pass, and a logged-in player gets the
     * friends screen while others get the sign-in popup, whose success leads to onSignInSuccess.
     * The screen-view event is sent in every case.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_sdk);
        gameVariant = getIntent().getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant());
        String opponentUid = getIntent().getStringExtra("opponent_uid");
        // An uid the cache does not know is ignored and the normal friends flow runs instead.
        if (!SDKUiUtils.isEmpty(opponentUid) && PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid) != null) {
            ViewGroup rootView = rootView();
            // Added before the waiting room, so it sits beneath it once onOpponentSelect adds that
            // view.
            View loader = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
            loader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rootView.addView(loader);

            user = SelriVioSDK.getInstance().getUser();
            mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);
            playAgainOpponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid);

            // The rematch path skips the friends screen entirely, so user and mPlayerInfo are set
            // just above instead.
            onOpponentSelect(playAgainOpponentInfo, mPlayerInfo);
        } else if (validate()) {
            if (GameServiceUtils.isLoggedIn(SelectOpponentActivity.this)) {
                showFriendsListView();
            } else {
                showSignInOptionPopup(true);
            }
        }
        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "SV_InviteFriends", "InviteFriends", "SV_InviteFriends", "SV_InviteFriends");

    }

    /**
     * Destroys the banner, then leaves any room without calling finish again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
        SDKAnalyticsCommon.sendCustomEvent(SelectOpponentActivity.this, "InviteFriendsDestroyed", "InviteFriends", "Destroyed", "Destroyed");
        finishActivity(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Called after a successful sign-in from the popup or from the Facebook flow; the friends
     * screen is built afresh with the signed-in user.
     */
    @Override
    public void onSignInSuccess() {
        showFriendsListView();
    }

    /**
     * Lets the Facebook friends adapter report a tap on a friend; the activity resolves the
     * Facebook id to a player before inviting.
     */
    public interface FBFriendsListActionCallback {
        void play(FBFriend fbFriend);
    }

    /**
     * Lets the game friends adapter report an invite tap or a removal by uid.
     */
    public interface FriendsListActionCallback {
        void play(PlayerInfo info);

        void remove(String id);
    }

    /**
     * Lets the search adapter report an invite tap; the activity's loaded() implementation does
     * nothing.
     */
    public interface PlayerSearchActionCallback {
        void play(PlayerInfo info);

        void loaded();
    }

    /**
     * Lets the recent players adapter report an invite tap or a request to add that player as a
     * friend.
     */
    public interface RecentPlayersListActionCallback {
        void play(PlayerInfo info);

        void addFriend(PlayerInfo info);
    }
}
