/*
 * Holds the signed-in player's profile as plain properties that Firestore maps by name, and
 * derives from them the PlayerInfo that other players see. A Builder collects the core fields and
 * hands them to the secondary constructor. The Facebook fields, social counts and achievement
 * version are set only through the properties afterwards. The no-argument constructor is what
 * Firestore needs to create instances when it reads a document. The Exclude annotations on both
 * accessors keep the pending-upsync flag out of what Firestore writes and reads.
 */
package com.selrivio.sdk.entity

import com.google.firebase.firestore.Exclude

/**
 * The signed-in player: the local copy (saved as JSON on the device) and the "players/{uid}"
 * document on the server.
 *
 * playerType: 0 Google account, 1 device guest (deprecated), 2 guest (anonymous auth), 3 other
 * permanent account.
 */
class User() {
    /**
     * Null until the account is known. buildPlayer substitutes an empty string, so the PlayerInfo
     * always gets a non-null uid and player name.
     */
    var uid: String? = null
    /** Google account id. */
    var gid: String? = null
    /** Facebook user id and name, once Facebook is linked. */
    var fid: String? = null
    var fbName: String? = null
    var playerName: String? = null
    /** The lower-case player name, for the unique-name lookup. */
    var searchKey: String? = null
    var playerImg: String? = null
    var avatarId: String? = null
    var emailId: String? = null
    var userName: String? = null
    var userImageUrl: String? = null
    var countryCode: String? = null
    var fcmToken: String? = null
    var sdkVersion: Int = 0
    var appVersion: Int = 0
    var playerType: Int = 0
    /** The client's game data (a JSON text) kept with the account. */
    var gameData: String? = null
    /**
     * Copied into PlayerInfo's fc and fgc by buildPlayer. The Builder never sets these counts, so
     * a User built from it starts at 0 for both until they are assigned.
     */
    var followersCount: Int = 0
    var followingCount: Int = 0
    /** The achievements' version the player's Play Games achievements were last brought to. */
    var achVersion: Int = 0

    /** Local only: a change waits to be sent to the server. */
    @get:Exclude
    @set:Exclude
    var isUpSyncPending: Boolean = false

    /** The player as other players see them (search results, game friends, invitations). */
    fun buildPlayer(): PlayerInfo = PlayerInfo.Builder()
        .uid(uid ?: "")
        .playerName(playerName ?: "")
        .imgUri(playerImg)
        .fcmToken(fcmToken)
        .avatarId(avatarId)
        .cCode(countryCode)
        .sdkVersion(sdkVersion)
        .playerType(playerType)
        .fc(followersCount)
        .fgc(followingCount)
        .build()

    /** The player found for a Facebook friend, shown with the friend's Facebook name and picture. */
    fun buildPlayer(fbFriend: FBFriend): PlayerInfo = buildPlayer().apply {
        // The friend's Facebook name and picture are laid over the PlayerInfo built from this
        // User. The uid, player name, counts and other fields still come from this User.
        fbName = fbFriend.fbName
        fbImgUrl = fbFriend.fbProfileUrl
    }

    /** The player's own [playerInfo] carrying their Facebook name, for an invitation to a Facebook friend. */
    fun buildPlayerWithFBPlayerName(playerInfo: PlayerInfo): PlayerInfo = playerInfo.apply {
        // apply changes the passed playerInfo in place and returns that same object, so the
        // caller's instance carries the Facebook name afterwards. this@User is needed because a
        // bare fbName inside apply would refer to PlayerInfo's own property.
        fbName = this@User.fbName
    }

    /**
     * Copies every Builder field. fid, fbName, the social counts and achVersion are not in the
     * Builder and keep their defaults.
     */
    constructor(b: Builder) : this() {
        uid = b.uid
        gid = b.gid
        playerName = b.playerName
        searchKey = b.searchKey
        playerImg = b.playerImg
        avatarId = b.avatarId
        emailId = b.emailId
        userName = b.userName
        userImageUrl = b.userImageUrl
        countryCode = b.countryCode
        fcmToken = b.fcmToken
        sdkVersion = b.sdkVersion
        appVersion = b.appVersion
        playerType = b.playerType
        gameData = b.gameData
    }

    /**
     * Each setter returns the same Builder through apply. build can be called more than once, and
     * each call creates a new User from the current values.
     */
    class Builder {
        internal var uid: String? = null
        internal var gid: String? = null
        internal var playerName: String? = null
        internal var searchKey: String? = null
        internal var playerImg: String? = null
        internal var avatarId: String? = null
        internal var emailId: String? = null
        internal var userName: String? = null
        internal var userImageUrl: String? = null
        internal var countryCode: String? = null
        internal var fcmToken: String? = null
        internal var sdkVersion: Int = 0
        internal var appVersion: Int = 0
        internal var playerType: Int = 0
        internal var gameData: String? = null

        fun uid(uid: String?) = apply { this.uid = uid }
        fun gid(gid: String?) = apply { this.gid = gid }
        fun playerName(playerName: String?) = apply { this.playerName = playerName }
        fun searchKey(searchKey: String?) = apply { this.searchKey = searchKey }
        fun playerImg(playerImg: String?) = apply { this.playerImg = playerImg }
        fun avatarId(avatarId: String?) = apply { this.avatarId = avatarId }
        fun emailId(emailId: String?) = apply { this.emailId = emailId }
        fun userName(userName: String?) = apply { this.userName = userName }
        fun userImageUrl(userImageUrl: String?) = apply { this.userImageUrl = userImageUrl }
        fun countryCode(countryCode: String?) = apply { this.countryCode = countryCode }
        fun fcmToken(fcmToken: String?) = apply { this.fcmToken = fcmToken }
        fun sdkVersion(sdkVersion: Int) = apply { this.sdkVersion = sdkVersion }
        fun appVersion(appVersion: Int) = apply { this.appVersion = appVersion }
        fun playerType(playerType: Int) = apply { this.playerType = playerType }
        fun gameData(gameData: String?) = apply { this.gameData = gameData }
        fun build() = User(this)
    }
}
