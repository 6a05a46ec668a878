package com.selrivio.sdk.xsell

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Pure decision logic of the cross-promotion feature: which templates a placement supports,
 * which logo to draw or fetch, how referrers are built and parsed, which pending clicks turned
 * into installs and what status a placement reports. Everything here is a function of its inputs.
 */
internal object XsellLogic {

    /** Template ids each placement can render. */
    val TEMPLATES: Map<XsellPlacement, Set<Int>> = XsellPlacement.values().associateWith { setOf(0, 1) }

    /** Bundled drawables are used only for logo versions up to this one. */
    const val BUNDLED_LOGO_VERSION = 1

    /** Fallback when no signal yields a country code. */
    const val UNKNOWN_COUNTRY = "ZZ"

    /** Dismissals after which a destination app is no longer offered in the home popup. */
    const val HOME_POPUP_MAX_DISMISSALS = 3

    /** Sessions a pending click stays around for install detection. */
    const val INSTALL_WINDOW_SESSIONS = 6

    /** utm_medium marking every SDK-originated click. */
    const val UTM_MEDIUM = "xsell"

    /** Maximum number of benefit pills shown. */
    const val MAX_PILLS = 3

    /**
     * An unknown placement or an id other than 0 or 1 gives false.
     */
    fun templateSupported(placement: XsellPlacement, templateId: Int): Boolean =
        TEMPLATES[placement]?.contains(templateId) == true

    /** Whether the placement is the session popup. */
    fun usesSessionPopup(placement: XsellPlacement): Boolean = placement == XsellPlacement.HOME_POPUP

    /** True the first time a campaign is logged as already installed this session. */
    fun firstAlreadyInstalled(campaignId: String, loggedThisSession: MutableSet<String>): Boolean =
        loggedThisSession.add(campaignId)

    /** True the first time a placement status is logged this session. */
    fun firstPlacementStatus(placementId: Int, loggedThisSession: MutableSet<Int>): Boolean =
        loggedThisSession.add(placementId)

    /** A destination app is retired from the home popup once dismissed often enough. */
    fun retiredFromHomePopup(campaign: XsellCampaign, dismissals: Map<Int, Int>): Boolean =
        campaign.destApp.appId > 0 && (dismissals[campaign.destApp.appId] ?: 0) >= HOME_POPUP_MAX_DISMISSALS

    /** First candidate not retired from the home popup, unless the popup was already shown, ads were
     *  removed or the client disallows it. */
    fun homePopupCampaign(
        candidates: List<XsellCampaign>,
        shownThisSession: Boolean,
        shownToday: Boolean,
        removeAdsPurchased: Boolean,
        clientAllows: Boolean,
        dismissals: Map<Int, Int>,
    ): XsellCampaign? {
        // Any single blocker suppresses the popup before any candidates are looked at.
        if (shownThisSession || shownToday || removeAdsPurchased || !clientAllows) return null
        // The candidate order is the priority; null means every candidate is retired.
        return candidates.firstOrNull { !retiredFromHomePopup(it, dismissals) }
    }

    /** Picks one candidate by rotation index, wrapping around. */
    fun homeSpotCampaign(candidates: List<XsellCampaign>, rotation: Int): XsellCampaign? =
        if (candidates.isEmpty()) null else candidates[Math.floorMod(rotation, candidates.size)]

    /** Campaigns whose destination app is not installed. */
    fun notInstalled(
        campaigns: List<XsellCampaign>,
        installedPackages: Set<String>,
    ): List<XsellCampaign> = campaigns.filter { it.destApp.packageName !in installedPackages }

    /** Non-blank expected packages found by lookup or among the receiver packages; the latter are
     *  fetched at most once and only when a lookup misses. */
    fun installedPackages(
        expected: Set<String>,
        foundByPackage: (String) -> Boolean,
        receiverPackages: () -> Set<String>,
    ): Set<String> {
        // The lazy delegate makes receiverPackages run at most once and only if some
        // foundByPackage call returns false.
        val received by lazy(receiverPackages)
        return expected
            .filter { packageId -> packageId.isNotBlank() && (foundByPackage(packageId) || packageId in received) }
            .toSet()
    }

    /** The first two-letter A-Z code among sim, network and locale, else [UNKNOWN_COUNTRY]. */
    fun countryCode(sim: String?, network: String?, locale: String?): String =
        listOf(sim, network, locale)
            .mapNotNull { it?.trim()?.uppercase() }
            .firstOrNull { it.length == 2 && it.all { ch -> ch in 'A'..'Z' } }
            ?: UNKNOWN_COUNTRY

