/*
 * Runs the play-with-friends flow. It shows tabs of game friends and recent players, a player
 * search overlay and create or join private room actions, then a waiting room until an opponent
 * arrives. Each screen is a view stacked on rootView, and a non-null searchView marks the search
 * overlay as open. A chosen player goes through an optional first-turn popup into
 * onOpponentSelect, which starts an InvitationRoomCreator, while Create Room starts a
 * SharableRoomCreator. A joined opponent leads to onMatchFound, which stores the room and finishes
 * with RESULT_OK and the room extras. Leaving tells any existing room creator to leave and
 * finishes with result 102.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.callback.ServerTimeCallback;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.friends.listing.facebook.FacebookFriendsFragment;
import com.selrivio.sdk.client.multiplayer.friends.listing.gamefriends.GameFriendsFragment;
import com.selrivio.sdk.client.multiplayer.friends.listing.gamefriends.PlayerSearchAdapter;
import com.selrivio.sdk.client.multiplayer.friends.listing.recent.RecentPlayersFragment;
import com.selrivio.sdk.client.multiplayer.friends.room.create.InvitationRoomCreator;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreatorCallback;
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreator;
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreatorCallback;
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.Friend;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.MatchMakingLoaderView;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab fragments hand user actions back through the FriendsFragment.CallbackHandler methods
 * overridden here. The fields hold the screens currently on rootView and the room creators that
 * leaveRoom later releases.
 */
public class FriendsActivity extends SDKActivity implements FriendsFragment.CallbackHandler {

    /**
     * Intent extra keys read in onCreate: the game variant used for every room and share text, and
     * the tab index passed to loadSelectedTabView.
     */
    public final static String EXTRA_GAME_VARIANT = "game_variant";
    public final static String EXTRA_DEFAULT_TAB = "default_tab";

    /**
     * Taken from the launching intent, falling back to the client's default variant. It is passed
     * to both room creators, the share texts and the player-info lookup.
     */
    private int gameVariant;
    /**
     * The signed-in user fills the player-one slot with name and picture. Its uid keys the
     * friend-list writes and is dropped from search results. Set in onCreate's rematch branch or
     * by showFriendsListView.
     */
    private User user;
    /**
     * Non-null only when the activity opened as a rematch with a cached opponent. onOpponentSelect
     * then shows the rematch heading instead of the plain share heading.
     */
    private PlayerInfo playAgainOpponentInfo;
    /**
     * This player's info for gameVariant, sent as the local side to both room creators and shown
     * in the first-turn popup.
     */
    private PlayerInfo mPlayerInfo;
    /**
     * Container that every screen here is added to and removed from. It is fetched again from
     * rootView() before most screens are built.
     */
    private ViewGroup rootView;
    private View friendsListView;
    /**
     * The search overlay, null whenever it is not on screen. Back presses, the text watcher and
     * late search results check it before touching the overlay.
     */
    private View searchView;
    /**
     * Set by onOpponentSelect for direct invitations; sharingRoomCreator is set by
     * createSharedRoom for rooms shared by code. Either may be null, and leaveRoom checks each
     * one.
     */
    private InvitationRoomCreator roomCreator;
    private SharableRoomCreator sharingRoomCreator;

    /**
     * Index of the tab shown first: 0 for game friends, 1 for recent players, 2 for Facebook
     * friends.
     */
    private int defaultTab;
    /**
     * Fragment now in fl_friends_container. It stays null until the first tab loads, which makes
     * loadSelectedTabView add rather than replace. addToFriends reloads it.
     */
    private FriendsFragment currentFragment;
    /**
     * Last search prefix. It is cleared when the overlay opens and set at the start of
     * searchPlayers, which builds its query from it.
     */
    private String currentSearchString;

    /**
     * Created on the first search result and reused afterwards, even across reopened overlays.
     */
    private PlayerSearchAdapter playerSearchAdapter;

    /**
     * First-turn choice passed to InvitationRoomCreator.createRoom. The popup's 'you' option sets
     * 1, the opponent option sets 2 and random sets -1. -1 is also the starting value and the
     * value after the popup is dismissed.
     */
    private int firstTurn = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        setupSystemBarBehavior();

        // Starts the flow with no current match room; onMatchFound sets the new one.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, null);

        gameVariant = getIntent().getIntExtra(FriendsActivity.EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().getClient().defaultGameVariant());
        // A missing extra opens tab 1, recent players. loadSelectedTabView handles 0 and 1, the
        // tabs, and 2, the Facebook friends page, which no tab shows.
        defaultTab = getIntent().getIntExtra(FriendsActivity.EXTRA_DEFAULT_TAB, 1);
        // Present when the caller asks for a rematch. onMatchFound returns a uid under this same
        // key.
        String opponentUid = getIntent().getStringExtra("opponent_uid");

