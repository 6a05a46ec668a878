/*
 * Checks a finished callable task in a fixed order: task failure or missing result, then a null
 * payload, then an unparseable or unsuccessful response. Each failure is logged and routed to
 * onError through a small helper launched on the main-thread scope. A successful response is
 * trimmed and sent to onSuccess the same way, and an empty player list goes to its own helper.
 */
package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeadersResponse
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import unnamed.JsonConverter
import com.google.firebase.functions.HttpsCallableResult

/**
 * Turns the finished leaders task into leaderboard data or an error message, both delivered on
 * the SDK's main scope.
 */
internal fun LeaderboardClient.requestPastLeadersList(
    task: Task<HttpsCallableResult>,
    leadersSize: Int,
    onSuccess: (LeaderboardData) -> Unit,
    onError: (String) -> Unit,
) {
    if (!task.isSuccessful || task.result == null) {
        SDKLoggingHelper.logException("LeaderboardClient", task.exception)
        SelriVioSDK.getInstance().mainThreadScope.launch { requestPastLeadersListNoException(onError) }
        return
    }
    val raw = task.result.data
    if (raw == null) {
        SDKLoggingHelper.logException("LeaderboardClient", Exception("leadersRecord response is null"))
        SelriVioSDK.getInstance().mainThreadScope.launch { requestPastLeadersListNoResult(onError) }
        return
    }

    // The payload is parsed from its string form; a parse exception becomes a null response, so it
    // joins the failure branch below.
    val response: LeadersResponse? = try {
        JsonConverter().fromJson(LeadersResponse::class.java, "$raw")
    } catch (e: Exception) {
        SDKLoggingHelper.logException("LeaderboardClient", e)
        null
    }

    if (response == null || !response.success) {
        // Without a parsed response, the raw payload text is logged instead of a server message.
        val msg = if (response != null) response.message else "$raw"
        SDKLoggingHelper.logException("LeaderboardClient", Exception(msg))
        SelriVioSDK.getInstance().mainThreadScope.launch { requestPastLeadersListError(onError, response) }
        return
    }

    val players = response.players.orEmpty()
    if (players.isNotEmpty()) {
        val myId = SelriVioSDK.getInstance().getUser()?.uid
        // The current user is searched in the full list, so they are found even when ranked
        // outside the trimmed slice.
        val currentUserData = players.firstOrNull { it.uid == myId }
        // Caps the slice at leadersSize entries: leadersSize 10 with 25 players gives 0..9, and
        // with 4 players gives 0..3.
        val endIndex = kotlin.math.min(leadersSize - 1, players.size - 1)
        val leaderboardData = LeaderboardData(currentUserData, players.slice(0..endIndex))
        SelriVioSDK.getInstance().mainThreadScope.launch {
            requestPastLeadersListSuccess(onSuccess, leaderboardData)
        }
    } else {
        val emptyLeaderboardData = LeaderboardData(null, emptyList())
        SelriVioSDK.getInstance().mainThreadScope.launch {
            requestPastLeadersListEmpty(onSuccess, emptyLeaderboardData)
        }
    }
}