    /** Lowercased language, `en` when empty; `id` maps to `in`. */
    fun sdkLocale(language: String): String {
        val locale = language.trim().lowercase()
        // Language "id" is sent as "in"; any other value passes through lowercased.
        return when { locale.isEmpty() -> "en"; locale == "id" -> "in"; else -> locale }
    }

    /** Language -> English -> null. */
    fun localized(texts: Map<String, String>, locale: String): String? =
        texts[locale]?.takeIf { it.isNotBlank() }
            ?: texts["en"]?.takeIf { it.isNotBlank() }

    /**
     * The logo to draw for a destination app: a bundled drawable when one is mapped for its id and
     * its logo version allows it, else the remote logo url, else text only.
     */
    sealed class Logo {
        /**
         * Holds the drawable resource id taken from the bundled map.
         */
        data class Bundled(val drawableRes: Int) : Logo()
        data class Remote(val url: String) : Logo()
        object TextOnly : Logo()
    }

    fun logoFor(destApp: XsellDestApp, bundled: Map<Int, Int>): Logo {
        val bundledRes = bundled[destApp.appId]
        // A zero resource id counts as unmapped. A logo version above BUNDLED_LOGO_VERSION moves
        // to the remote url even when a drawable is mapped.
        if (bundledRes != null && bundledRes != 0 && destApp.logoVersion <= BUNDLED_LOGO_VERSION) return Logo.Bundled(bundledRes)
        return if (destApp.logoUrl.isNotBlank()) Logo.Remote(destApp.logoUrl) else Logo.TextOnly
    }

    /** What one logo slot renders, given its bundled drawable (if any), logo url and load state:
     *  the bundled drawable first, else a loader while loading and the image once shown, and
     *  nothing otherwise. */
    enum class LogoLoad { LOADING, SHOWN, FAILED }
    /**
     * NONE covers both a missing url and a failed load.
     */
    enum class LogoSlot { BUNDLED, LOADER, IMAGE, NONE }

    /**
     * The bundled drawable wins whatever the load state; a FAILED load with a url renders NONE.
     */
    fun logoSlot(logoRes: Int?, logoUrl: String?, load: LogoLoad): LogoSlot = when {
        logoRes != null -> LogoSlot.BUNDLED
        logoUrl.isNullOrBlank() -> LogoSlot.NONE
        load == LogoLoad.LOADING -> LogoSlot.LOADER
        load == LogoLoad.SHOWN -> LogoSlot.IMAGE
        else -> LogoSlot.NONE
    }

    /** A logo the loader must fetch: destination app id + URL + the namespaced cache key. */
    data class LogoFetch(val appId: Int, val url: String, val cacheKey: String)

    /** Cache key namespaced by logo version. */
    fun logoCacheKey(url: String, logoVersion: Int): String = "xsell_logo_v$logoVersion:$url"

    /** Remote logos to fetch, once per destination app id. */
    fun logosToPrefetch(campaigns: List<XsellCampaign>, bundled: Map<Int, Int>): List<LogoFetch> =
        campaigns.map { it.destApp }.distinctBy { it.appId }.mapNotNull { destApp ->
            (logoFor(destApp, bundled) as? Logo.Remote)
                ?.let { LogoFetch(destApp.appId, it.url, logoCacheKey(it.url, destApp.logoVersion)) }
        }

    /**
     * Downloads every logo that is not cached yet; a failing fetch is reported to [onError] and the
     * rest still run. Returns the number of completed downloads.
     */
    fun prefetchAll(
        fetches: List<LogoFetch>,
        isCached: (LogoFetch) -> Boolean,
        download: (LogoFetch) -> Unit,
        onError: (Exception) -> Unit,
    ): Int {
        var attempts = 0
        for (fetch in fetches) {
            try {
                // A cached entry is skipped without counting, and an exception thrown by isCached
                // is reported like a download failure.
                if (isCached(fetch)) continue
                download(fetch)
                // The count rises only after download returns, so failed downloads are never
                // counted.
                attempts++
            } catch (error: Exception) {
                onError(error)
            }
        }
        // This counts completed downloads, not attempts that threw.
        return attempts
    }

    /** Pitch copy for the destination app in the player's language (language -> en -> first available -> null). */
    fun textsFor(campaign: XsellCampaign, language: String): XsellTexts? =
        campaign.texts[language]
            ?: campaign.texts["en"]
            ?: campaign.texts.values.firstOrNull()

    /** Resolved benefit pills: destination-app pills in locale fallback, capped at [MAX_PILLS]. */
    fun pillLabels(destApp: XsellDestApp, locale: String): List<String> =
        destApp.pills.mapNotNull { localized(it.texts, locale) }.take(MAX_PILLS)

