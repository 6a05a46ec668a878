/*
 * Request body serialized to JSON for the social sync callable function.
 */
package com.selrivio.sdk.social

data class SocialSyncRequest(
  val userId: String,
  val followingLmt: Long,
  val pendingFollowing: List<SocialRelation>,
  val sdkVersion: Int,
)
