/*
 * Holds the outcome of one online match, filled through the nested Builder. Callers chain its
 * setter methods, each of which stores one value and returns the same Builder, then call build,
 * which copies every Builder field into the new object's properties. A Builder can only be created
 * with a moves count, either as a plain Int or as a nullable value through the StoredRow marker.
 * buildPlayerInfo runs the other way, passing part of an existing result through a fresh Builder
 * to make a reduced copy.
 */
package com.selrivio.sdk.entity

class OnlineMatchResult() {

    class Builder {
        /**
         * These fields are internal rather than private because the OnlineMatchResult(Builder)
         * constructor reads them directly. Any field not set by a chained call keeps the default
         * shown here when build runs.
         */
        internal var gameResult: SDKGameResult? = null
        internal var gameResultMethod: SDKGameResultMethod? = null
        internal var gameVariant: Int = 0
        internal var matchTime: Long = 0L
        internal var oppSimilar: Boolean? = null
        internal var opponentAvatarId: String? = null
        internal var opponentImg: String? = null
        internal var opponentPlayerName: String? = null
        internal var opponentPlayerUid: String? = null
        internal var opponentScore: Int = 0
        internal var opponentTotalScore: Long = 0L
        internal var playerScore: Int = 0
        internal var pointsWon: Int = 0
        internal var movesPlayed: Int? = null

        /**
         * Takes a non-null count, so a result built this way always has movesPlayed set; for
         * example, Builder(12).build() gives movesPlayed 12.
         */
        constructor(movesPlayed: Int) { this.movesPlayed = movesPlayed }
        /**
         * Delegates to the first constructor with 0, then overwrites that with the given nullable
         * value, so a null count survives: Builder(null, StoredRow) holds 0 for a moment and ends
         * with null. The StoredRow argument carries no data and only makes this overload distinct
         * from the Int one.
         */
        constructor(storedMovesPlayed: Int?, marker: StoredRow) : this(0) { this.movesPlayed = storedMovesPlayed }

        fun gameResult(gameResult: SDKGameResult?): Builder {
            this.gameResult = gameResult
            return this
        }

        fun gameResultMethod(gameResultMethod: SDKGameResultMethod?): Builder {
            this.gameResultMethod = gameResultMethod
            return this
        }

        fun gameVariant(gameVariant: Int): Builder {
            this.gameVariant = gameVariant
            return this
        }

        fun matchTime(matchTime: Long): Builder {
            this.matchTime = matchTime
            return this
        }

        fun oppSimilar(oppSimilar: Boolean?): Builder {
            this.oppSimilar = oppSimilar
            return this
        }

        fun opponentAvatarId(opponentAvatarId: String?): Builder {
            this.opponentAvatarId = opponentAvatarId
            return this
        }

        fun opponentImg(opponentImg: String?): Builder {
            this.opponentImg = opponentImg
            return this
        }

        fun opponentPlayerName(opponentPlayerName: String?): Builder {
            this.opponentPlayerName = opponentPlayerName
            return this
        }

        fun opponentPlayerUid(opponentPlayerUid: String?): Builder {
            this.opponentPlayerUid = opponentPlayerUid
            return this
        }

        fun opponentScore(opponentScore: Int): Builder {
            this.opponentScore = opponentScore
            return this
        }

        fun opponentTotalScore(opponentTotalScore: Long): Builder {
            this.opponentTotalScore = opponentTotalScore
            return this
        }

        fun playerScore(playerScore: Int): Builder {
            this.playerScore = playerScore
            return this
        }

        fun pointsWon(pointsWon: Int): Builder {
            this.pointsWon = pointsWon
            return this
        }

        /**
         * Makes a new object from the Builder's current values on each call, so the Builder can be
         * changed and built again without touching results already built.
         */
        fun build(): OnlineMatchResult {
            return OnlineMatchResult(this)
        }

        /** Marker selecting the constructor that keeps a nullable moves count. */
        object StoredRow
    }

    /**
     * Keeps the stored movesPlayed, including null, and ten other fields. pointsWon, gameVariant
     * and oppSimilar are not passed, so the copy has 0, 0 and null for them whatever this instance
     * holds.
     */
    fun buildPlayerInfo(): OnlineMatchResult {
        return Builder(movesPlayed, Builder.StoredRow)
            .opponentPlayerName(opponentPlayerName)
            .opponentPlayerUid(opponentPlayerUid)
            .opponentImg(opponentImg)
            .opponentAvatarId(opponentAvatarId)
            .playerScore(playerScore)
            .opponentScore(opponentScore)
            .opponentTotalScore(opponentTotalScore)
            .gameResult(gameResult)
            .gameResultMethod(gameResultMethod)
            .matchTime(matchTime)
            .build()
    }

    var opponentPlayerName: String? = null
    /**
     * From here on the setters are private, so after the initialisers run these values are
     * assigned only by the Builder constructor below.
     */
    var opponentPlayerUid: String? = null
        private set
    var opponentImg: String? = null
        private set
    var opponentAvatarId: String? = null
        private set
    var playerScore: Int = 0
        private set
    var opponentScore: Int = 0
        private set
    var opponentTotalScore: Long = 0L
        private set
    var pointsWon: Int = 0
        private set
    var gameResult: SDKGameResult? = null
        private set
    var gameResultMethod: SDKGameResultMethod? = null
        private set
    var gameVariant: Int = 0
        private set
    var matchTime: Long = 0L
        private set
    var oppSimilar: Boolean? = null
        private set
    var movesPlayed: Int? = null
        private set

    /**
     * Delegating to this() runs the property initialisers first. The body then overwrites each
     * property with its Builder value, nulls included.
     */
    constructor(b: Builder) : this() {
        opponentPlayerName = b.opponentPlayerName
        opponentPlayerUid = b.opponentPlayerUid
        opponentImg = b.opponentImg
        opponentAvatarId = b.opponentAvatarId
        playerScore = b.playerScore
        opponentScore = b.opponentScore
        opponentTotalScore = b.opponentTotalScore
        pointsWon = b.pointsWon
        gameResult = b.gameResult
        gameResultMethod = b.gameResultMethod
        gameVariant = b.gameVariant
        matchTime = b.matchTime
        oppSimilar = b.oppSimilar
        movesPlayed = b.movesPlayed
    }
}