        // Rematch path, taken only when the opponent's info is already in PlayWithFriendsCache. It
        // skips the friends list and the first-turn popup and invites directly, with firstTurn
        // still at -1.
        if (!SDKUiUtils.isEmpty(opponentUid) && PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid) != null) {
            ViewGroup rootView = rootView();
            // The empty click listener makes the loader clickable, so taps stop on it. It is added
            // before the waiting room, so it sits under that room and blocks anything beneath.
            View loaderView = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
            loaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rootView.addView(loaderView);

            this.user = SelriVioSDK.getInstance().getUser();

            mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);

            playAgainOpponentInfo = PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid);

            onOpponentSelect(playAgainOpponentInfo, mPlayerInfo);
        } else if (validate()) {

            // Signed-in players see the list at once. Others get the sign-in popup, and
            // onSignInSuccess builds the list afterwards.
            if (GameServiceUtils.isLoggedIn(this)) {

                showFriendsListView();

            } else {

                showSignInOptionPopup(true);
            }
        }
        // Sent on every creation, whichever branch ran.
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_InviteFriends", "InviteFriends", "SV_InviteFriends",
                "SV_InviteFriends");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay and stays on the list. Only when no overlay is open
        // does it leave the rooms and finish with result 102.
        if (searchView != null) {
            hidePlayerSearchView();
        } else {
            SDKAnalyticsCommon.sendCustomEvent(this, "InviteFriendsBackpressed", "InviteFriends", "BackPressed",
                    "BackPressed");
            leaveRoom(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9013 is the request code used when the list launches the Join Room screen. A successful
        // join is passed straight to this activity's caller with the same result code and data;
        // cancelled or failed joins leave this screen open.
        if (requestCode == 9013 && resultCode == RESULT_OK) {
            SDKAnalyticsCommon.sendCustomEvent(this, "SharingRoomJoin", "SharingRoomJoin", "Joined", "Joined");
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Highlights the chosen tab and swaps in its fragment. A tabIndex other than 0, 1 or 2 leaves
     * fragment null, which this code does not guard against.
     */
    private void loadSelectedTabView(View rootView, int tabIndex) {
        FriendsFragment fragment = null;

        TextView tvGameFriendsTab = rootView.findViewById(R.id.tvGameFriendsTab);
        ImageView bgGameFriendsTab = rootView.findViewById(R.id.bgGameFriendsTab);

        TextView tvRecentPlayersTab = rootView.findViewById(R.id.tvRecentPlayersTab);
        ImageView bgRecentPlayersTab = rootView.findViewById(R.id.bgRecentPlayersTab);

        // Each branch creates a new fragment and recolors both tab headers. Tab 2 marks both
        // headers disabled because neither header stands for it.
        if (tabIndex == 0) {
            fragment = GameFriendsFragment.newInstance();

            tvGameFriendsTab.setTextColor(getResources().getColor(theme.tabSelectedTextColor));
            bgGameFriendsTab.setImageDrawable(getResources().getDrawable(theme.tabSelectedBG));

            tvRecentPlayersTab.setTextColor(getResources().getColor(theme.tabDisabledTextColor));
            bgRecentPlayersTab.setImageDrawable(getResources().getDrawable(theme.tabDisabledBG));

        } else if (tabIndex == 1) {
            fragment = RecentPlayersFragment.newInstance();

            tvGameFriendsTab.setTextColor(getResources().getColor(theme.tabDisabledTextColor));
            bgGameFriendsTab.setImageDrawable(getResources().getDrawable(theme.tabDisabledBG));

            tvRecentPlayersTab.setTextColor(getResources().getColor(theme.tabSelectedTextColor));
            bgRecentPlayersTab.setImageDrawable(getResources().getDrawable(theme.tabSelectedBG));
        } else if (tabIndex == 2) {
            fragment = FacebookFriendsFragment.newInstance();

            tvGameFriendsTab.setTextColor(getResources().getColor(theme.tabDisabledTextColor));
            bgGameFriendsTab.setImageDrawable(getResources().getDrawable(theme.tabDisabledBG));

            tvRecentPlayersTab.setTextColor(getResources().getColor(theme.tabDisabledTextColor));
            bgRecentPlayersTab.setImageDrawable(getResources().getDrawable(theme.tabDisabledBG));
        }

        // Skipped once the activity is finishing, so no transaction starts on a closing activity.
        if (!isFinishing()) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The first call adds into the empty container; later calls replace the previous
                // tab's fragment.
                if (currentFragment == null) {
                    transaction.add(R.id.fl_friends_container, fragment);
                } else {
                    transaction.replace(R.id.fl_friends_container, fragment);
                }
                // Updated before commit, so it points at the new fragment even if commit throws
                // below.
                currentFragment = fragment;
                // commit throws IllegalStateException once the activity's state has been saved.
                // The error is logged and the tab switch is lost.
                transaction.commit();
            } catch (IllegalStateException e) {
                SDKLoggingHelper.logException(FriendsActivity.class.getSimpleName(), e);
            }
        }
    }

    private void showFriendsListView() {
        // Read again here because this also runs after sign-in, when the user may have changed.
        user = SelriVioSDK.getInstance().getUser();

        rootView = rootView();
        friendsListView = getLayoutInflater().inflate(R.layout.friends_list_room_view, rootView, false);

        // Theme resources are applied to the list screen's background, toolbar, close button,
        // titles and room buttons.
        friendsListView.findViewById(R.id.cl_friends_view).setBackground(getResources().getDrawable(theme.screenBG));

        friendsListView.findViewById(R.id.clFriendsToolbar)
                .setBackground(getResources().getDrawable(theme.toolbarBGSmall));

        ((ImageView) friendsListView.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((TextView) friendsListView.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((TextView) friendsListView.findViewById(R.id.tv_player_hint)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_player_hint)).setTextColor(getResources().getColor(theme.toolbarTitleSecondaryColor));

        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) friendsListView.findViewById(R.id.tv_create_room_action)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) friendsListView.findViewById(R.id.tv_join_room_action)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tv_join_room_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        friendsListView.findViewById(R.id.tv_join_room_action).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        friendsListView.findViewById(R.id.friendsContainerBG).setBackground(getResources().getDrawable(theme.listContainerBG));

        // The transaction commits asynchronously, after this method has added friendsListView to
        // rootView, so the fragment container exists when it runs.
        loadSelectedTabView(friendsListView, defaultTab);

        ((TextView) friendsListView.findViewById(R.id.tvGameFriendsTab)).setTypeface(theme.fontTypeface);
        ((TextView) friendsListView.findViewById(R.id.tvRecentPlayersTab)).setTypeface(theme.fontTypeface);

        // A tab click rebuilds the tab even when it is already selected, replacing its fragment
        // with a new instance.
        friendsListView.findViewById(R.id.clGameFriendsTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SV_GameFriends", "SV_GameFriends",
                        "SV_GameFriends", "SV_GameFriends");
                loadSelectedTabView(friendsListView, 0);
            }
        });

        friendsListView.findViewById(R.id.clRecentPlayersTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SV_RecentPlayers", "SV_RecentPlayers",
                        "SV_RecentPlayers", "SV_RecentPlayers");
                loadSelectedTabView(friendsListView, 1);
            }
        });

        ((TextView) friendsListView.findViewById(R.id.tv_player)).setText(user.getPlayerName());

        loadAds((LinearLayout) friendsListView.findViewById(R.id.adView));

        friendsListView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InviteFriendsClosed", "InviteFriends",
                        "Closed", "Closed");
                leaveRoom(true);
            }
        });

        // The variant title and image stay hidden unless the client enables them; both come from
        // the client callback.
        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            friendsListView.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) friendsListView.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));

            friendsListView.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) friendsListView.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }

        // Create Room puts a waiting room on top of this screen. That room shows a shareable room
        // code once one is generated.
        friendsListView.findViewById(R.id.tv_create_room_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSharedRoom();
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "CreateRoomClicked", "CreateRoomClicked",
                        "CreateRoomClicked", "CreateRoomClicked");
            }
        });

        friendsListView.findViewById(R.id.tv_join_room_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join Room opens the SDK's join screen. Its result arrives in onActivityResult
                // under the same 9013 code.
                Intent intent = SelriVioSDK.getInstance().multiplayerClient(FriendsActivity.this).getJoinRoomIntent(9013);
                startActivityForResult(intent, 9013);
            }
        });

        // The list goes on top of whatever is already in rootView.
        rootView.addView(friendsListView);

        // Read after the listeners are set. The create-room and invite handlers read this field
        // only when clicked, so it is filled by then.
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(gameVariant);

        SDKUiUtils.loadPlayerImage((ImageView) friendsListView.findViewById(R.id.iv_player), this, mPlayerInfo, theme.iconBGColor);
    }

    @Override
    public void onSearchClick() {
        // Each opening starts with an empty search string, and the overlay is added on top of the
        // list.
        currentSearchString = "";
        showPlayerSearchView();
    }

    @Override
    public void onSignItClick() {
        showSignInOptionPopup(false);
    }

    @Override
    public void onPlayerSelected(PlayerInfo playerInfo, Boolean skipFirstTurn) {
        // skipFirstTurn is a boxed Boolean, so null throws NullPointerException on unboxing. True
        // invites at once with the current firstTurn; false may show the first-turn popup.
        if (skipFirstTurn) {
            onOpponentSelect(playerInfo, mPlayerInfo);
        } else {
            showSelectFirstTurnPopup(playerInfo, mPlayerInfo);
        }
    }

    @Override
    public void leaveRoom(boolean finishActivity) {

        // Each creator that exists is released. onDestroy runs this again with false after a
        // finish, so a creator's leaveRoom can be called twice.
        if (roomCreator != null) {
            roomCreator.leaveRoom();
        }

        if (sharingRoomCreator != null) {
            sharingRoomCreator.leaveRoom();
        }

        if (finishActivity) {
            // 102 is the result for leaving without a match. onMatchFound and a successful join
            // return RESULT_OK instead.
            setResult(102);
            finish();
        }
    }

    @Override
    public void shareRoomOnOtherChannels(String message) {

        try {
            // Plain-text ACTION_SEND with no chooser. The analytics event is sent before
            // startActivity, so it is recorded even when no app handles the intent and the
            // exception is only logged.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            SDKAnalyticsCommon.sendCustomEvent(this, "InvitationShared", "InviteFriends", "shared", "shared");
            startActivity(sendIntent);
        } catch (Exception e) {
            SDKLoggingHelper.logException(FriendsActivity.class.getSimpleName(), e);
        }
    }

    @Override
    public int gameVariant() {
        return gameVariant;
    }

    @Override
    public void addToFriends(final PlayerInfo playerInfo) {
        // The friend goes into the local cache at once. The remote record is written only after
        // the server time arrives, keyed by the friend's uid under the user's friend list and
        // stamped with that time. If the time request fails, nothing is written remotely.
        PlayWithFriendsCache.getInstance().addGameFriend(playerInfo);
        SDKRemoteDatabaseHelper.getServerTime(new ServerTimeCallback() {

            @Override
            public void onSuccess(long serverTimeStamp) {
                SDKRemoteDatabaseHelper.friendsListRecord(user.getUid()).document(playerInfo.getUid()).set(
                        new Friend(playerInfo.getUid(), serverTimeStamp));
            }

            @Override
            public void onFailed() {

            }
        });
        // Reloads the current tab right away, without waiting for the remote write.
        currentFragment.loadData();
    }

    private void onOpponentSelect(final PlayerInfo opponentInfo, PlayerInfo myInfo) {

        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitationSend", "InviteFriends", "Send", "Send");

        rootView = rootView();
        // The waiting room is added on top of rootView and returned so the players' details can be
        // filled in.
        View view = showWaitingRoomView();

        ((TextView) view.findViewById(R.id.tv_player)).setText(user.getPlayerName());

        // With a Facebook name, the card shows that name as the main line and the player name as a
        // secondary id line. Otherwise it shows only the player name.
        if (SDKUiUtils.isNotEmpty(opponentInfo.getFbName())) {
            ((TextView) view.findViewById(R.id.tv_player_two)).setText(opponentInfo.getFbName());

            view.findViewById(R.id.tv_id_two).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_id_two)).setText(opponentInfo.getPlayerName());
        } else {
            ((TextView) view.findViewById(R.id.tv_player_two)).setText(opponentInfo.getPlayerName());
        }

        SDKUiUtils.loadUserImage((ImageView) view.findViewById(R.id.iv_player), this, user);

        ((TextView) view.findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);

        // A rematch uses the rematch heading formatted with the opponent's name. Both headings are
        // followed by the name on a new line.
        if (playAgainOpponentInfo != null) {
            ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.sdk_share_room_rematch, opponentInfo.getPlayerName()) + "\n" +
                    opponentInfo.getPlayerName());
        } else {
            ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.sdk_share_room) + "\n" +
                    opponentInfo.getPlayerName());
        }

        // The share text is built when tapped, in this order: share text, opponent name, the
        // client's room text, join-room text, the client's room URL, a blank line and the client's
        // note. The WhatsApp button builds the same text.
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.sdk_share_text) + opponentInfo.getPlayerName() +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) + getString(R.string.sdk_join_room) +
                        SelriVioSDK.getInstance().getClient().roomShareUrl(gameVariant) + "\n\n" +
                        SelriVioSDK.getInstance().getClient().sharableRoomNoteText(gameVariant);

                shareRoomOnOtherChannels(message);
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitationShared", "InviteFriends", "Normal",
                        "Normal_share");
            }
        });

        view.findViewById(R.id.iv_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.sdk_share_text) + opponentInfo.getPlayerName() +
                        SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) + getString(R.string.sdk_join_room) +
                        SelriVioSDK.getInstance().getClient().roomShareUrl(gameVariant) + "\n\n" +
                        SelriVioSDK.getInstance().getClient().sharableRoomNoteText(gameVariant);

                shareOnWhatsApp(message);
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitationShared", "InviteFriends",
                        "Whatsapp", "Whatsapp_share");
            }
        });

        // A decline or an expiry posts its toast to the UI thread and finishes with result 102. A
        // joined opponent ends in onMatchFound. An opponent on an older SDK gets a toast naming
        // them, and then the flow leaves.
        roomCreator = new InvitationRoomCreator(gameVariant, myInfo, opponentInfo, new InvitationRoomCreatorCallback() {
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FriendsActivity.this, R.string.sdk_invitation_declined, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitedRoomFailed", "InviteFriends", "Failed",
                        "Failed");
                leaveRoom(true);
            }

            @Override
            public void opponentJoined(MatchRoom matchRoom) {
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitedRoomJoined", "InviteFriends", "Joined",
                        "Joined");
                onMatchFound(matchRoom);
            }

            @Override
            public void opponentOldApp(MatchRoom matchRoom) {
                String title = matchRoom.getJoinerPlayerInfo().getPlayerName() + " " + getResources().getString(R.string.opponent_sdk_version_not_supported_prefix);
                Toast.makeText(FriendsActivity.this, title, Toast.LENGTH_LONG).show();

                leaveRoom(true);
            }

            @Override
            public void roomExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FriendsActivity.this, R.string.sdk_invitation_expired, Toast.LENGTH_LONG).show();
                    }
                });
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InvitedRoomExpired", "InviteFriends",
                        "Expired", "Expired");
                leaveRoom(true);
            }
        });

        // Starts the room with the current firstTurn value.
        roomCreator.createRoom(firstTurn);
    }

    private void createSharedRoom() {

        // The waiting room comes first, then a loader over it until the room id exists. The share
        // card starts hidden, so no code can be shared before then.
        View view = showWaitingRoomView();

        View loaderView = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
        ((ProgressBar) loaderView.findViewById(R.id.pb_loading)).getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);

        // The empty listener makes the loader clickable, so taps stop at it instead of reaching
        // the waiting room below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        loaderView.setOnClickListener(onClickListener);

        // These callbacks update this call's own waiting room and loader, captured from the locals
        // above.
        sharingRoomCreator = new SharableRoomCreator(gameVariant, mPlayerInfo,
                new SharableRoomCreatorCallback() {

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FriendsActivity.this, R.string.sdk_invitation_declined, Toast.LENGTH_LONG).show();
                            }
                        });
                        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "CreateRoomFailed", "InviteFriends",
                                "Failed", "Failed");
                        leaveRoom(true);
                    }

                    // Calls the activity's own onFail, qualified because this callback has an
                    // onFail of its own. The activity's version only leaves, without the toast the
                    // callback's onFail shows.
                    @Override
                    public void onRoomIdGenerateFailed() {
                        FriendsActivity.this.onFail();
                    }

                    // Reveals the share card, appends the code to the heading and removes the
                    // loader, making the waiting room usable.
                    @Override
                    public void onRoomIdGenerateSuccess(String roomId) {
                        (view.findViewById(R.id.cl_share)).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.private_room_heading_with_room_code) + roomId);
                        loaderView.setVisibility(View.GONE);
                        FriendsActivity.this.rootView.removeView(loaderView);
                    }

                    @Override
                    public void opponentJoined(MatchRoom matchRoom) {
                        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "CreateRoomJoined", "InviteFriends",
                                "Joined", "Joined");
                        ((MatchMakingLoaderView) view.findViewById(R.id.iv_player_two)).onMatchFound(matchRoom.getJoinerPlayerInfo().getImgUri());
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onMatchFound(matchRoom);
                            }
                        }, 1500);
                    }

                    @Override
                    public void opponentOldApp(MatchRoom matchRoom) {
                        String title = matchRoom.getJoinerPlayerInfo().getPlayerName() + " " + getResources().getString(R.string.opponent_sdk_version_not_supported_prefix);
                        Toast.makeText(FriendsActivity.this, title, Toast.LENGTH_LONG).show();

                        leaveRoom(true);
                    }

                    @Override
                    public void opponentRequested(PlayerInfo mPlayerInfo) {

                        (view.findViewById(R.id.cl_share)).setVisibility(View.INVISIBLE);

                        ((TextView) view.findViewById(R.id.tv_player_two)).setText(mPlayerInfo.getPlayerName());
                        ((TextView) view.findViewById(R.id.tv_status_two)).setText(R.string.sdk_connecting_text);
                    }

                    @Override
                    public void roomExpired() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FriendsActivity.this, R.string.sdk_invitation_expired, Toast.LENGTH_LONG).show();
                            }
                        });
                        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "CreateRoomExpired", "InviteFriends",
                                "Expired", "Expired");
                        leaveRoom(true);
                    }
                });

        ((TextView) view.findViewById(R.id.tv_player)).setText(user.getPlayerName());

        // Player one is this user. Player two starts as a placeholder marked waiting until a
        // request arrives.
        SDKUiUtils.loadUserImage((ImageView) view.findViewById(R.id.iv_player), this, user);
        ((TextView) view.findViewById(R.id.tv_player_two)).setText(getString(R.string.sdk_player_2));
        ((TextView) view.findViewById(R.id.tv_status_two)).setText(getString(R.string.sdk_waiting));

        ((TextView) view.findViewById(R.id.tv_share_room)).setText(getString(R.string.private_room_heading));
        // The share text uses the creator's URL and room id, available once
        // onRoomIdGenerateSuccess has shown the card. Order: share text, the client's room text,
        // join-room text, URL, a blank line, the client's note, a space and the room id.
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.sdk_share_text) + SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) + sharingRoomCreator.roomShareUrl() + "\n\n" + SelriVioSDK.getInstance().getClient().createRoomNoteText(gameVariant) + " " +
                        sharingRoomCreator.roomId();

                shareRoomOnOtherChannels(message);
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "RoomShared", "InviteFriends", "Normal",
                        "Normal_share");
            }
        });

        view.findViewById(R.id.iv_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.sdk_share_text) + SelriVioSDK.getInstance().getClient().roomShareText(gameVariant) +
                        getString(R.string.sdk_join_room) + sharingRoomCreator.roomShareUrl() + "\n\n" + SelriVioSDK.getInstance().getClient().createRoomNoteText(gameVariant) + " " +
                        sharingRoomCreator.roomId();

                shareOnWhatsApp(message);
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "RoomShared", "InviteFriends", "Whatsapp",
                        "Whatsapp_share");
            }
        });

        (view.findViewById(R.id.cl_share)).setVisibility(View.INVISIBLE);

        // The loader goes on last so it covers the waiting room. createRoom runs only after every
        // listener and text is in place.
        rootView.addView(loaderView);
        sharingRoomCreator.createRoom();
    }

    /**
     * Stores the room as current and caches the joiner's info. It then returns RESULT_OK with the
     * room id, match type 3 and the joiner's uid, under the same opponent_uid key that onCreate
     * reads for rematches.
     */
    private void onMatchFound(MatchRoom matchRoom) {
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, matchRoom);
        PlayWithFriendsCache.getInstance().addPlayerInfo(matchRoom.getJoinerPlayerInfo());
        Intent intent = new Intent();
        intent.putExtra("match_room_id", matchRoom.getRoomId());
        intent.putExtra("match_type", 3);
        intent.putExtra("opponent_uid", matchRoom.getJoinerPlayerInfo().getUid());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPlayerSearchView() {
        // The overlay is added on top of the list. searchView stays set until hidePlayerSearchView
        // removes it.
        searchView = getLayoutInflater().inflate(R.layout.friends_search_view, rootView, false);
        rootView.addView(searchView);

        ((ProgressBar) searchView.findViewById(R.id.pb_search_loading)).getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);

        searchView.findViewById(R.id.cl_search_view).setBackground(getResources().getDrawable(theme.screenBG));
        searchView.findViewById(R.id.cl_search_top).setBackground(getResources().getDrawable(theme.toolbarBGSmall));

        searchView.findViewById(R.id.et_search).setBackground(getResources().getDrawable(theme.popupInputBG));

        searchView.findViewById(R.id.searchContainerBG).setBackground(getResources().getDrawable(theme.listContainerBG));

        ((TextView) searchView.findViewById(R.id.tv_search_heading)).setTypeface(theme.fontTypeface);
        ((TextView) searchView.findViewById(R.id.tv_search_heading)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        ((ImageView) searchView.findViewById(R.id.iv_close_search)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        ((EditText) searchView.findViewById(R.id.et_search)).setTextColor(getResources().getColor(theme.popupInputTextColor));
        ((EditText) searchView.findViewById(R.id.et_search)).setHintTextColor(getResources().getColor(theme.popupInputHintColor));
        ((EditText) searchView.findViewById(R.id.et_search)).setTypeface(theme.fontTypeface);
        ((EditText) searchView.findViewById(R.id.et_search)).setHighlightColor(getResources().getColor(theme.popupInputTextColor));
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((EditText) searchView.findViewById(R.id.et_search)).setTextCursorDrawable(getResources().getDrawable(theme.popupInputCursorDrawable));
        }

        ((TextView) searchView.findViewById(R.id.tv_search_action)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.disabledButtonBG));

        // The search button starts with the disabled background; only the text watcher below
        // changes it.
        final EditText etSearch = searchView.findViewById(R.id.et_search);

        RecyclerView recyclerView = searchView.findViewById(R.id.rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Closing hides the keyboard for the field and then removes the overlay.
        searchView.findViewById(R.id.iv_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SearchNewPlayerClosed", "InviteFriends",
                        "Closed", "Closed");
                if (etSearch != null) {
                    hideKeyBoard(etSearch);
                }
                hidePlayerSearchView();
            }
        });

        searchView.findViewById(R.id.tv_search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays clickable while it looks disabled, so the length is checked
                // again here. The text is lower-cased but not trimmed: 'Ab' shows the error toast,
                // while 'AbC' searches for 'abc'.
                if (etSearch != null) {
                    hideKeyBoard(etSearch);
                    String searchTxt = etSearch.getText().toString().toLowerCase();

                    if (SDKUiUtils.isEmpty(searchTxt) || searchTxt.length() < 3) {
                        Toast.makeText(FriendsActivity.this, R.string.sdk_search_error, Toast.LENGTH_LONG).show();
                    } else {
                        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SearchPlayerIDClicked",
                                "InviteFriends", "SearchPlayerIDClicked", "SearchPlayerIDClicked");
                        searchPlayers(searchTxt);
                    }
                }
            }
        });

        ((EditText) searchView.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The watcher can still fire after the overlay is closed. searchView is then null,
                // and nothing is changed.
                if (searchView == null) {
                    return;
                }

                // Three or more characters switch to the primary background, matching the minimum
                // the search button enforces.
                if (charSequence == null || charSequence.length() < 3) {
                    (FriendsActivity.this.searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.disabledButtonBG));
                } else {
                    (FriendsActivity.this.searchView.findViewById(R.id.tv_search_action)).setBackground(getResources().getDrawable(theme.primaryButtonBG));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void hideKeyBoard(EditText editText) {
        try {
            // Uses the field's window token; any exception is logged, not thrown.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(FriendsActivity.class.getSimpleName(), e);
        }
    }

    private void hidePlayerSearchView() {

        // Setting searchView to null marks the overlay closed for onBackPressed, the text watcher
        // and pending searches.
        if (searchView != null) {
            rootView.removeView(searchView);
            searchView = null;
        }
    }

    private void updatePlayerSearchList(List<PlayerInfo> list) {
        // The adapter is created once and attached to the RecyclerView. Later searches swap its
        // list, refresh the whole list and attach it to the current overlay's RecyclerView.
        if (playerSearchAdapter == null) {
            // A chosen result is saved as a friend, then invited at once, skipping the first-turn
            // popup. loaded does nothing here.
            playerSearchAdapter = new PlayerSearchAdapter(this, list, theme, new PlayerSearchActionCallback() {
                @Override
                public void loaded() {

                }

                @Override
                public void play(final PlayerInfo playerInfo) {
                    addToFriends(playerInfo);
                    SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InviteNewFriend", "InviteFriends", "Send",
                            "Send");
                    onOpponentSelect(playerInfo, mPlayerInfo);
                }
            });
            ((RecyclerView) searchView.findViewById(R.id.rv_search_result)).setAdapter(playerSearchAdapter);
        } else {
            playerSearchAdapter.setSearchList(list);
            playerSearchAdapter.notifyDataSetChanged();
            ((RecyclerView) searchView.findViewById(R.id.rv_search_result)).setAdapter(playerSearchAdapter);
        }
    }

    private void searchPlayers(final String searchString) {

        // Stored even when the overlay is closed and no query runs.
        currentSearchString = searchString;

        if (searchView == null) {
            return;
        }

        if (!searchString.isEmpty()) {

            hideKeyBoard((EditText) searchView.findViewById(R.id.et_search));

            // Swaps the button for the spinner until the query completes; the completion handler
            // swaps them back.
            searchView.findViewById(R.id.tv_search_action).setVisibility(View.INVISIBLE);
            // The range in the query below ends at the prefix plus a high Private Use Area code
            // point, so it takes every key starting with the prefix: 'abc' matches 'abc' and
            // 'abcde' but not 'abd'. At most searchPageSize() documents come back.
            searchView.findViewById(R.id.pb_search_loading).setVisibility(View.VISIBLE);

            // Prefix search on the search key
            SDKRemoteDatabaseHelper.playersTable().orderBy("searchKey").startAt(currentSearchString)
                    .endAt(currentSearchString + "\uf8ff").limit(SDKRemoteConfigHelper.searchPageSize()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {

                    // Stays empty when the task fails or returns nothing, so a failed search shows
                    // an empty list.
                    List<PlayerInfo> newResultList = new ArrayList<>();

                    if (task.isSuccessful()) {

                        QuerySnapshot querySnapshot = task.getResult();

                        if (querySnapshot != null && !querySnapshot.isEmpty()) {

                            List<DocumentSnapshot> documentSnapshotList = querySnapshot.getDocuments();

                            for (DocumentSnapshot documentSnapshot : documentSnapshotList) {
                                User friend = documentSnapshot.toObject(User.class);

                                // Skips documents that fail to map, have no uid, belong to this
                                // user or report sdkVersion below 4. For example, a match with
                                // version 3 is left out.
                                if (friend == null || friend.getUid() == null ||
                                        friend.getUid().equals(user.getUid()) || friend.getSdkVersion() < 4) {
                                    continue;
                                }

                                newResultList.add(friend.buildPlayer());
                            }
                        }
                    }

                    // If the overlay was closed while the query ran, the results are dropped.
                    if (searchView != null) {
                        searchView.findViewById(R.id.tv_search_action).setVisibility(View.VISIBLE);
                        searchView.findViewById(R.id.pb_search_loading).setVisibility(View.INVISIBLE);

                        updatePlayerSearchList(newResultList);
                    }
                }
            });
        } else {
            // An empty prefix clears the list without a query.
            hideKeyBoard((EditText) searchView.findViewById(R.id.et_search));

            updatePlayerSearchList(new ArrayList<PlayerInfo>());
        }
    }

    private View showWaitingRoomView() {
        // Builds and themes the waiting room, wires close to leave, adds it on top of rootView and
        // returns it for the caller to fill.
        rootView = rootView();
        View view = getLayoutInflater().inflate(R.layout.invite_waiting_room, rootView, false);

        view.findViewById(R.id.clWaitingRoom).setBackground(getResources().getDrawable(theme.screenBG));

        view.findViewById(R.id.cl_top).setBackground(getResources().getDrawable(theme.toolbarBGSmall));
        ((ImageView) view.findViewById(R.id.iv_close)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        ((TextView) view.findViewById(R.id.tv_connecting)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_connecting)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_game_variant)).setTextColor(getResources().getColor(theme.toolbarTitlePrimaryColor));

        view.findViewById(R.id.clPlayerOne).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) view.findViewById(R.id.tv_player)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));

        ((TextView) view.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));

        view.findViewById(R.id.clPlayerTwo).setBackground(getResources().getDrawable(theme.waitingRoomPrimaryCardBG));
        ((TextView) view.findViewById(R.id.tv_player_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_player_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardTextColor));

        ((TextView) view.findViewById(R.id.tv_status_two)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_status_two)).setTextColor(getResources().getColor(theme.waitingRoomPrimaryCardSecondaryTextColor));

        view.findViewById(R.id.cl_share).setBackground(getResources().getDrawable(theme.waitingRoomShareCardBG));
        ((TextView) view.findViewById(R.id.tv_share_room)).setTypeface(theme.fontTypeface);
        ((TextView) view.findViewById(R.id.tv_share_room)).setTextColor(getResources().getColor(theme.waitingRoomShareCardTextColor));

        view.findViewById(R.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));

        ((ImageView) view.findViewById(R.id.iv_whatsapp)).setImageDrawable(getResources().getDrawable(theme.waitingRoomWhatsAppShare));
        ((ImageView) view.findViewById(R.id.iv_share)).setImageDrawable(getResources().getDrawable(theme.waitingRoomOtherShare));

        loadAds((LinearLayout) view.findViewById(R.id.adView));

        if (SelriVioSDK.getInstance().getClient().showGameVariant()) {
            view.findViewById(R.id.tv_game_variant).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_game_variant)).setText(SelriVioSDK.getInstance().getClientCallback().gameVariantTitle(gameVariant));

            view.findViewById(R.id.iv_game_variant).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_game_variant)).setImageDrawable(getResources().getDrawable(SelriVioSDK.getInstance().getClientCallback().gameVariantImage(gameVariant)));
        }

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes with result 102 through leaveRoom. The analytics event after it still
                // runs, because finish does not stop this method.
                leaveRoom(true);
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "RoomClosed", "InviteFriends", "RoomClosed",
                        "RoomClosed");
            }
        });

        rootView.addView(view);

        return view;
    }

    private void onFail() {

        // Used when the shared room's id cannot be generated. It ends the flow with result 102 and
        // no toast.
        leaveRoom(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "InviteFriendsDestroyed", "InviteFriends", "Destroyed",
                "Destroyed");

        // Releases any room without setting a result or finishing again. This covers destruction
        // that did not go through leaveRoom(true).
        leaveRoom(false);
    }

    private void shareOnWhatsApp(String msg) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Limits the send to the WhatsApp package. When that app is absent, startActivity
            // throws ActivityNotFoundException and a toast says so; other exceptions are swallowed
            // without a message.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(sendIntent);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException) {
                Toast.makeText(FriendsActivity.this,
                        getResources().getString(R.string.sdk_whatsapp_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSignInSuccess() {
        // Builds the friends list once sign-in finishes; the list is added on top of rootView.
        showFriendsListView();
    }

    @Override
    public void initFBCallbackHandler() {
        // Creates the Facebook callback manager in the inherited mFBCallbackManager field, which
        // the method below returns. The field stays null until this runs.
        mFBCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public CallbackManager mFBCallbackManager() {
        return mFBCallbackManager;
    }

    /**
     * The Facebook account is now the signed-in player: the list screen is built again for it, as
     * after any sign-in.
     */
    @Override
    public void onFBSignInSuccess() {
        onSignInSuccess();
    }

    /**
     * Invites a Facebook friend: their player record is found by their Facebook id (cached after
     * the first lookup). A friend with no player record is not invited.
     */
    @Override
    public void onFbFriendSelect(FBFriend fbFriend) {
        // A cache hit invites without a network request.
        PlayerInfo playerInfo = PlayWithFriendsCache.getInstance().getFBPlayerInfo(fbFriend.getFbId());
        if (playerInfo != null) {
            onPlayerSelected(playerInfo, false);
            return;
        }
        // On a cache miss, the first document that maps to a User becomes player info carrying the
        // Facebook friend's details. That info is cached for next time and invited. A failed query
        // or no mappable document invites no one and shows nothing.
        SDKRemoteDatabaseHelper.fbPlayerRecord(fbFriend.getFbId()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (!task.isSuccessful() || task.getResult() == null) {
                    return;
                }
                for (DocumentSnapshot snapshot : task.getResult().getDocuments()) {
                    User friend = snapshot.toObject(User.class);
                    if (friend != null) {
                        PlayerInfo friendInfo = friend.buildPlayer(fbFriend);
                        PlayWithFriendsCache.getInstance().addFBPlayerInfo(friendInfo);
                        onPlayerSelected(friendInfo, false);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Actions from search result rows. This activity's implementation in updatePlayerSearchList
     * ignores loaded and turns play into adding the friend and inviting them.
     */
    public interface PlayerSearchActionCallback {

        void loaded();

        void play(PlayerInfo playerInfo);
    }

    private void showSelectFirstTurnPopup(PlayerInfo opponentInfo, PlayerInfo myInfo) {
        // When the client disables the popup, turn order is set to random (-1) and the invitation
        // starts at once.
        if (!SelriVioSDK.getInstance().getClient().canShowFirstTurnPopup()) {
            firstTurn = -1;
            onOpponentSelect(opponentInfo, myInfo);
            return;
        }

        SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SVSelectTurnView", "SVSelectTurnView",
                "SVSelectTurnView", "SVSelectTurnView");

        // Inflated with rootView's layout params but added only at the end, after theming and
        // listeners.
        final View selectTurnPopupView = getLayoutInflater().inflate(R.layout.select_first_turn_popup, rootView, false);

        selectTurnPopupView.findViewById(R.id.clSelectTurnPopup)
                .setBackground(getResources().getDrawable(theme.popupBG));

        selectTurnPopupView.findViewById(R.id.bgSelectTurnPopup).setBackground(getResources().getDrawable(theme.popupFG));

        ((TextView) selectTurnPopupView.findViewById(R.id.tvSelectTurn))
                .setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvSelectTurn))
                .setTypeface(theme.fontTypeface);

        ((TextView) selectTurnPopupView.findViewById(R.id.tvYou))
                .setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvYou))
                .setTypeface(theme.fontTypeface);

        ((TextView) selectTurnPopupView.findViewById(R.id.tvRandom))
                .setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvRandom))
                .setTypeface(theme.fontTypeface);

        ((TextView) selectTurnPopupView.findViewById(R.id.tvOpponent))
                .setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvOpponent))
                .setTypeface(theme.fontTypeface);
        ((TextView) selectTurnPopupView.findViewById(R.id.tvOpponent)).setText(opponentInfo.getPlayerName());

        // The opponent's picture is their Facebook image URL when present, with the generic user
        // drawable as placeholder. Otherwise it is the player image.
        if (SDKUiUtils.isNotEmpty(opponentInfo.getFbImgUrl())) {
            SDKNetworkHelper.loadImage(opponentInfo.getFbImgUrl(),
                    ((ImageView) selectTurnPopupView.findViewById(R.id.ivOpponent)), R.drawable.user);
        } else {
            SDKUiUtils.loadPlayerImage((ImageView) selectTurnPopupView.findViewById(R.id.ivOpponent),
                    this, opponentInfo, theme.iconBGColor);
        }

        SDKUiUtils.loadPlayerImage((ImageView) selectTurnPopupView.findViewById(R.id.ivYou), this, myInfo, theme.iconBGColor);

        ((ImageView) selectTurnPopupView.findViewById(R.id.iv_remove)).setImageDrawable(getResources().getDrawable(theme.btnClose));

        selectTurnPopupView.findViewById(R.id.tvSelectTurnCta)
                .setBackground(getResources().getDrawable(theme.popupBtnBG));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvSelectTurnCta))
                .setTextColor(getResources().getColor(theme.popupBtnTextColor));
        ((TextView) selectTurnPopupView.findViewById(R.id.tvSelectTurnCta))
                .setTypeface(theme.fontTypeface);

        // Random is marked as chosen when the popup opens. Each option listener below shows its
        // own marker and hides the other two.
        selectTurnPopupView.findViewById(R.id.randomSelected).setVisibility(View.VISIBLE);
        selectTurnPopupView.findViewById(R.id.ivRandomSelected).setVisibility(View.VISIBLE);

        selectTurnPopupView.findViewById(R.id.tvSelectTurnCta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label carries the choice, for example 'FirstTurn_2' when the opponent
                // was picked. The popup is removed at once, without the hide animation, before
                // inviting.
                SDKAnalyticsCommon.sendCustomEvent(FriendsActivity.this, "SelectFirstTurnNextClicked",
                        "SelectFirstTurnNextClicked", "FirstTurn_" + firstTurn,
                        "FirstTurn_" + firstTurn);
                View view = selectTurnPopupView;
                view.setVisibility(View.GONE);
                rootView.removeView(view);
                onOpponentSelect(opponentInfo, myInfo);
            }
        });

        selectTurnPopupView.findViewById(R.id.clYou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTurnPopupView.findViewById(R.id.youSelected).setVisibility(View.VISIBLE);
                selectTurnPopupView.findViewById(R.id.ivYouSelected).setVisibility(View.VISIBLE);

                selectTurnPopupView.findViewById(R.id.randomSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivRandomSelected).setVisibility(View.INVISIBLE);

                selectTurnPopupView.findViewById(R.id.opponentSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivOpponentSelected).setVisibility(View.INVISIBLE);

                firstTurn = 1;

            }
        });

        selectTurnPopupView.findViewById(R.id.clRandom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTurnPopupView.findViewById(R.id.youSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivYouSelected).setVisibility(View.INVISIBLE);

                selectTurnPopupView.findViewById(R.id.randomSelected).setVisibility(View.VISIBLE);
                selectTurnPopupView.findViewById(R.id.ivRandomSelected).setVisibility(View.VISIBLE);

                selectTurnPopupView.findViewById(R.id.opponentSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivOpponentSelected).setVisibility(View.INVISIBLE);

                firstTurn = -1;
            }
        });

        selectTurnPopupView.findViewById(R.id.clOpponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTurnPopupView.findViewById(R.id.youSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivYouSelected).setVisibility(View.INVISIBLE);

                selectTurnPopupView.findViewById(R.id.randomSelected).setVisibility(View.INVISIBLE);
                selectTurnPopupView.findViewById(R.id.ivRandomSelected).setVisibility(View.INVISIBLE);

                selectTurnPopupView.findViewById(R.id.opponentSelected).setVisibility(View.VISIBLE);
                selectTurnPopupView.findViewById(R.id.ivOpponentSelected).setVisibility(View.VISIBLE);

                firstTurn = 2;
            }
        });

        (selectTurnPopupView.findViewById(R.id.iv_remove)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing animates the popup out. Once hidden, it is removed and firstTurn is
                // reset to random, and no invitation is sent.
                SDKUiUtils.hidePopupView((ViewGroup) selectTurnPopupView,
                        selectTurnPopupView.findViewById(R.id.clSelectTurnPopupRoot),
                        new CommonCallback() {
                            @Override
                            public void call() {
                                View view = selectTurnPopupView;
                                view.setVisibility(View.GONE);
                                FriendsActivity.this.rootView.removeView(view);
                                firstTurn = -1;
                            }
                        });
            }
        });

        // Added last, then the show animation plays on its root.
        rootView.addView(selectTurnPopupView);
        SDKUiUtils.animatePopupShow(selectTurnPopupView.findViewById(R.id.clSelectTurnPopupRoot));
    }
}
