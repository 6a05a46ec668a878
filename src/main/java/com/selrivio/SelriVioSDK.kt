package com.selrivio

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.UserBadge
import com.selrivio.badges.view.BadgeDetailPopupHost
import com.selrivio.badges.view.BadgesPopupHelper
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService
import com.selrivio.inappmarket.data.service.IAMGemsRedeemService
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen
import com.selrivio.inappmarket.ui.screen.profile.ProfilePopupHost
import com.selrivio.inappmarket.ui.screen.whatsnew.SocialWhatsNewHelper
import com.selrivio.inappmarket.ui.store.IAMFullScreenSpotView
import com.selrivio.inappmarket.ui.store.IAMInventoryProductMarketingPopupView
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPopupView
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView
import com.selrivio.inappmarket.ui.store.IAMStoreView
import com.selrivio.inappmarket.ui.store.IAMWatchAdMarketingPopupView
import com.selrivio.inappmarket.ui.store.IAMWatchAdPopupView
import com.selrivio.inappmarket.ui.store.IAMWatchAdRequestView
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.callback.ClientCallback
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.EditProfileCallback
import com.selrivio.sdk.client.EditProfileError
import com.selrivio.sdk.client.GGAchievementClient
import com.selrivio.sdk.client.InAppReviewClient
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.ProfileActionListener
import com.selrivio.sdk.client.RealTimeMultiplayerClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationReceiver
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInFlows
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.GameDataStoreV2
import com.selrivio.sdk.client.signin.v2.UserRecordV2
import com.selrivio.sdk.entity.CachedRoom
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.LeagueBadge
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.notification.AlarmScheduler
import com.selrivio.sdk.social.SocialRepository
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import com.selrivio.sdk.xsell.CrossSell
import com.selrivio.sdk.xsell.xsellSafely
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Central singleton that wires together all SelriVio modules exposed by the SDK.
 *
 * Responsibilities:
 * - In-app market (IAM) products, gems and store popups.
 * - User/session helpers (login state, profile, push token updates, etc.).
 * - Badge + invitation inbox flows that must be shared across activities.
 *
 * Key callbacks:
 * - [ClientCallback] provides logging and the UI theme.
 */
