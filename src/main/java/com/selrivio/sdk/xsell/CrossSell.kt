/*
 * Connects the host app to stored cross-sell campaigns: picks campaigns for a placement, hides
 * those whose app is already installed, builds display models and logs cross_sell analytics
 * events. Product sync gets its request fields from productSyncFields and hands the response to
 * onProductSyncResponse, which saves the placements and wakes anyone waiting for the first lists.
 * Host requests go through deliver to selectOne or selectAll, then candidates and toView, and the
 * shown, clicked and dismissed callbacks record impressions, pending clicks and dismissals.
 * onAppStart reads the install referrer on cold start and turns pending clicks into
 * install_detected events. Per-session de-duplication sets are guarded by this object's monitor
 * and pending clicks by pendingLock, and nearly every entry point stays idle until sdkReady is
 * true.
 */
package com.selrivio.sdk.xsell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.IAMProductSyncResponse
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.ui.screen.moregames.MoreGamesScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.value.PlayerValue
import com.selrivio.sdk.value.PlayerValueEngine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Locale
import java.util.TimeZone

/**
 * Cross-sell liaison between the SDK and the host app.
 *
 * Host-facing entry points (campaign selection and player signals) run off the
 * main thread and deliver their results back with `onResult(...)` on the main
 * thread. Install detection and all analytics also run off the main thread.
 */
internal object CrossSell : CrossSellApi {

    // Values of the "State" dimension of the cross_sell analytics event.
    private const val STATE_IMPRESSION = "impression"
    private const val STATE_CLICK = "click"
    private const val STATE_INSTALL_DETECTED = "install_detected"
    private const val STATE_ARRIVAL = "arrival"
    private const val STATE_ALREADY_INSTALLED = "already_installed"
    private const val STATE_PLACEMENT_STATUS = "placement_status"
    private const val STATE_RETIRED = "retired"

    // Serializes pending-click reads and writes, so concurrent checks can
    // neither double-log install_detected nor lose a save.
    private val pendingLock = Any()

    /**
     * Created on first access, which calls SelriVioSDK.getInstance(), so the first use must come
     * after the SDK has been initialised.
     */
    private val store: XsellStore by lazy { XsellStore(SelriVioSDK.getInstance().appContext) }

    // Per-session de-duplication of analytics events; the sets are cleared
    // when the session count changes.
    private var memorySession = -1

    /**
     * These sets and memorySession are read and written only inside synchronized(this), because
     * callers run on externalScope coroutines that can overlap.
     */
    private val impressionsLogged = HashSet<String>() // placementId|campaignId
    private val alreadyInstalledLogged = HashSet<String>() // campaignId
    private val retiredLogged = HashSet<String>() // campaignId
    private val placementStatusLogged = HashSet<Int>() // placementId

    // Waiters for the first stored lists: starts a product sync, schedules
    // delayed actions and posts wakeups to the main thread.
    private val firstSyncWaiters: XsellSyncWaiters by lazy {
        // The three lambdas are the action that starts a product sync, a scheduler that runs an
        // action after a delay on externalScope, and a poster that runs an action on
        // mainThreadScope.
        XsellSyncWaiters(
            {
                // Only failure wakes waiters from here. onSuccess is empty, so after a success
                // they are woken by notifyFirstSync in onProductSyncResponse or onProductSyncIdle,
                // or by the waiters' own timing.
                SelriVioSDK.getInstance().externalScope.launch {
                    guard {
                        IAMHelperService.downSyncIAMProductList(object : IAMRequestCallback {
                            override fun onFailure() {
                                notifyFirstSync(false)
                            }

                            override fun onSuccess() {}
                        })
                    }
                }
            },
            { delayMs, action ->
                SelriVioSDK.getInstance().externalScope.launch {
                    delay(delayMs)
                    action()
                }
            },
            { action ->
                SelriVioSDK.getInstance().mainThreadScope.launch { action() }
            },
        )
    }

    /**
     * Falls back to a default XsellPlayerSignals() when the SDK is not ready or the signal read
     * throws.
     */
    override fun playerSignals(onResult: (XsellPlayerSignals) -> Unit) =
        deliver(onResult, XsellPlayerSignals()) { XsellLogic.playerSignalsFrom(PlayerValue.xsellSignals()) }