    /** Width each of [count] pills may take when they share [available] with [gap] between them. */
    fun pillMaxWidth(available: Int, gap: Int, count: Int): Int {
        if (count <= 0) return 0
        // Example: available 300, gap 10, count 3 gives (300 - 20) / 3 = 93, using integer
        // division. When the gaps alone exceed the space, the result is clamped to 0.
        return ((available - (count - 1) * gap) / count).coerceAtLeast(0)
    }

    // -- referrer --

    /** Short names used as utm_source, by app id. */
    private val SHORT_NAMES: Map<Int, String> = mapOf(
        1 to "fourinarow", 2 to "threebead", 3 to "selrivio2", 4 to "bead16",
        5 to "mancala", 6 to "checkers", 7 to "chess", 8 to "watersort",
        9 to "goatandtiger", 10 to "tictactoe", 11 to "dominoes", 12 to "bead12",
        13 to "unblockcar", 14 to "unblockit", 15 to "numpuzz", 16 to "ballsort",
        17 to "sudoku", 18 to "arrowpuzzle", 19 to "carrom", 20 to "ludo",
    )

    /**
     * This is the inverse of SHORT_NAMES. It relies on the short names being unique, because
     * associate keeps the last id for a repeated name.
     */
    private val SHORT_IDS: Map<String, Int> = SHORT_NAMES.entries.associate { (id, short) -> short to id }

    /**
     * An unmapped id becomes "app" followed by the id, for example "app42".
     */
    fun shortName(appId: Int): String = SHORT_NAMES[appId] ?: "app$appId"

    fun appIdForShortName(name: String): Int? = SHORT_IDS[name.trim()]

    data class Referral(val srcAppId: Int, val campaignId: String, val placement: Int)

    /** Malformed escapes leave the value as it is. */
    private fun dec(s: String): String =
        try {
            /**
             * A '+' decodes to a space, which matches URLEncoder's encoding of spaces in enc.
             */
            URLDecoder.decode(s, "UTF-8")
        } catch (e: IllegalArgumentException) {
            s
        }

    /**
     * Spaces become '+' and reserved characters become percent escapes, so '&' or '=' inside a
     * campaign id cannot split the referrer.
     */
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    /** The exact referrer string the SDK sends with a click. */
    fun buildReferrer(referral: Referral): String {
        val src = enc(shortName(referral.srcAppId))
        val campaign = enc(referral.campaignId)
        // An unknown placement id encodes as an empty utm_content, which parseReferrer then reads
        // back as placement 0.
        val placement = enc(XsellPlacement.fromId(referral.placement)?.code ?: "")
        return "utm_source=$src&utm_medium=$UTM_MEDIUM&utm_campaign=$campaign&utm_content=$placement"
    }

    /** Parses a Play referrer; null if not an SDK xsell referrer or missing required parts. */
    fun parseReferrer(raw: String?): Referral? {
        // Null, empty and whitespace-only input are all rejected here.
        if (raw.isNullOrBlank()) return null
        val pairs = raw.split("&").mapNotNull { part ->
            val eq = part.indexOf('=')
            // A part with no '=' or with an empty key is dropped. The split is on the first '=',
            // so "a=b=c" gives key "a" and value "b=c". On duplicate keys, toMap keeps the last
            // one.
            if (eq <= 0) null else part.substring(0, eq) to dec(part.substring(eq + 1))
        }.toMap()
        if (pairs["utm_medium"] != UTM_MEDIUM) return null
        // An unknown utm_source rejects the whole referrer. Fallback names like "app42" from
        // shortName do not round-trip, because SHORT_IDS holds only the mapped names.
        val srcAppId = pairs["utm_source"]?.let { appIdForShortName(it) } ?: return null
        // A missing utm_campaign and an empty one are both rejected by the check on the next line.
        val campaignId = pairs["utm_campaign"].orEmpty()
        if (campaignId.isEmpty()) return null
        // An unknown or missing placement code yields placement 0 instead of rejecting the
        // referrer.
        val placement = pairs["utm_content"]?.let { XsellPlacement.fromCode(it)?.id } ?: 0
        return Referral(srcAppId, campaignId, placement)
    }

    // -- pending clicks and install detection --

    /** Replaces any pending click for the same package with [click]. */
    fun addPendingClick(pending: List<XsellPendingClick>, click: XsellPendingClick): List<XsellPendingClick> =
        pending.filterNot { it.destPackage == click.destPackage } + click

