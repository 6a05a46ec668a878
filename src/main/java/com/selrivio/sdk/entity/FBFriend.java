/*
 * Immutable holder for one friend's id, name and profile picture URL, set once in the constructor
 * and read through getters; nothing is validated, so nulls pass through unchanged.
 */
package com.selrivio.sdk.entity;

/**
 * A Facebook friend of the player, from the Graph friends request.
 */
public class FBFriend {
    private final String fbId;
    private final String fbName;
    private final String fbProfileUrl;

    public FBFriend(String fbId, String fbName, String fbProfileUrl) {
        this.fbId = fbId;
        this.fbName = fbName;
        this.fbProfileUrl = fbProfileUrl;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public String getFbProfileUrl() {
        return fbProfileUrl;
    }
}