    /**
     * Delivers null when there is no campaign, when cross-sell is off or when selection throws.
     */
    override fun requestCampaign(placement: XsellPlacement, onResult: (XsellPlacementCampaign?) -> Unit) =
        deliver(onResult, null) { selectOne(placement) }

    override fun requestCampaigns(placement: XsellPlacement, limit: Int, onResult: (List<XsellPlacementCampaign>) -> Unit) =
        deliver(onResult, emptyList()) { selectAll(placement, limit) }

    // The app's own id, sent as the source of a referral.
    internal fun myAppId(): Int = SelriVioSDK.getInstance().client.id

    // SIM country, else network country, else the locale's country.
    private fun countryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing TelephonyManager gives null for both SIM and network country, so the choice
        // then rests on the locale country passed as the last argument.
        return XsellLogic.countryCode(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
    }

    private fun notifyFirstSync(synced: Boolean) {
        firstSyncWaiters.notify(synced)
    }

    // Install-referrer result: read once, log the arrival and report the
    // attributed campaign to the host on the main thread.
    private fun onInstallReferrer(raw: String?) {
        // The flag is set before parsing, so a repeated callback or a throw further down never
        // runs this a second time.
        if (store.referrerRead()) return
        store.setReferrerRead()

        val referral = XsellLogic.parseReferrer(raw)
        // An unparsable referrer logs no arrival, but the host is still called below with a null
        // campaign id.
        referral?.let { logArrival(it) }

        val sdk = SelriVioSDK.getInstance()
        sdk.mainThreadScope.launch {
            // Host callback exceptions are caught on the main thread and logged, so they cannot
            // crash the main-thread scope.
            try {
                sdk.clientCallback.onXsellAttribution(referral?.campaignId)
            } catch (error: Exception) {
                logXsellException("CrossSell", error)
            }
        }
    }

    internal fun listenForLists(onStored: () -> Unit): () -> Unit =
        firstSyncWaiters.listen(onStored)

    internal fun awaitLists(timeoutMs: Long, onDone: (Boolean) -> Unit): () -> Unit =
        firstSyncWaiters.await(timeoutMs, onDone)

    // Product-sync request fields; null when cross-sell is disabled.
    internal fun productSyncFields(): SyncFields? {
        // Fields are computed only while cross-sell is enabled, and a null result tells the caller
        // to send none.
        if (!isEnabled) return null

        val country = countryCode(SelriVioSDK.getInstance().appContext)
        val locale = XsellLogic.sdkLocale(Locale.getDefault().language)
        // Compares the country and locale saved with the last stored lists against the current
        // ones. The rule that decides refreshEarly lives in XsellLogic.refreshEarly.
        val refreshEarly = XsellLogic.refreshEarly(store.syncCountry(), store.syncLocale(), country, locale)
        return SyncFields(country, locale, refreshEarly)
    }

    internal fun onProductSyncIdle() {
        guard {
            // Runs only when someone is waiting. It reports true when lists from an earlier sync
            // are already stored, even though this sync stored nothing.
            if (firstSyncWaiters.pending > 0) notifyFirstSync(hasSyncedLists())
        }
    }

    // Returns false when the response carries no usable placements.
    internal fun onProductSyncResponse(
        fields: SyncFields,
        response: IAMProductSyncResponse,
    ): Boolean {
        // An unusable response wakes the waiters with false and returns false, leaving the stored
        // lists untouched.
        val recommendation = XsellLogic.placementsToStore(response.xsellPlacements) ?: run {
            notifyFirstSync(false)
            return false
        }

        try {
            // Placements are written before the sync keys, so hasSyncedLists turns true only after
            // the placements are saved. If savePlacements throws, the keys are not written.
            store.savePlacements(recommendation)
            store.saveSyncKeys(fields.countryCode, fields.locale)
        } catch (error: Exception) {
            logXsellException("CrossSell", error)
        }

        // Waiters are woken after the save attempt, so once they are woken the store already holds
        // whatever that attempt managed to write.
        notifyFirstSync(true)

        // Runs on the caller's thread, and prefetchLogos uses runBlocking per logo, so this call
        // returns only after the fetches finish. Errors are logged rather than thrown.
        guard { prefetchLogos(recommendation) }
        return true
    }

