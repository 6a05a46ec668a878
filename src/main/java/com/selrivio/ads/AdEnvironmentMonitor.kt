package com.selrivio.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Watches ad loads that fail with a network error while the device reports a connection. After a
 * streak of such failures it resolves a control host and the ad hosts, and reports whether ads look
 * blocked (sinkhole or NXDOMAIN), the network looks flaky, or the probe came back clean. Failures
 * while offline are reported once per process.
 *
 * Probes run in the background and never change the outcome of an ad request.
 */
internal object AdEnvironmentMonitor {

    /**
     * OK also covers an empty address list; TIMEOUT means the lookup did not finish within
     * PROBE_TIMEOUT_MS.
     */
    enum class HostState { OK, SINKHOLE, UNRESOLVED, TIMEOUT }

    /**
     * Connected network failures in a row before a probe is considered; any success or non-blocker
     * verdict resets the streak to zero.
     */
    private const val SUSPICION_THRESHOLD = 3
    /**
     * Lifetime cap per process: probesRun is never decremented, so at most two probes ever run.
     */
    private const val MAX_PROBES = 2
    private const val PROBE_TIMEOUT_MS = 5_000L
    private const val CONTROL_HOST = "firestore.googleapis.com"

    private val AD_HOSTS = listOf("googleads.g.doubleclick.net", "pagead2.googlesyndication.com")

    /**
     * Volatile gives visibility only; the increment below is not atomic, so concurrent failures
     * can lose a count.
     */
    @Volatile private var connectedFailureCount = 0
    @Volatile private var probeInFlight = false
    @Volatile private var probesRun = 0
    @Volatile private var blockerConfirmed = false
    @Volatile private var adsOkReported = false
    @Volatile private var offlineReported = false

    /** A load failed with a network error; offline failures are reported once, connected ones count toward a probe. */
    fun onAdLoadNetworkError(isConnected: Boolean) {
        if (!isConnected) {
            reportOffline("AdLoad")
            return
        }
        // Offline failures return early and never add to the streak.
        connectedFailureCount++
        maybeProbe()
    }

    /** A load succeeded — reset the streak and report "ads are filling" once. */
    fun onAdLoadSucceeded() {
        connectedFailureCount = 0
        // Reported once per process; later successes still reset the streak.
        if (adsOkReported) return
        adsOkReported = true
        send("AdsOk", label = "", clarity = "AM_AdEnvAdsOk")
    }

    /** The game screen was created; if there is no connection, report Offline. */
    fun onScreenCreated(isConnected: Boolean) {
        if (!isConnected) reportOffline("Screen")
    }

    private fun reportOffline(sourceLabel: String) {
        // Shared by the ad-load and screen paths, so only the first source is ever labelled.
        if (offlineReported) return
        offlineReported = true
        send("Offline", sourceLabel, clarity = "AM_AdEnvOffline")
    }

    @Synchronized
    private fun maybeProbe() {
        // Synchronized keeps the in-flight check and the counter update together, so two callers
        // cannot both start a probe.
        if (blockerConfirmed) return       // verdict already made; nothing more to learn
        if (connectedFailureCount < SUSPICION_THRESHOLD) return
        if (probeInFlight || probesRun >= MAX_PROBES) return
        probeInFlight = true
        // Counted before the launch, so a probe that throws still uses up one of the MAX_PROBES
        // attempts.
        probesRun++
        SelriVioSDK.getInstance().externalScope.launch {
            try {
                runProbe()
            } catch (e: Exception) {
                // Probe failures are logged, never propagated.
                SDKLoggingHelper.logException(
                    CLASS_NAME,
                    e,
                )
            } finally {
                // Cleared in finally so a failed probe does not block the second attempt.
                probeInFlight = false
            }
        }
    }

    private suspend fun runProbe() {
        // Control host first: if it does not resolve, the network is flaky rather than ad-filtered.
        val control = resolve(CONTROL_HOST)
        // Control host fails (UNRESOLVED, SINKHOLE or TIMEOUT): ad hosts are not checked, and the
        // label carries the state, e.g. "Control_TIMEOUT".
        if (control != HostState.OK) {
            connectedFailureCount = 0
            send("ProbeFlaky", "Control_${control.name}", clarity = "AM_AdEnvProbeFlaky")
            return
        }

        // Then each ad host; the first one that does not resolve decides the verdict.
        for (host in AD_HOSTS) {
            when (val state = resolve(host)) {
                HostState.OK -> Unit
                // A timeout cannot tell filtering from a slow network, so it counts as flaky and a
                // later streak may probe again.
                HostState.TIMEOUT -> {
                    connectedFailureCount = 0
                    send("ProbeFlaky", label = "Ad_TIMEOUT", clarity = "AM_AdEnvProbeFlaky")
                    return
                }
                // Example label: "Sinkhole_AdGuardDns_NoVpn".
                HostState.SINKHOLE, HostState.UNRESOLVED -> {
                    blockerConfirmed = true // no further probes once a blocker is confirmed
                    send(
                        "AdBlocker",
                        "${if (state == HostState.SINKHOLE) "Sinkhole" else "Nxdomain"}_${privateDnsLabel()}_${vpnLabel()}",
                        clarity = "AM_AdEnvAdBlocker",
                    )
                    return
                }
            }
        }

        // Every host resolved, so the streak restarts and the remaining probe stays available.
        connectedFailureCount = 0
        send("ProbeClean", label = "", clarity = "AM_AdEnvProbeClean")
    }

    private suspend fun resolve(host: String): HostState =
        withTimeoutOrNull(PROBE_TIMEOUT_MS) {
            // runInterruptible lets the timeout interrupt the blocking lookup on the IO
            // dispatcher.
            runInterruptible(Dispatchers.IO) {
                try {
                    val addresses = InetAddress.getAllByName(host)
                    when {
                        // An empty result is not treated as blocked.
                        addresses.isEmpty() -> HostState.OK
                        // every address is local or loopback: the host is sinkholed
                        addresses.all { it.isAnyLocalAddress || it.isLoopbackAddress } -> HostState.SINKHOLE
                        else -> HostState.OK
                    }
                } catch (e: UnknownHostException) {
                    HostState.UNRESOLVED // no record for the host
                }
            }
        } ?: HostState.TIMEOUT

    /** Labels the system Private DNS setting; an AdGuard provider gets its own label. */
    private fun privateDnsLabel(): String = try {
        // privateDnsServerName exists from API 28; older devices are always labelled NoPrivateDns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cm = SelriVioSDK.getInstance().appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val server = cm.getLinkProperties(cm.activeNetwork)?.privateDnsServerName
            when {
                server == null -> "NoPrivateDns"
                server.contains("adguard", ignoreCase = true) -> "AdGuardDns"
                else -> "PrivateDns"
            }
        } else "NoPrivateDns"
    } catch (e: Exception) {
        "NoPrivateDns"
    }

    /**
     * Any failure reading connectivity falls back to "NoVpn", so the label is always one of two
     * values.
     */
    private fun vpnLabel(): String = try {
        val cm = SelriVioSDK.getInstance().appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        if (vpn) "Vpn" else "NoVpn"
    } catch (e: Exception) {
        "NoVpn"
    }

    private fun send(state: String, label: String, clarity: String) {
        val params = mutableMapOf("Category" to "AdEnv", "State" to state)
        // Blank labels are left out of the params, not sent as empty.
        if (label.isNotBlank()) params["Label"] = label
        IAMGoogleAnalytics.sendAdEvent("AM_Admob", params, clarity)
    }

    private const val CLASS_NAME = "AdEnvironmentMonitor"
}
