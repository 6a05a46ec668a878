/*
 * Names the server calls the SDK can make, each paired with the callable function name passed to
 * Firebase Functions.
 */
package com.selrivio.sdk.firebase

/**
 * The calls of the game's server API. [url] is the name of the callable function that serves it.
 */
enum class SDKRequest(val url: String) {
    /**
     * The url strings must match the deployed function names exactly. getHttpsCallable does not
     * check the name, so a mismatch surfaces only when the call is made.
     */
    SIGN_IN("signIn"),
    SIGN_IN_TYPED("signInTyped"),
    SIGN_IN_V2("signInV2"),
    EDIT_PROFILE("editProfile"),
    DELETE_ACCOUNT("deleteAccount"),
    GET_PLAYER_PROFILE("getPlayerProfile"),
    LEADERBOARD_SYNC("leaderboardSync"),
    LIFETIME_LEADERS("lifetimeLeaders"),
    WEEKLY_LEADERS("weeklyLeaders"),
    MONTHLY_LEADERS("monthlyLeaders"),
    ELO_LEADERS("eloLeaders"),
    GLOBAL_ELO_LEADERS("globalEloLeaders"),
    BADGES_SYNC("badgesSync"),
    PRODUCT_SYNC("productSync"),
    PURCHASE_SYNC("purchaseSync"),
    SOCIAL_SYNC("socialSync"),
    SOCIAL_FOLLOWERS("socialFollowers"),
    BOT_MATCH("botMatch"),
}