    /**
     * Both keys are written only by saveSyncKeys, which runs only after a successful
     * savePlacements.
     */
    internal fun hasSyncedLists(): Boolean =
        store.syncCountry() != null && store.syncLocale() != null

    /**
     * The && short-circuits, so remote config is never consulted before the SDK exists.
     */
    val isEnabled: Boolean
        get() = sdkReady() && IAMRemoteConfigHelper.xsellEnabled()

    // Runs the selection off the main thread and hands the result (or the
    // fallback, when the SDK is not ready or selection fails) to the main thread.
    private fun <T> deliver(onResult: (T) -> Unit, fallback: T, select: () -> T) {
        // Before init, onResult runs at once on the caller's thread instead of being posted to the
        // main thread.
        if (!sdkReady()) {
            onResult(fallback)
            return
        }
        val sdk = SelriVioSDK.getInstance()
        sdk.externalScope.launch {
            val result = try {
                select()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                logXsellException("CrossSell", error)
                fallback
            } catch (error: LinkageError) {
                logXsellThrowable("CrossSell", error)
                fallback
            }
            // The result is posted to the main thread whether it came from select or from the
            // fallback.
            sdk.mainThreadScope.launch { onResult(result) }
        }
    }

    /**
     * Same catch rules as deliver, without a result: Exceptions and LinkageErrors are logged and
     * swallowed, cancellation and other Errors propagate.
     */
    private inline fun guard(block: () -> Unit) {
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            logXsellException("CrossSell", error)
        } catch (error: LinkageError) {
            logXsellThrowable("CrossSell", error)
        }
    }

    private fun selectOne(placement: XsellPlacement): XsellPlacementCampaign? {
        if (!isEnabled) {
            reportPlacementStatus(placement)
            return null
        }
        // Selection still goes on with whatever is stored. Only the first status report per
        // placement and session is sent, so this report without counts takes the place of the one
        // candidates would send with counts.
        if (!hasSyncedLists()) {
            reportPlacementStatus(placement)
        }
        val sdk = SelriVioSDK.getInstance()
        val sessionCount = sdk.clientCallback.sessionCount()
        // Resetting first ensures the de-duplication sets read below belong to the current
        // session.
        synchronized(this) { resetSessionIfNeeded(sessionCount) }

        val candidates = candidates(placement)
        val campaign = when (placement) {
            XsellPlacement.HOME_SPOT -> {
                XsellLogic.homeSpotCampaign(candidates, store.spotRotation(sessionCount))
            }
            XsellPlacement.HOME_POPUP -> {
                val dismissals = store.homePopupDismissals()
                // Campaigns that XsellLogic.retiredFromHomePopup flags, given the stored
                // dismissals, are logged as retired once per campaign and session before the popup
                // choice is made.
                candidates.filter { XsellLogic.retiredFromHomePopup(it, dismissals) }.forEach { logRetired(placement, it) }
                // Receives whether the popup was already shown this session and today, the
                // remove-ads purchase, the host's permission for interruptive offers and the
                // dismissals. The decision itself is made in XsellLogic.
                XsellLogic.homePopupCampaign(
                    candidates,
                    store.popupShownSession() == sessionCount,
                    store.popupShownDay() == today(),
                    sdk.isRemoveAdsPurchased(),
                    sdk.clientCallback.allowInterruptiveXsell(),
                    dismissals,
                )
            }
            // More games simply takes the first eligible campaign in stored order.
            XsellPlacement.MORE_GAMES -> candidates.firstOrNull()
        } ?: return null

        return toView(campaign, placement)
    }

    // A negative limit yields an empty list.
    private fun selectAll(placement: XsellPlacement, limit: Int): List<XsellPlacementCampaign> {
        if (!isEnabled) {
            reportPlacementStatus(placement)
            return emptyList()
        }
        if (!hasSyncedLists()) {
            reportPlacementStatus(placement)
        }
        synchronized(this) { resetSessionIfNeeded(SelriVioSDK.getInstance().clientCallback.sessionCount()) }
        // take throws on a negative count, hence the clamp. For example, limit 3 with 5 candidates
        // yields the first 3. Unlike selectOne, no popup or rotation rules apply.
        return candidates(placement).take(if (limit < 0) 0 else limit).mapNotNull { toView(it, placement) }
    }

    // Stored campaigns of a placement with a supported template and a dest app
    // that is not installed yet; logs already_installed for the others.
    private fun candidates(placement: XsellPlacement): List<XsellCampaign> {
        // A placement id with no stored list gives an empty list, and unsupported templates are
        // dropped before any install query.
        val all = store.placements()[placement.id].orEmpty()
            .filter { XsellLogic.templateSupported(placement, it.templateId) }

        // All packages are checked in one query, with duplicates collapsed by the set.
        val installed = XsellDevice.installedPackages(
            SelriVioSDK.getInstance().appContext,
            all.map { it.destApp.packageName }.toSet(),
        )
        all.filter { it.destApp.packageName in installed }.forEach { logAlreadyInstalled(placement, it) }
        // Reports all.size as served and eligible.size as live, for example 4 and 3 when one of
        // four packages is installed and filtered out.
        return XsellLogic.notInstalled(all, installed).also { eligible ->
            reportPlacementStatus(placement, all.size, eligible.size)
        }
    }

    internal fun reportPlacementStatusFromLists(placement: XsellPlacement) {
        // Called only for its logging side effects; the candidate list is discarded.
        candidates(placement)
    }

    // Logs placement_status at most once per placement and session.
    internal fun reportPlacementStatus(placement: XsellPlacement, served: Int? = null, live: Int? = null) {
        if (!sdkReady()) return
        val sessionCount = SelriVioSDK.getInstance().clientCallback.sessionCount()
        // The reset and the first-check happen under one lock, so two threads cannot both see the
        // placement as first.
        val first = synchronized(this) {
            resetSessionIfNeeded(sessionCount)
            XsellLogic.firstPlacementStatus(placement.id, placementStatusLogged)
        }
        if (!first) return

        // isEnabled is read once, so both arguments see the same value even if remote config
        // changes.
        val enabled = isEnabled
        val event = XsellLogic.placementStatus(
            enabled,
            enabled && hasSyncedLists(),
            served ?: 0,
            live ?: 0,
        )
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        params["State"] = STATE_PLACEMENT_STATUS
        params["Category"] = placement.code
        params["Action"] = event.status.code
        params["Label"] = event.count.toString()
        IAMGoogleAnalytics.sendAdEvent("cross_sell", params)
    }

    private fun log(state: String, category: String?, otherAppId: Int?, campaignId: String?) {
        val params = LinkedHashMap<String, String>()
        params["State"] = state
        category?.let { params["Category"] = it }
        // App ids of zero or below leave Action out. Null category or campaign id leaves out
        // Category or Label.
        otherAppId?.takeIf { it > 0 }?.let { params["Action"] = XsellLogic.shortName(it) }
        campaignId?.let { params["Label"] = it }
        IAMGoogleAnalytics.sendAdEvent("cross_sell", params)
    }

    private fun logAlreadyInstalled(placement: XsellPlacement, campaign: XsellCampaign) {
        // The key is the campaign id alone, so the first placement to see an installed campaign in
        // a session is the only one logged.
        val first = synchronized(this) {
            XsellLogic.firstAlreadyInstalled(campaign.campaignId, alreadyInstalledLogged)
        }
        if (first) {
            log(STATE_ALREADY_INSTALLED, placement.code, campaign.destApp.appId, campaign.campaignId)
        }
    }

    private fun logArrival(referral: XsellLogic.Referral) {
        // Logs only when the store reports the campaign as newly added.
        if (!store.addArrived(referral.campaignId)) return
        // An unknown placement id gives a null category, which log then leaves out.
        val placement = XsellPlacement.fromId(referral.placement)
        log(STATE_ARRIVAL, placement?.code, referral.srcAppId, referral.campaignId)
    }

    private fun logRetired(placement: XsellPlacement, campaign: XsellCampaign) {
        val added = synchronized(this) { retiredLogged.add(campaign.campaignId) }
        if (added) {
            log(STATE_RETIRED, placement.code, campaign.destApp.appId, campaign.campaignId)
        }
    }

    private fun resetSessionIfNeeded(session: Int) {
        // Any change of session count, including a lower one, clears every set.
        if (session == memorySession) return
        memorySession = session
        impressionsLogged.clear()
        alreadyInstalledLogged.clear()
        retiredLogged.clear()
        placementStatusLogged.clear()
    }

    // Remembers a click so a later install of the dest app can be detected.
    private fun savePendingClick(raw: XsellCampaign, placement: XsellPlacement) {
        // A blank package name could never match an installed app, so the click is not kept.
        if (raw.destApp.packageName.isBlank()) return
        val click = XsellPendingClick(
            raw.campaignId,
            raw.destApp.appId,
            raw.destApp.packageName,
            placement.id,
            SelriVioSDK.getInstance().clientCallback.sessionCount(),
        )
        // The read, merge and write happen under pendingLock, so concurrent clicks and checks do
        // not overwrite each other's list.
        synchronized(pendingLock) {
            store.savePendingClicks(XsellLogic.addPendingClick(store.pendingClicks(), click))
        }
    }

    private fun checkInstalls() {
        if (!sdkReady()) return
        val sdk = SelriVioSDK.getInstance()
        val sessionCount = sdk.clientCallback.sessionCount()
        val detected = synchronized(pendingLock) {
            val pending = store.pendingClicks()
            // This return leaves checkInstalls itself, because synchronized is inline.
            if (pending.isEmpty()) return
            val check = XsellLogic.checkPendingClicks(pending, sessionCount) { packages ->
                XsellDevice.installedPackages(sdk.appContext, packages)
            }
            // Writes back only when clicks were detected or dropped, avoiding a needless store
            // write.
            if (check.remaining != pending) {
                store.savePendingClicks(check.remaining)
            }
            check.detected
        }
        // Events are logged outside the lock, after the remaining list has been saved, so each
        // detected click is logged once.
        for (click in detected) {
            val placement = XsellPlacement.fromId(click.placement)
            log(STATE_INSTALL_DETECTED, placement?.code, click.destAppId, click.campaignId)
        }
    }

    // Warms the image disk cache with the remote logos of the stored campaigns.
    private fun prefetchLogos(placements: Map<Int, List<XsellCampaign>>) {
        val sdk = SelriVioSDK.getInstance()
        val fetches = XsellLogic.logosToPrefetch(
            placements.values.flatten(),
            sdk.clientCallback.bundledXsellLogos(),
        )
        if (fetches.isEmpty()) return

        val context = sdk.appContext
        val loader = context.imageLoader
        XsellLogic.prefetchAll(
            fetches,
            { fetch ->
                loader.diskCache?.openSnapshot(fetch.cacheKey)?.let {
                    it.close()
                    true
                } ?: false
            },
            { fetch ->
                val request = ImageRequest.Builder(context)
                    .data(fetch.url)
                    .diskCacheKey(fetch.cacheKey)
                    .memoryCacheKey(fetch.cacheKey)
                    .memoryCachePolicy(CachePolicy.DISABLED)
                    .build()
                val result = runBlocking { loader.execute(request) }
                if (result is ErrorResult) {
                    // A failed load becomes an exception carrying the app id and cause, for
                    // prefetchAll's error path, which logs it.
                    throw IllegalStateException("xsell logo ${fetch.appId}", result.throwable)
                }
            },
            { error -> logXsellException("CrossSell", error) },
        )
    }

    private fun toView(campaign: XsellCampaign, placement: XsellPlacement): XsellPlacementCampaign {
        // The locale is read on every call, so models follow a language change made while the app
        // runs.
        val locale = XsellLogic.sdkLocale(Locale.getDefault().language)
        val texts = XsellLogic.textsFor(campaign, locale)
        val logo = XsellLogic.logoFor(campaign.destApp, SelriVioSDK.getInstance().clientCallback.bundledXsellLogos())
        // A missing title or description becomes "". Exactly one of the bundled drawable and the
        // remote url can be non-null, depending on which Logo subtype logoFor returned.
        return XsellPlacementCampaign(
            placement,
            campaign.campaignId,
            campaign.destApp.appId,
            campaign.destApp.name,
            campaign.templateId,
            texts?.title ?: "",
            XsellLogic.localized(campaign.destApp.description, locale) ?: "",
            (logo as? XsellLogic.Logo.Bundled)?.drawableRes,
            (logo as? XsellLogic.Logo.Remote)?.url,
            campaign.destApp.logoVersion,
            XsellLogic.pillLabels(campaign.destApp, locale),
        ).apply { campaignData = campaign }
    }

    /**
     * Day index in the device's current time zone, compared with the stored popupShownDay.
     */
    private fun today(): Long =
        PlayerValueEngine.dayIndex(System.currentTimeMillis(), TimeZone.getDefault())

    override fun openMoreGames(activity: Activity) =
        activity.startActivity(moreGamesIntent(activity))

    /** Intent that opens the more games screen. */
    internal fun moreGamesIntent(context: Context): Intent {
        val route = MoreGamesScreen.routeFor()
        // The more games route is passed under the "start_route" extra to the SDK's host activity.
        return Intent(context, SdkNavHostActivity::class.java).putExtra("start_route", route)
    }

    // Host foreground hook: install-referrer read on cold start, then install detection.
    internal fun onAppStart(coldStart: Boolean) {
        if (!sdkReady()) return
        val sdk = SelriVioSDK.getInstance()

        // The referrer is requested only on cold starts and only until it has been read. The
        // callback moves the work to externalScope.
        if (coldStart) {
            guard {
                if (!store.referrerRead()) {
                    XsellDevice.readInstallReferrer(sdk.appContext) { raw ->
                        sdk.externalScope.launch {
                            guard { onInstallReferrer(raw) }
                        }
                    }
                }
            }
        }
        // Runs on every start, on the caller's thread, including the package queries inside
        // checkInstalls.
        guard { checkInstalls() }
    }

    override fun onCampaignShown(campaign: XsellPlacementCampaign) {
        val data = campaign.campaignData ?: return
        if (!sdkReady()) return
        SelriVioSDK.getInstance().externalScope.launch {
            guard {
                val sessionCount = SelriVioSDK.getInstance().clientCallback.sessionCount()
                // The popup-shown record is saved on every show, before and regardless of
                // impression de-duplication.
                if (XsellLogic.usesSessionPopup(campaign.placement)) {
                    store.savePopupShown(sessionCount, today())
                }

                val fresh = synchronized(this@CrossSell) {
                    resetSessionIfNeeded(sessionCount)
                    // The key is placementId|campaignId, so the same campaign can log one
                    // impression per placement per session.
                    impressionsLogged.add("${campaign.placement.id}|${data.campaignId}")
                }
                if (fresh) {
                    log(STATE_IMPRESSION, campaign.placement.code, data.destApp.appId, data.campaignId)
                }
            }
        }
    }

    // Opens the store for the dest app, then logs the click and remembers it
    // for install detection.
    override fun onCampaignClicked(
        activity: Activity,
        campaign: XsellPlacementCampaign,
    ) {
        val data = campaign.campaignData ?: return
        if (!sdkReady()) return
        // The referral carries this app's id, the campaign and the placement, the same shape that
        // parseReferrer returns in onInstallReferrer.
        val referral = XsellLogic.Referral(
            srcAppId = myAppId(),
            campaignId = data.campaignId,
            placement = campaign.placement.id,
        )
        // The store opens at once on the caller's thread. Logging and saving follow in the
        // background.
        XsellDevice.openStore(activity, data.destApp, XsellLogic.buildReferrer(referral))

        SelriVioSDK.getInstance().externalScope.launch {
            guard {
                log(STATE_CLICK, campaign.placement.code, data.destApp.appId, data.campaignId)
            }
            // A separate guard, so a failed click log still lets the pending click be saved.
            guard {
                savePendingClick(data, campaign.placement)
            }
        }
    }

    override fun onCampaignDismissed(campaign: XsellPlacementCampaign) {
        // Only popup placements with a positive app id are recorded. The dismissals, keyed by app
        // id, feed homePopupDismissals.
        if (!XsellLogic.usesSessionPopup(campaign.placement) || campaign.destAppId <= 0) return
        if (!sdkReady()) return
        SelriVioSDK.getInstance().externalScope.launch {
            guard { store.recordHomePopupDismissal(campaign.destAppId) }
        }
    }

    // The SDK instance is set once the host has initialised it; before that cross-sell stays idle.
    private fun sdkReady(): Boolean = try {
        // getInstance throws UninitializedPropertyAccessException until init. Any other exception
        // is not caught here.
        SelriVioSDK.getInstance()
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    /**
     * Built by productSyncFields and passed back to onProductSyncResponse, which saves countryCode
     * and locale as the sync keys.
     */
    data class SyncFields(
        val countryCode: String,
        val locale: String,
        val refreshEarly: Boolean,
    )
}