    /** Result of one install check: verified clicks plus the trimmed pending set. */
    data class InstallCheck(val detected: List<XsellPendingClick>, val remaining: List<XsellPendingClick>)

    /**
     * Clicks from the previous [INSTALL_WINDOW_SESSIONS] sessions whose package is now installed are
     * detected. The others stay pending if they were made this session or are still young enough.
     */
    fun checkPendingClicks(
        pending: List<XsellPendingClick>,
        session: Int,
        installed: (Set<String>) -> Set<String>,
    ): InstallCheck {
        /**
         * Pending clicks made this session (elapsed 0) are never checked for installs, so a
         * package that was already installed at click time cannot count; a clock going backwards
         * (negative elapsed) is ignored too.
         */
        val window = pending.filter { record ->
            val elapsed = session - record.clickSession
            elapsed in 1..INSTALL_WINDOW_SESSIONS
        }
        /**
         * The installed lookup is skipped entirely when no click is in its window.
         */
        val installedNow = if (window.isEmpty()) {
            emptySet()
        } else {
            // Blank package names are kept out of the lookup, so a click with a blank package can
            // never be detected.
            installed(window.map { it.destPackage }.filter { it.isNotBlank() }.toSet())
        }
        val detected = window.filter { it.destPackage in installedNow }
        val remaining = pending.filter { record ->
            val elapsed = session - record.clickSession
            // A click is kept while elapsed is 0 or from 1 to 5 and dropped once it reaches 6,
            // after its last check. With the window at 6, a click from session 10 is checked in
            // sessions 11 to 16 and is gone after 16.
            record !in detected && (elapsed == 0 || elapsed in 1 until INSTALL_WINDOW_SESSIONS)
        }
        return InstallCheck(detected = detected, remaining = remaining)
    }

    /** Status codes reported for a placement. */
    enum class PlacementStatus(val code: String) {
        LIVE("live"), OFF("off"), NOT_SYNCED("not_synced"), EMPTY("empty"), ALL_INSTALLED("all_installed"),
    }

    /**
     * The count is nonzero only for LIVE.
     */
    data class PlacementStatusEvent(val status: PlacementStatus, val count: Int)

    /**
     * Status of a placement, decided in priority order.
     *
     * [afterInstalledFilter] is the campaign count after installed destinations were filtered out;
     * [served] the raw response count.
     */
    fun placementStatus(enabled: Boolean, synced: Boolean, served: Int, afterInstalledFilter: Int): PlacementStatusEvent = when {
        /**
         * The checks run in priority order, so a disabled placement reports OFF even when it is
         * unsynced or empty. Only LIVE carries a count.
         */
        !enabled -> PlacementStatusEvent(PlacementStatus.OFF, 0)
        !synced -> PlacementStatusEvent(PlacementStatus.NOT_SYNCED, 0)
        served <= 0 -> PlacementStatusEvent(PlacementStatus.EMPTY, 0)
        /**
         * Reaching this check means served is positive, so ALL_INSTALLED always means something
         * was served and every destination was filtered out as installed.
         */
        afterInstalledFilter <= 0 -> PlacementStatusEvent(PlacementStatus.ALL_INSTALLED, 0)
        else -> PlacementStatusEvent(PlacementStatus.LIVE, afterInstalledFilter)
    }

    /**
     * Keeps the entries whose key is a known placement id and drops campaigns without a campaign id.
     */
    fun placementsToStore(xsellPlacements: Map<String, List<XsellCampaign>>?): Map<Int, List<XsellCampaign>>? =
        xsellPlacements?.mapNotNull { (key, value) ->
            val id = key.toIntOrNull() ?: return@mapNotNull null
            // A numeric key that is not a known placement id is dropped, the same way non-numeric
            // keys are.
            val placement = XsellPlacement.fromId(id) ?: return@mapNotNull null
            // Campaigns with an empty campaign id are removed, but a placement whose list ends up
            // empty is still stored as an empty list.
            placement.id to value.filter { it.campaignId.isNotEmpty() }
        }?.toMap()

    // -- refresh --

    /** True when the country or locale changed since the last fetch. */
    fun refreshEarly(savedCountry: String?, savedLocale: String?, country: String, locale: String): Boolean =
        savedCountry != country || savedLocale != locale

    /** Player signals from an already-parsed payload; a `vN` value tier becomes N. */
    fun playerSignalsFrom(pv: Map<String, Any?>): XsellPlayerSignals = XsellPlayerSignals(
        (pv["value_tier"] as? String)?.removePrefix("v")?.toIntOrNull(),
        pv["payer"] as? Boolean ?: false,
        (pv["days_played"] as? Number)?.toInt() ?: 0,
    )
}
