/*
 * Front door for the social features: read queries go straight to the relation and follower-cache
 * DAOs, while writes and follower-page fetches first check OnlineGameGate. When online play is
 * unsupported, writes are dropped silently and page fetches are answered with FollowersPage.EMPTY.
 * Syncing is gated on sign-in before it is handed to SocialSyncManager.
 */
package com.selrivio.sdk.social

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.entity.PlayerInfo

object SocialRepository {

    fun syncPending(callback: SocialSyncCallback? = null) {
        // Sign-in v2 is always allowed; legacy identity only while held for social.
        if (!SelriVioSDK.getInstance().client.isSignInV2() &&
            !LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.SOCIAL)
        ) {
            // A sync blocked here reports failure, whereas SocialSyncManager reports completion
            // when it skips a sync itself.
            callback?.onFailure()
            return
        }
        SocialSyncManager.sync(callback)
    }

    fun followingCount(): Int = SocialRelationDao.followingCount()

    /**
     * Uses the locally stored count and falls back to the caller's value only when the local count
     * is zero or negative; for example, local 0 with 5 passed in gives 5, and local 3 gives 3.
     */
    fun displayFollowingCount(userFollowingCount: Int): Int = followingCount().takeIf { it > 0 } ?: userFollowingCount

    fun liveBuddiesCount(): Int = SocialRelationDao.liveBuddiesCount()

    fun buddiesCount(): Int = SocialRelationDao.buddiesCount()

    fun activeFollowingUidSet(): Set<String> = SocialRelationDao.activeFollowingUidSet()

    fun cachedFollowerUids(): Set<String> = SocialFollowersCacheDao.cachedFollowerUids()

    fun isFollowing(userUid: String): Boolean {
        // A uid with no stored relation is treated as not followed, and isBuddy treats it the same
        // way.
        val relation = SocialRelationDao.followRelation(userUid) ?: return false
        return relation.st == 1
    }

    fun isBuddy(userUid: String): Boolean {
        val relation = SocialRelationDao.followRelation(userUid) ?: return false
        return relation.ib
    }

    fun isFollower(userUid: String): Boolean {
        return SocialFollowersCacheDao.isFollower(userUid)
    }

    fun following(): List<PlayerInfo> {
        return SocialRelationDao.following().map { it.playerInfo() }
    }

    fun follow(playerInfo: PlayerInfo) {
        if (!OnlineGameGate.isSupported()) {
            return
        }
        SocialRelationDao.follow(playerInfo)
    }

    fun unfollow(userUid: String) {
        if (!OnlineGameGate.isSupported()) {
            return
        }
        SocialRelationDao.unfollow(userUid)
    }

    fun updateExistingProfileFields(playerInfo: PlayerInfo) {
        if (!OnlineGameGate.isSupported()) {
            return
        }
        SocialRelationDao.updateExistingProfileFields(playerInfo)
    }

    fun fetchFirstFollowersPage(callback: (FollowersPage) -> Unit) {
        if (!OnlineGameGate.isSupported()) {
            // The callback still fires, with an empty page, so callers waiting on it always get an
            // answer.
            callback.invoke(FollowersPage.EMPTY)
            return
        }
        SocialFollowersManager.fetchFirstPage(callback)
    }

    fun fetchNextFollowersPage(cursor: FollowersCursor, callback: (FollowersPage) -> Unit) {
        if (!OnlineGameGate.isSupported()) {
            callback.invoke(FollowersPage.EMPTY)
            return
        }
        SocialFollowersManager.fetchNextPage(cursor, callback)
    }
}
