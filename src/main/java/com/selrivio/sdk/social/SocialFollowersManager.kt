package com.selrivio.sdk.social

import unnamed.RequestStore
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.UserRecordV2
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import unnamed.JsonConverter

/*
 * Follower-list fetching for the SDK's followers modal:
 *
 *  - fetchFirstPage: when the modal opens. Short-circuits to the local cache when it has page 0;
 *    otherwise calls the backend, caches the fresh page 0, and emits it.
 *      When multiple modal opens fire in quick succession before page 0 returns, they share
 *        one backend call. Only the most recently registered callback receives page 0.
 *
 *  - fetchNextPage: when the user scrolls past the bottom of the rendered list.
 *    Generic cursor-based pagination. On success, caches the page under its index and emits it.
 */
internal object SocialFollowersManager {

    private var isFetchingFirstPage: Boolean = false
    private var firstPageCallback: ((FollowersPage) -> Unit)? = null
    private const val TAG = "SocialFollowersManager"

    // Stale guard for the in-flight flag. Covers the case where a backend request never
    // resolves, so isFetchingFirstPage doesn't stay true forever and strand every subsequent caller.
    private const val FIRST_PAGE_FETCH_EXPIRY_MS = 30_000L
    private var firstPageFetchStartedAtMs: Long = 0L

    /*
     * Entry point used when the followers modal opens. See class doc for the full flow.
     * Cache hit short-circuits synchronously. Otherwise the caller is registered
     * and the backend fetch runs.
     */
    fun fetchFirstPage(callback: (FollowersPage) -> Unit) {
        // Expired entries are flushed only on the first page, so fetchNextPage can still serve
        // pages cached before expiry.
        SocialFollowersCacheDao.flushIfExpired()
        SocialFollowersCacheDao.getPage(0)?.let { cached ->
            callback.invoke(cached)
            return
        }

        val user = SelriVioSDK.getInstance().getUser()
        if (user == null) {
            callback.invoke(FollowersPage.EMPTY)
            return
        }

        val now = DateUtils.currentDateTimeMillis()
        // A start time of 0 makes any fetch look expired, so a stale true flag with no start time
        // never blocks a new fetch. Example: a start at 1,000 and now at 31,000 gives 30,000,
        // which counts as expired.
        val isFetchExpired = now - firstPageFetchStartedAtMs >= FIRST_PAGE_FETCH_EXPIRY_MS
        val isBusy = isFetchingFirstPage && !isFetchExpired

        // Always register this caller; it replaces any earlier one and receives page 0.
        firstPageCallback = callback

        if (isBusy) return // already in flight; callback will be emitted later

        isFetchingFirstPage = true
        firstPageFetchStartedAtMs = now
        // All cached pages are dropped before page 0 is refetched, so later pages from an older
        // cursor chain can't be served after the fresh first page.
        SocialFollowersCacheDao.clear()
        // The first-page caller is passed as null because emitFirstPage reads firstPageCallback
        // when the response lands, which delivers page 0 to whoever registered last.
        fetchPage(user.uid ?: "", cursorLmt = 0L, cursorUid = "", pageIndex = 0, callback = null)
    }

    fun fetchNextPage(cursor: FollowersCursor, callback: (FollowersPage) -> Unit) {
        SocialFollowersCacheDao.getPage(cursor.nextPageIndex)?.let { cached ->
            callback.invoke(cached)
            return
        }

        val user = SelriVioSDK.getInstance().getUser()
        if (user == null) {
            callback.invoke(FollowersPage.EMPTY)
            return
        }

        fetchPage(user.uid ?: "", cursor.nextLmt, cursor.nextUid, cursor.nextPageIndex, callback)
    }

