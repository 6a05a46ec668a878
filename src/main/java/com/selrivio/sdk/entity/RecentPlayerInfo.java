/*
 * Immutable snapshot of an opponent, built only through the nested Builder because the constructor
 * is private and there are no setters. Builder calls set fields one by one, and build copies them
 * all into a new instance; buildPlayerInfo then turns the snapshot into a PlayerInfo so the same
 * player can be invited again.
 */
package com.selrivio.sdk.entity;

/**
 * A player met in an online game, as kept in the recent-players table.
 */
public class RecentPlayerInfo {
    private String uid;
    private String playerName;
    private String fcmToken;
    private String imgUri;
    private String avatarId;
    private long score;
    private long playTime;
    private int sdkVersion;
    private int playerType;
    private int wCnt;
    private int dCnt;
    private int lCnt;
    private long elo;
    private long gElo;

    /**
     * Copies every builder field at the moment of build, so later builder calls do not change an
     * instance already built; fields never set keep null or 0.
     */
    private RecentPlayerInfo(Builder b) {
        uid = b.uid;
        playerName = b.playerName;
        fcmToken = b.fcmToken;
        imgUri = b.imgUri;
        avatarId = b.avatarId;
        score = b.score;
        playTime = b.playTime;
        sdkVersion = b.sdkVersion;
        playerType = b.playerType;
        wCnt = b.wCnt;
        dCnt = b.dCnt;
        lCnt = b.lCnt;
        elo = b.elo;
        gElo = b.gElo;
    }

    public String getUid() {
        return uid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public long getScore() {
        return score;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getPlayerType() {
        return playerType;
    }

    /**
     * Accessor names keep the field names with a lowercase letter after get, e.g. getwCnt for
     * wCnt.
     */
    public int getwCnt() {
        return wCnt;
    }

    public int getdCnt() {
        return dCnt;
    }

    public int getlCnt() {
        return lCnt;
    }

    public long getElo() {
        return elo;
    }

    public long getgElo() {
        return gElo;
    }

    /**
     * The player as a PlayerInfo, for inviting them again.
     */
    public PlayerInfo buildPlayerInfo() {
        // Each call builds a fresh PlayerInfo, passing the values straight through without
        // conversion, so changing the result does not touch this record.
        return new PlayerInfo.Builder()
                .uid(uid)
                .playerName(playerName)
                .imgUri(imgUri)
                .fcmToken(fcmToken)
                .avatarId(avatarId)
                .score(score)
                .sdkVersion(sdkVersion)
                .playerType(playerType)
                .wCnt(wCnt)
                .dCnt(dCnt)
                .lCnt(lCnt)
                .elo(elo)
                .build();
    }

    /**
     * Mutable and reusable: one builder can produce several instances, each taking the values held
     * when build is called; setting a field again replaces its earlier value.
     */
    public static class Builder {
        private String uid;
        private String playerName;
        private String fcmToken;
        private String imgUri;
        private String avatarId;
        private long score;
        private long playTime;
        private int sdkVersion;
        private int playerType;
        private int wCnt;
        private int dCnt;
        private int lCnt;
        private long elo;
        private long gElo;

        /**
         * Every setter stores its argument as given, with no check for null or range, and returns
         * this for chaining.
         */
        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder imgUri(String imgUri) {
            this.imgUri = imgUri;
            return this;
        }

        public Builder avatarId(String avatarId) {
            this.avatarId = avatarId;
            return this;
        }

        public Builder score(long score) {
            this.score = score;
            return this;
        }

        public Builder playTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder sdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder playerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder wCnt(int wCnt) {
            this.wCnt = wCnt;
            return this;
        }

        public Builder dCnt(int dCnt) {
            this.dCnt = dCnt;
            return this;
        }

        public Builder lCnt(int lCnt) {
            this.lCnt = lCnt;
            return this;
        }

        public Builder elo(long elo) {
            this.elo = elo;
            return this;
        }

        public Builder gElo(long gElo) {
            this.gElo = gElo;
            return this;
        }

        /**
         * Hands the builder to the private constructor, which reads its fields directly; nothing
         * is required, so an empty builder yields a record with null strings and zero numbers.
         */
        public RecentPlayerInfo build() {
            return new RecentPlayerInfo(this);
        }
    }
}