class SelriVioSDK(
    val appContext: Context,
    val client: Client,
    val webClientId: String,
    val publicKey: String,
    val clientCallback: ClientCallback
) {

    /**
     * Application-wide scope for background SDK work (IO dispatcher).
     */
    internal val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Main-dispatcher scope for SDK-owned work that must run on the main thread.
     */
    internal val mainThreadScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Built on the first call to invitationReceiver() and then returned on every later call.
     */
    private var invitationReceiver: InvitationReceiver? = null

    /**
     * Filled in by mAuth() on first use, and marked Volatile so a reference assigned on one thread
     * is visible to the others.
     */
    @Volatile
    private var mAuth: FirebaseAuth? = null

    /**
     * In-memory identity during a process lifetime.
     */
    @Volatile
    private var cachedUser: User? = null

    /**
     * Built on first access; startProcess calls iamGoogleService() on a cold start, which forces
     * construction at app start instead of at the first market call.
     */
    private val iamGoogleService by lazy {
        IAMGoogleService(appContext)
    }

    /**
     * Keyed by screen name, so registering the same screen again replaces its earlier callback;
     * the register, unregister and post methods below touch it only while holding iamRefreshMutex.
     */
    var iamDataRefreshCallbacks = HashMap<String, IAMDataRefreshCallback>()
    /**
     * Coroutine mutex, not a thread lock, so it is taken only inside the coroutines launched on
     * externalScope.
     */
    val iamRefreshMutex: Mutex = Mutex()

    /**
     * Current signed-in user, or null if signed out.
     *
     * The instance is cached; call [reloadUser] to refresh it.
     */
    fun getUser(): User? {
        // The v2 path hands UserRecordV2.trustedLazily the cached record plus a lambda that reads
        // the Firebase uid, so mAuth() is reached only if that helper invokes the lambda.
        if (client.isSignInV2) {
            return UserRecordV2.trustedLazily(cachedUserV2()) { mAuth().currentUser?.uid }
        }
        // Seed from disk if the cache is empty.
        if (cachedUser == null) cachedUser = SignInHelper.getCurrentUser(appContext)
        // Legacy path: once the disk read returns a user it stays cached until reloadUser runs; if
        // the disk also has no user the field stays null and the next call reads again.
        return cachedUser
    }

    /** The same as [getUser], for callers that read it as a property. */
    val user: User?
        @JvmName("userProperty") get() = getUser()

    /**
     * Returns the cached user, reading it from disk under [UserRecordV2.lock] on a miss.
     */
    private fun cachedUserV2(): User? {
        // Fast path without locking when a record is already cached.
        cachedUser?.let { return it }
        // Re-checks inside UserRecordV2.lock, so two threads that miss together trigger only one
        // disk read and both get the same instance.
        return synchronized(UserRecordV2.lock) {
            cachedUser ?: UserRecordV2.read(appContext).also { cachedUser = it }
        }
    }

    /**
     * Reloads user identity from the active backend and refreshes the in-memory cache.
     */
    internal fun reloadUser() {
        if (client.isSignInV2) {
            // Uses the same lock as cachedUserV2, so a reload and a lazy seed cannot interleave
            // their read and assignment.
            synchronized(UserRecordV2.lock) { cachedUser = UserRecordV2.read(appContext) }
            return
        }
        // Legacy reload also tells LegacyIdentityGate that the identity changed; the v2 branch
        // above returns before reaching this.
        cachedUser = SignInHelper.getCurrentUser(appContext)
        LegacyIdentityGate.onIdentityChanged()
    }

    /**
     * Stores the FCM token on the current user and schedules an upsync.
     */
    fun saveFcmToken(token: String) {
        // With no signed-in user the token is dropped and nothing is saved or synced.
        val user = this.getUser() ?: return
        user.fcmToken = token
        // Setting the pending flag is what makes upSyncUser below actually send; it skips the
        // network call when the flag is false.
        user.isUpSyncPending = true
        if (client.isSignInV2) {
            // Persists the changed record into the store that matches the active sign-in mode
            // before the upsync starts.
            UserRecordV2.update(appContext, user, SignInHelper.UserOrigin.DEVICE)
        } else {
            SignInHelper.saveUser(appContext, user, SignInHelper.UserOrigin.DEVICE)
        }
        upSyncUser()
    }

    /**
     * Returns true when the current user is a guest/device account (player type 1 or 2).
     */
    fun isGuestUser(): Boolean =
        getUser()?.let { it.playerType == 2 || it.playerType == 1 } == true

    /**
     * Returns true when the current user is a permanent (non-guest/non-device) account.
     */
    fun isPermanentUser(): Boolean =
        getUser()?.let { it.playerType != 2 && it.playerType != 1 } == true

    /**
     * Reports false when there is no user or the upload fails, and true when the upload succeeds
     * or nothing was pending; with onResult null the same logic runs and the outcome is discarded.
     */
    fun upSyncUser(onResult: ((Boolean) -> Unit)? = null) {
        val u = getUser()
        if (u == null) {
            onResult?.invoke(false)
        } else if (u.isUpSyncPending) {
            // The result is reported from this callback, so onResult runs whenever UserClient
            // finishes, not before this method returns.
            UserClient.upSyncUser(appContext, object : EditProfileCallback {
                override fun onSuccess(user: User) {
                    onResult?.invoke(true)
                }

                override fun onFailure(error: EditProfileError, message: String?) {
                    onResult?.invoke(false)
                }
            })
        } else {
            onResult?.invoke(true)
        }
    }

    /**
     * Refreshes user-scoped data once Firebase Auth is ready:
     * - Leaderboards sync (session start only)
     * - IAM transactions + badge list
     * - pending social data and the IAM product list
     *
     * With sign-in v2 the user-scoped part also runs when waiting for auth times out.
     */
    fun syncDataWithBackend(isSessionStart: Boolean) {
        // Shared by the auth-ready path and the v2 timeout path, so leaderboard, IAM transaction
        // and badge sync run in both cases.
        val runSync = {
            if (isSessionStart) {
                LeaderboardClient.syncLeaderboards(null)
            }
            IAMHelperService.syncIAMTransactionList(isSessionStart)
            BadgesService.syncBadgeList(isSessionStart)
        }
        // On a legacy timeout onTimeout is null and nothing runs; social sync, the product list
        // downsync and badge unlock run only when auth becomes ready or was already ready.
        whenFirebaseAuthReady(onTimeout = if (client.isSignInV2) runSync else null) {
            runSync.invoke()
            SocialRepository.syncPending()
            IAMHelperService.downSyncIAMProductList(null)
            // unlockBadges suspends, so it is launched on externalScope rather than run inline in
            // the action.
            externalScope.launch { BadgesService.unlockBadges() }
        }
    }

    /**
     * When signed out under legacy sign-in the transaction sync is skipped and onSettled is called
     * right away; the badge unlock below is launched in every case.
     */
    internal fun syncIAMTransactions(forceSync: Boolean, onSettled: (() -> Unit)? = null) {
        if (!isLoggedIn() && !client.isSignInV2) {
            onSettled?.invoke()
        } else {
            IAMHelperService.syncIAMTransactionList(forceSync, onSettled)
        }
        externalScope.launch { BadgesService.unlockBadges() }
    }

    /** Syncs Google Play Games achievements. */
    fun syncGGAchievements(activity: Activity) {
        GGAchievementClient.getInstance().syncGGAchievements(activity)
    }

    /** Shows the GGAchievements UI. */
    fun showGGAchievements(activity: Activity) {
        GGAchievementClient.getInstance().showAchievements(activity)
    }

    /** Starts the non-interactive GGAchievements sign-in. */
    fun signInGGAchievements(activity: Activity) {
        GGAchievementClient.getInstance().signIn(activity, false)
    }

    /** Returns the InAppReviewClient singleton. */
    fun inAppReviewClient(): InAppReviewClient =
        InAppReviewClient.getInstance()

    /**
     * Suspending form for callers already inside a coroutine; unlockBadgesMainThread wraps the
     * same call for non-suspending callers.
     */
    suspend fun unlockBadges() {
        BadgesService.unlockBadges()
    }

    suspend fun unlockBadges(markRevealed: Boolean) {
        BadgesService.unlockBadges(markRevealed)
    }

    /**
     * Runs the badge unlock on [externalScope]; safe to call from main.
     */
    fun unlockBadgesMainThread(markRevealed: Boolean) {
        // Launches on the IO scope and returns at once, so callers cannot wait for the unlock to
        // finish.
        externalScope.launch { BadgesService.unlockBadges(markRevealed) }
    }

    /**
     * Unlocks lifetime leaderboard badges in the background. Returns immediately.
     */
    fun unlockLifetimeLeaderboardBadges() {
        externalScope.launch { BadgesService.unlockLifetimeLeaderboardBadges() }
    }

    /**
     * SDK theme provided by the client.
     */
    fun sdkTheme(): SDKTheme = clientCallback.sdkTheme()

    /**
     * Starts the interactive GGAchievements sign-in.
     */
    fun connectGGAchievementsInteractive(activity: Activity) {
        // Forwards with awaitSync left at false and a result lambda that ignores the outcome.
        connectGGAchievementsInteractive(activity, onResult = {})
    }

    /**
     * JvmOverloads also gives Java callers a form taking only activity and onResult, with
     * awaitSync defaulting to false.
     */
    @JvmOverloads
    fun connectGGAchievementsInteractive(
        activity: Activity,
        awaitSync: Boolean = false,
        onResult: (Boolean) -> Unit
    ) {
        // The second argument is true here and false in signInGGAchievements, which is the only
        // difference between the interactive and non-interactive sign-in calls.
        GGAchievementClient.getInstance()
            .signIn(activity, true, awaitSync, onResult)
    }

    /**
     * Builds a new client bound to the given activity on every call; nothing is cached.
     */
    fun multiplayerClient(activity: Activity): RealTimeMultiplayerClient =
        RealTimeMultiplayerClient(activity)

    /** Saves the game blob; [sync] marks it for upsync (v2: syncs leaderboards). */
    fun saveGameData(gameData: String, sync: Boolean) {
        // Under v2 the blob goes to GameDataStoreV2 and sync triggers a leaderboard sync instead
        // of setting an upsync flag.
        if (client.isSignInV2) {
            GameDataStoreV2.save(appContext, gameData)
            if (sync) {
                LeaderboardClient.syncLeaderboards(null)
            }
            return
        }
        val currentUser = getUser()
        if (currentUser == null) {
            // Legacy signed-out saves land in a preference, and gameData() reads from there when
            // no user record holds a blob.
            PrefDao.saveStringVal(appContext, "pref_signed_out_game_data", gameData)
            return
        }
        currentUser.gameData = gameData
        // The OR keeps an earlier pending flag: with pending already true and sync false the flag
        // stays true, so a later save never cancels an unsent upsync.
        currentUser.isUpSyncPending = sync || currentUser.isUpSyncPending
        // Only saves locally; the upload happens on the next upSyncUser call.
        SignInHelper.saveUser(appContext, currentUser, SignInHelper.UserOrigin.DEVICE)
    }

    /**
     * Returns the saved game blob, or `null` if not yet saved.
     */
    fun gameData(): String? {
        if (client.isSignInV2) {
            // Under v2 the json field of the stored record is returned directly, with no
            // signed-out fallback.
            return GameDataStoreV2.read(appContext).json
        }
        // A blob on the user record wins; the signed-out preference is read only when there is no
        // user or the user's gameData is null.
        getUser()?.gameData?.let { return it }
        return PrefDao.getStringVal(appContext, "pref_signed_out_game_data")
    }

    /** Returns the player's current Elo, or the configured initial value. */
    fun getElo(): Long {
        // A null Elo falls back to client.initialElo(), and any exception is logged and falls back
        // to the same value, so the caller always gets a number.
        return try {
            OnlineElo.getEloOrNull() ?: client.initialElo()
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SelriVioSDK", e)
            client.initialElo()
        }
    }

    /**
     * Returns the signed-in user id, or `null` while signed out.
     */
    fun userId(): String? = getUser()?.uid

    /**
     * Device identifier as provided by SignInHelper for this context.
     */
    fun deviceId(): String = SignInHelper.getDeviceId(appContext)

    /**
     * Pre-loads the v2 user record and Firebase Auth.
     */
    fun warmUpSignInV2() {
        // No-op under legacy sign-in.
        if (!client.isSignInV2) return
        // Passes lambdas rather than values, so warmUp can seed cachedUser through cachedUserV2
        // and fetch FirebaseAuth on externalScope, with failures sent to the SDK logger.
        UserRecordV2.warmUp(
            externalScope,
            { cachedUserV2() },
            { mAuth() },
            { e: Exception -> SDKLoggingHelper.logException("SelriVioSDK", e) }
        )
    }

    /**
     * Delegates to whichever sign-in flow SignInFlows.current holds.
     */
    fun ensureGuest(activity: Activity, onResult: (Boolean) -> Unit) {
        SignInFlows.current.ensureGuest(activity, onResult)
    }

    /**
     * Runs [action] once Firebase Auth has a current user, or right away when no user is
     * signed in. If auth is not ready within [maxWaitMs], [onTimeout] runs instead.
     */
    fun whenFirebaseAuthReady(
        maxWaitMs: Long = 30000L,
        onTimeout: (() -> Unit)? = null,
        logRace: Boolean = true,
        requireUser: Boolean = true,
        action: () -> Unit
    ) {
        // With no signed-in user there is nothing to wait for, so the action runs synchronously on
        // the caller's thread.
        if (!isLoggedIn()) {
            action.invoke()
            return
        }
        val auth = mAuth()
        // Auth already has a current user, so the action runs immediately and no listener or timer
        // is created.
        if (auth.currentUser != null) {
            action.invoke()
            return
        }
        if (logRace) {
            SDKAnalyticsCommon.sendCustomEvent("FirebaseAuthRaceDetected", "FirebaseAuth", "Wait", "Start")
        }
        // Start time used to report how long the wait lasted in the resolved event.
        val startMs = DateUtils.currentDateTimeMillis()
        // The timeout is posted to the main looper, so onTimeout runs on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        // Whichever of the auth listener and the timeout reaches this flag first handles the
        // outcome; the other sees it set and returns.
        var settled = false
        val listener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
                // Auth events that still have no current user are ignored, so the wait goes on
                // until a user appears or the timeout fires; without requireUser the first auth
                // event settles it.
                if (settled || (requireUser && firebaseAuth.currentUser == null)) return
                // Example: with maxWaitMs 30000 and a user arriving after 1200 ms, this sets
                // settled, logs Ready_1200ms and runs the action, and the later timeout returns
                // early.
                settled = true
                // Removes itself so later sign-in or sign-out events do not reach this one-shot
                // listener.
                firebaseAuth.removeAuthStateListener(this)
                if (logRace) {
                    SDKAnalyticsCommon.sendCustomEvent(
                        "FirebaseAuthRaceResolved",
                        "FirebaseAuth",
                        "Wait",
                        "Ready_${DateUtils.currentDateTimeMillis() - startMs}ms"
                    )
                }
                action.invoke()
            }
        }
        // Firebase also calls a newly added listener with the current state, so with requireUser
        // false that first call can settle the wait immediately.
        auth.addAuthStateListener(listener)
        mainHandler.postDelayed({
            if (settled) return@postDelayed
            // On timeout the listener is removed and only onTimeout runs; the action itself is
            // never invoked on this path.
            settled = true
            auth.removeAuthStateListener(listener)
            if (logRace) {
                SDKAnalyticsCommon.sendCustomEvent(
                    "FirebaseAuthRaceResolved",
                    "FirebaseAuth",
                    "Wait",
                    if (client.isSignInV2) "Timeout_${maxWaitMs}ms" else {
                        // The legacy label is built by LegacyIdentityGate from the wait length and
                        // whether a Google sign-in account is present.
                        LegacyIdentityGate.timeoutLabel(
                            maxWaitMs,
                            GameServiceUtils.signInAccount(appContext) != null
                        )
                    }
                )
            }
            // With onTimeout null the wait ends silently.
            onTimeout?.invoke()
        }, maxWaitMs)
    }

    /**
     * Opens the badge-list screen.
     */
    fun openBadgesScreen(context: Context) {
        // Opens the SDK's navigation host with a start_route extra that names the badge list
        // route.
        context.startActivity(
            Intent(context, SdkNavHostActivity::class.java)
                .putExtra("start_route", BadgeListScreen.routeFor())
        )
    }

    /** Opens the badge-detail popup for [badgeId]. */
    fun showBadgeDetail(
        activity: GameRootActivity,
        badgeId: Int
    ) {
        // Passes the badge id straight to the popup host, which looks it up.
        BadgeDetailPopupHost.show(activity, badgeId)
    }

    /** Public opener for the SDK-owned Profile edit flow. */
    @JvmOverloads
    fun showEditProfile(
        activity: GameRootActivity,
        source: String,
        listener: ProfileActionListener? = null
    ) {
        // A new ProfilePopupHost is created for each call, so no popup state carries over between
        // opens.
        ProfilePopupHost(activity).showEditProfile(source, listener)
    }

    /** Public opener for the SDK-owned Profile header overflow menu. */
    @JvmOverloads
    fun showProfileOverflowMenu(
        activity: GameRootActivity,
        anchor: View,
        listener: ProfileActionListener? = null
    ) {
        // Same per-call host pattern as showEditProfile, anchoring the menu on the given view.
        ProfilePopupHost(activity).showOverflowMenu(anchor, listener)
    }

    /**
     * Opens the invitation inbox screen.
     */
    fun openInvitationInbox(context: Context) {
        // The inbox route is built for the client's default game variant, with null as its second
        // argument.
        context.startActivity(
            Intent(context, SdkNavHostActivity::class.java)
                .putExtra("start_route", InvitationInboxScreen.routeFor(client.defaultGameVariant(), null))
        )
    }

    /**
     * Returns the cached [FirebaseAuth] reference, lazily initialising on first call.
     */
    fun mAuth(): FirebaseAuth {
        // FirebaseAuth.getInstance is fetched on the first call and the same reference is returned
        // afterwards.
        if (mAuth == null) mAuth = FirebaseAuth.getInstance()
        return mAuth!!
    }

    /**
     * Called when the app starts; [coldStart] also runs the process-wide setup.
     */
    fun onAppStart(coldStart: Boolean) {
        // Process-wide setup runs only on a cold start, while session start runs on every app
        // start.
        if (coldStart) {
            startProcess()
        }

        startSession()
        // Cross-sell start is wrapped in xsellSafely and launched in the background, so it never
        // blocks onAppStart.
        externalScope.launch { xsellSafely { CrossSell.onAppStart(coldStart) } }

        // IAM cleanup runs only on a cold start, off the main thread.
        externalScope.launch {
            if (coldStart) {
                IAMHelperService.runCleanupTask()
            }
        }
    }

    /**
     * Called when the host process returns from background to foreground.
     */
    fun onAppForeground() {
        // Ad handling runs synchronously, then the product list refresh is launched in the
        // background.
        SelriVioAdManager.handleAppForeground()
        externalScope.launch { IAMHelperService.downSyncIAMProductList(null) }
    }

    /**
     * Based on getUser, so it follows the v2 or legacy path in the same way.
     */
    fun isLoggedIn(): Boolean = getUser() != null

    private fun startProcess() {
        // Initialises achievements and forces the lazy IAMGoogleService to be built.
        GGAchievementClient.getInstance().autoInitOnAppStart()
        iamGoogleService()
    }

    private fun startSession() {
        // Once the active sign-in flow finishes its start step, badge unlocking is launched on the
        // IO scope.
        SignInFlows.current.onAppStart {
            externalScope.launch { unlockBadges() }
        }
    }

    fun showSignInPromptIfNeeded(activity: Activity, onResult: (Boolean) -> Unit) {
        LegacyIdentityGate.showSignInPromptIfNeeded(activity, onResult)
    }

    /**
     * Returns whatever IAMGemsPurchaseService reports for the migration grant.
     */
    fun addGemsOnAppMigration(gemsToAdd: Long): Boolean =
        IAMGemsPurchaseService.addGemsOnAppMigration(gemsToAdd)

    fun checkAndShowBadgeRevealPopup(
        context: GameRootActivity,
        popupView: ViewGroup,
        callback: CommonCallback
    ): Boolean {
        // Returns false without showing anything when no badge is waiting to be revealed.
        val badge: UserBadge = BadgesService.badgeToReveal() ?: return false
        return BadgesPopupHelper.checkAndShowBadgeRevealPopup(context, popupView, badge, true, callback)
    }

    fun checkAndShowInventoryProductMarketingPopupView(
        product: IAMUserProduct,
        message: String,
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String
    ): Boolean = IAMInventoryProductMarketingPopupView.checkAndShowInventoryProductPopupView(
        product, message, activity, rootView, callback, source
    )

    fun checkAndShowInventoryProductPopupView(
        productId: String,
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String,
        selectedCurrency: IAMCurrency? = null
    ): Boolean {
        // An unknown or client-unsupported product id returns false and shows no popup.
        val userProduct = IAMHelperService.getClientSupportedInventoryProductByProductId(productId) ?: return false
        return IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
            userProduct, activity, rootView, callback, source, true, selectedCurrency
        )
    }

    fun checkAndShowInventoryProductPopupView(
        userProduct: IAMUserProduct,
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String,
        selectedCurrency: IAMCurrency? = null
    ): Boolean = IAMInventoryProductPopupView.checkAndShowInventoryProductPopupView(
        userProduct, activity, rootView, callback, source, true, selectedCurrency
    )

    /**
     * Shows the social "what's new" popup, or else the IAP full-screen spot when
     * [iapCallback] and [iapSpotImageId] are given.
     */
    @JvmOverloads
    fun checkAndShowWhatsNew(
        activity: GameRootActivity,
        popupView: ViewGroup,
        whatsNewCallback: CommonCallback,
        iapSource: String = "",
        iapSpotImageId: Int = 0,
        iapCallback: IAMStoreViewCallback? = null
    ): Boolean {
        // The social "what's new" popup takes priority; the IAP spot is tried only when it did not
        // show.
        if (SocialWhatsNewHelper.checkAndShowSocialWhatsNew(activity, popupView, whatsNewCallback)) {
            return true
        }
        // With the default iapSpotImageId of 0 or no iapCallback the IAP spot is never tried and
        // false is returned.
        return iapCallback != null && iapSpotImageId != 0 &&
            IAMFullScreenSpotView.checkAndShowIAPFullScreenSpotVIew(
                activity, popupView, iapCallback, iapSource, iapSpotImageId
            )
    }

    fun claimRewardProduct(productId: String, source: String): Boolean {
        // True means a purchase request was started for an active, validated rewards product, not
        // that it completed; no result callback is attached.
        val product = rewardProductById(productId) ?: return false
        IAMGemsPurchaseService.initiatePurchase(IAMGemsPurchaseRequest(product, source), null)
        return true
    }

    fun clearNotifications() {
        // cancelAll removes every notification this app has posted; a failure is logged through
        // the client callback and not rethrown.
        try {
            (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        } catch (e: Exception) {
            clientCallback.logException("SelriVioSDK", e)
        }
    }

    fun consumeGems(productType: IAMProductType) {
        // Only HINT, UNDO and GAME_CUSTOM map to a product; any other type, or a null product from
        // the helper, returns without redeeming.
        val product = when (productType) {
            IAMProductType.HINT -> IAMHelperService.hintProduct()
            IAMProductType.UNDO -> IAMHelperService.undoProduct()
            IAMProductType.GAME_CUSTOM -> IAMHelperService.gameCustomProduct()
            else -> null
        } ?: return
        // Redeems with the source tag "game_play" and no result callback.
        IAMGemsRedeemService.initiateRedeem(IAMGemsRedeemRequest(product, "game_play"), null)
    }

    fun deleteExpiredRooms() {
        // Fire-and-forget: the delete tasks are started and their results are discarded.
        deleteExpiredRoomTasks()
    }

    /**
     * Deletes expired rooms and calls [done] once on the main thread, after all deletes
     * settle or after [timeoutMs], whichever comes first.
     */
    internal fun deleteExpiredRoomsAwait(timeoutMs: Long, done: () -> Unit) {
        // Guards done so it runs exactly once, whether the timeout, the empty-task case or task
        // completion arrives first.
        val finished = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        val finishOnce = {
            if (finished.compareAndSet(false, true)) {
                // done is posted to the main looper no matter which thread finished first.
                handler.post { done.invoke() }
            }
        }
        // The timer is armed before the deletes start, so the wait is bounded even if the tasks
        // never complete; it logs only when it is the path that ends the wait.
        handler.postDelayed({
            if (!finished.get()) {
                SDKLoggingHelper.logException(
                    "SelriVioSDK",
                    IllegalStateException("room delete timed out after ${timeoutMs}ms; switching anyway")
                )
            }
            finishOnce.invoke()
        }, timeoutMs)
        val tasks = deleteExpiredRoomTasks()
        if (tasks.isEmpty()) {
            // No rooms to delete, so done is scheduled at once; the later timer finds the flag
            // set, skips the log and does nothing.
            finishOnce.invoke()
            return
        }
        // whenAllComplete finishes even when some deletes fail; each failure is logged and then
        // done is signalled.
        Tasks.whenAllComplete(tasks).addOnCompleteListener {
            for (task in tasks) {
                task.exception?.let { SDKLoggingHelper.logException("SelriVioSDK", it) }
            }
            finishOnce.invoke()
        }
    }

    private fun deleteExpiredRoomTasks(): List<Task<Void>> {
        // When online games are unsupported no tasks are returned, so the awaiting caller finishes
        // immediately.
        if (!OnlineGameGate.isSupported()) {
            return emptyList()
        }
        val tasks = ArrayList<Task<Void>>()
        try {
            val lastGameId = PrefDao.getStringVal(appContext, "pref_last_saved_game_id")
            if (!lastGameId.isNullOrEmpty()) {
                // The preference is cleared before the remote delete is issued, so the same room
                // id is not deleted again on the next call even if this delete fails.
                PrefDao.saveStringVal(appContext, "pref_last_saved_game_id", null)
                // Writing null to the record deletes it on the remote database.
                tasks.add(SDKRemoteDatabaseHelper.gameRoomRecord(lastGameId).setValue(null))
            }
            val quickMatchRoom = PrefDao.getStringVal(appContext, "pref_last_saved_quick_match_room")
            // The quick match room is cached as JSON and parsed with Gson into a CachedRoom to
            // recover its id and game variant.
            if (!SDKUiUtils.isEmpty(quickMatchRoom)) {
                val room: CachedRoom? = Gson().fromJson(quickMatchRoom, CachedRoom::class.java)
                if (room != null) {
                    tasks.add(
                        SDKRemoteDatabaseHelper.quickMatchRoomRecord(room.roomId, room.gameVariant).setValue(null)
                    )
                }
            }
            return tasks
        } catch (e: Exception) {
            // On an exception the tasks gathered so far are still returned; for example a bad
            // quick match JSON still leaves the game room delete in the list.
            SDKLoggingHelper.logException("SelriVioSDK", e)
            return tasks
        }
    }

    fun gameCustomProduct(): IAMProduct? = IAMHelperService.gameCustomProduct()

    fun hintProduct(): IAMProduct? = IAMHelperService.hintProduct()

    fun undoProduct(): IAMProduct? = IAMHelperService.undoProduct()

    fun getAvailableGems(): Long = IAMHelperService.getAvailableGems()

    fun getAvailableGemsFormattedValue(): String = IAMUIUtils.getFormattedNumber(getAvailableGems())

    fun getClientSupportedActiveOrPurchasedProducts(productType: IAMProductType): List<IAMUserProduct> =
        IAMHelperService.getClientSupportedActiveOrPurchasedInventoryProducts(productType)

    fun getClientSupportedUserProductByProductId(productId: String): IAMUserProduct? =
        IAMHelperService.getClientSupportedInventoryProductByProductId(productId)

    /**
     * Exposes the lazily built service to SDK-internal callers.
     */
    internal fun iamGoogleService(): IAMGoogleService = iamGoogleService

    fun insertDefaultIamProductList(context: Context, encryptedJson: String) {
        IAMHelperService.insertDefaultIamProductList(context, encryptedJson)
    }

    fun invitationReceiver(): InvitationReceiver {
        // Created on first request and reused, so all callers share one receiver.
        if (invitationReceiver == null) {
            invitationReceiver = InvitationReceiver()
        }
        return invitationReceiver!!
    }

    fun isRemoveAdsPurchased(): Boolean = IAMHelperService.isRemoveAdsPurchased()

    fun leagueBadges(): List<LeagueBadge> = BadgesService.leagueBadges()

    internal fun onUserLoggedIn(isNewUser: Boolean) {
        // Only a newly created permanent account qualifies; guest and device accounts get no login
        // reward.
        if (isNewUser && isPermanentUser()) {
            val service = IAMGemsPurchaseService
            val product = userLoginRewardProduct()
            // The purchase starts only when a login reward product is available, with source
            // "Login".
            if (product != null) {
                service.initiatePurchase(IAMGemsPurchaseRequest(product, "Login"), null)
            }
        }
    }

    internal fun postIAMDataRefresh(refreshType: DataRefreshType) {
        externalScope.launch {
            // The callback list is copied under the mutex and then called without holding it, so
            // callbacks may register or unregister without deadlocking; changes made during a
            // dispatch apply from the next refresh.
            val callbacks = iamRefreshMutex.withLock { iamDataRefreshCallbacks.values.toList() }
            withContext(Dispatchers.Main) {
                // Callbacks are invoked on the main thread, so they can update UI directly.
                callbacks.forEach { it.onDataRefresh(refreshType) }
            }
        }
    }

    fun registerIAMDataRefreshCallback(screen: String, callback: IAMDataRefreshCallback) {
        externalScope.launch {
            // Registration is applied inside a launched coroutine, so it takes effect only after
            // that coroutine acquires the mutex, not when this method returns.
            iamRefreshMutex.withLock { iamDataRefreshCallbacks[screen] = callback }
        }
    }

    fun unregisterIAMDataRefreshCallback(screen: String) {
        externalScope.launch {
            // Removing a screen that was never registered does nothing.
            iamRefreshMutex.withLock { iamDataRefreshCallbacks.remove(screen) }
        }
    }

    fun rescheduleAlarms() {
        AlarmScheduler.setOneTimeAlarm(appContext, -1)
    }

    /** Returns the active, validated rewards product with [productId], if any. */
    fun rewardProductById(productId: String): IAMProduct? =
        IAMProductDao.getProductListByIds(listOf(productId)).firstOrNull { product ->
            product.currency() == IAMCurrency.REWARDS &&
                product.status() == IAMProductStatus.ACTIVE &&
                product.isValidated()
        }

    fun runCleanupTask() {
        IAMHelperService.runCleanupTask()
    }

    /**
     * Returns the last stored server time without contacting the server.
     */
    fun serverTime(): Long = PrefDao.getLongValue(appContext, "pref_server_time")

    fun serverTime(callback: ServerTimeCallback) {
        // Always asks the remote helper for a fresh value and reports through the callback.
        SDKRemoteDatabaseHelper.getServerTime(callback)
    }

    fun setPlayerImage(activity: Activity, playerInfo: PlayerInfo, imageView: ImageView, rounded: Boolean) {
        // Both overloads hand the same fixed extra arguments to the shared image loader; only the
        // player type differs.
        SDKUiUtils.loadPlayerImage(imageView, activity, playerInfo, rounded, false, 0)
    }

    fun setPlayerImage(activity: Activity, playerInfo: PlayerProfile, imageView: ImageView, rounded: Boolean) {
        SDKUiUtils.loadPlayerImage(imageView, activity, playerInfo, rounded, false, 0)
    }

    fun showInAppMarketView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        defaultProduct: IAMProductType,
        source: String
    ) {
        // Same as the longer overload below with no preselected gems product or auto-open id.
        IAMStoreView.showInAppMarketView(activity, rootView, callback, defaultProduct, source)
    }

    fun showInAppMarketView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        defaultProduct: IAMProductType,
        source: String,
        selectedGemsProduct: IAMProduct? = null,
        autoOpenProductId: String? = null
    ) {
        IAMStoreView.showInAppMarketView(
            activity, rootView, callback, defaultProduct, source, selectedGemsProduct, autoOpenProductId
        )
    }

    fun showRemoveAdsPopupView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        callingSource: Int,
        source: String
    ): Boolean = IAMRemoveAdsPopupView.checkAndShowRemoveAdsPopupView(
        activity, rootView, callback, callingSource, source
    )

    fun showWatchAdMarketingPopupView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String
    ): Boolean = IAMWatchAdMarketingPopupView.checkAndShowWatchAdPopupView(activity, rootView, callback, source)

    fun showWatchAdPopupView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String
    ): Boolean = IAMWatchAdPopupView.checkAndShowWatchAdPopupView(activity, rootView, callback, source)

    fun showWatchAdRequestView(
        activity: Activity,
        rootView: ViewGroup,
        callback: IAMStoreViewCallback,
        source: String
    ): Boolean = IAMWatchAdRequestView.checkAndShowWatchAdRequestView(activity, rootView, callback, source)

    /**
     * Fetches the server time when [hardRefresh] is set or the cached value is older than
     * two hours; otherwise returns the cached value.
     */
    @JvmOverloads
    fun updateServerTimeIfRequired(
        hardRefresh: Boolean,
        callback: ServerTimeCallback,
        failFastWhenOffline: Boolean = false
    ) {
        // A hard refresh always fetches, regardless of the cache age.
        if (hardRefresh) {
            SDKRemoteDatabaseHelper.getServerTime(callback, failFastWhenOffline)
            return
        }
        // 7200000 ms is two hours: with the last update at time T, a call at T plus two hours and
        // one millisecond fetches, while a call at T plus one hour uses the cached value.
        if (PrefDao.getLongValue(appContext, "pref_last_server_time_updated") <
            DateUtils.currentDateTimeMillis() - 7200000L
        ) {
            SDKRemoteDatabaseHelper.getServerTime(callback, failFastWhenOffline)
            return
        }
        // The cached value is returned synchronously through onSuccess, before this method
        // returns.
        callback.onSuccess(serverTime())
    }

    fun userLoginRewardProduct(): IAMProduct? = null

    companion object {
        /**
         * Reading it before assignment throws UninitializedPropertyAccessException, so
         * getInstance() must not be called before isInitialized() is true.
         */
        lateinit var mInstance: SelriVioSDK

        /**
         * Static accessor for Java callers; it returns the same instance every time once it is
         * set.
         */
        @JvmStatic
        fun getInstance(): SelriVioSDK = mInstance

        /** Whether the application has created the SDK yet. */
        @JvmStatic
        fun isInitialized(): Boolean = ::mInstance.isInitialized
    }
}