    private fun fetchPage(
        userId: String,
        cursorLmt: Long,
        cursorUid: String,
        pageIndex: Int,
        callback: ((FollowersPage) -> Unit)?,
    ) {
        // The SDK version is read again at send time and falls back to 0 when no user is signed
        // in.
        val sdkVersion = SelriVioSDK.getInstance().getUser()?.sdkVersion ?: 0
        val requestBody = SocialFollowersPageRequest(
            userId = userId,
            cursorLmt = cursorLmt,
            cursorUid = cursorUid,
            sdkVersion = sdkVersion,
        )
        RequestStore.getInstance().callable(SDKRequest.SOCIAL_FOLLOWERS.url)
            .call(JsonConverter().toJson(requestBody))
            .addOnCompleteListener { task ->
                val isFirstPage = pageIndex == 0
                // Both the flag and the start time are reset before any outcome is handled, so
                // failures and exceptions also release the in-flight guard.
                if (isFirstPage) {
                    isFetchingFirstPage = false
                    firstPageFetchStartedAtMs = 0L
                }
                if (!task.isSuccessful) {
                    SDKLoggingHelper.logException(TAG, task.exception)
                    emitResult(FollowersPage.EMPTY, isFirstPage, callback)
                    return@addOnCompleteListener
                }
                try {
                    // A non-String payload throws here and is handled by the catch below as an
                    // empty page.
                    val body = task.result.data as String
                    val response = JsonConverter()
                        .fromJson(SocialFollowersPageResponse::class.java, body) as SocialFollowersPageResponse?
                    if (response == null || !response.isSuccess) {
                        val errorMessage = response?.errorMessage ?: "Unknown followers error"
                        SDKLoggingHelper.logException(TAG, Exception(errorMessage))
                        emitResult(FollowersPage.EMPTY, isFirstPage, callback)
                        return@addOnCompleteListener
                    }
                    // The response may carry fresh follower/following counts for the current user.
                    if (response.upFc) {
                        val user = SelriVioSDK.getInstance().getUser()
                        if (user != null) {
                            user.followersCount = response.ufc
                            user.followingCount = response.ufgc
                            // Counts are saved to whichever user store matches the active sign-in
                            // version.
                            if (SelriVioSDK.getInstance().client.isSignInV2()) {
                                UserRecordV2.update(
                                    SelriVioSDK.getInstance().appContext,
                                    user,
                                    SignInHelper.UserOrigin.DEVICE,
                                )
                            } else {
                                SignInHelper.saveUser(
                                    SelriVioSDK.getInstance().appContext,
                                    user,
                                    SignInHelper.UserOrigin.DEVICE,
                                )
                            }
                        }
                    }
                    val pageSize = response.pageSize
                    val list = (response.followers ?: emptyList()).map { it.playerInfo() }
                    // A full page with a usable cursor means more pages may follow.
                    val cursor = if (response.nextLmt > 0L && !response.nextCursorUid.isNullOrBlank() &&
                        pageSize > 0 && list.size >= pageSize
                    ) {
                        FollowersCursor(true, response.nextLmt, response.nextCursorUid ?: "", pageIndex + 1)
                    } else {
                        FollowersCursor.INITIAL
                    }
                    val page = FollowersPage(list, cursor)
                    // Empty pages are never cached, so an empty first page leads to a fresh
                    // backend call on the next open.
                    if (list.isNotEmpty()) {
                        SocialFollowersCacheDao.savePage(pageIndex, page)
                    }
                    emitResult(page, isFirstPage, callback)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e)
                    emitResult(FollowersPage.EMPTY, isFirstPage, callback)
                }
            }
    }

    private fun emitFirstPage(page: FollowersPage) {
        // The slot is cleared before the callback is invoked, so a callback that reopens the modal
        // registers itself anew and isn't wiped out afterwards.
        val cb = firstPageCallback
        firstPageCallback = null
        if (cb != null) {
            // Exceptions thrown by callbacks are logged and swallowed so they can't escape into
            // the completion listener.
            try {
                cb.invoke(page)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
    }

    private fun emitResult(page: FollowersPage, isFirstPage: Boolean, callback: ((FollowersPage) -> Unit)?) {
        if (isFirstPage) {
            emitFirstPage(page)
            return
        }
        if (callback != null) {
            try {
                callback.invoke(page)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
    }

}
