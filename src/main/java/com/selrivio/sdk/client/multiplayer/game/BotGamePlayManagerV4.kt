/*
 * Reuses BotGamePlayManagerV5 for bot games but overrides its result-claim and game-node-stamp
 * hooks with empty bodies, so neither is written.
 */
package com.selrivio.sdk.client.multiplayer.game

import android.app.Activity

import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod

import com.google.firebase.database.DatabaseReference

/**
 * A bot game manager that posts neither result claims nor game-node stamps.
 */
internal class BotGamePlayManagerV4(
    activity: Activity,
    playerId: String,
    matchRoom: MatchRoom,
    callback: GamePlayCallback
) : BotGamePlayManagerV5(activity, playerId, matchRoom, callback) {

    /**
     * Ignores every result and method, a null method included, so no claim is posted.
     */
    override fun postResultClaim(result: SDKGameResult, method: SDKGameResultMethod?) {}

    /**
     * The reference is left untouched.
     */
    override fun postGameNodeStamp(ref: DatabaseReference) {}
}
