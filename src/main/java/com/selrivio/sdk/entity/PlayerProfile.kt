/*
 * Holds a player's profile fields, where only gameStats has a JSON name ("gs") set through Gson.
 * It converts the profile into a PlayerInfo through its builder and checks whether it still agrees
 * with a MiniPlayerProfile.
 */
package com.selrivio.sdk.entity

import com.google.gson.annotations.SerializedName

class PlayerProfile(
    var uid: String?,
    var pn: String?,
    var pi: String?,
    var ai: String?,
    var cc: String?,
    var sc: Long,
    var sv: Int,
    var pt: Int,
    var wc: Int,
    var lc: Int,
    var dc: Int,
    var elo: Long,
    var gElo: Long,
    var rn: Long,
    var bMRn: Long,
    var bWRn: Long,
    var bg: List<Int>?,
    var fc: Int,
    var fgc: Int,
    var strength: Int = 0,
    var nature: String? = null,
    @field:SerializedName("gs") var gameStats: Map<String, Long>? = null,
) {
    /**
     * This throws NullPointerException when uid or pn is null. gElo and gameStats are not carried
     * over, and rn becomes lRank.
     */
    fun buildPlayerInfo(): PlayerInfo {
        return PlayerInfo.Builder()
            .uid(this.uid!!)
            .playerName(this.pn!!)
            .imgUri(this.pi)
            .avatarId(this.ai)
            .cCode(this.cc)
            .score(this.sc)
            .sdkVersion(this.sv)
            .playerType(this.pt)
            .wCnt(this.wc)
            .lCnt(this.lc)
            .dCnt(this.dc)
            .elo(this.elo)
            .lRank(this.rn)
            .bMRank(this.bMRn)
            .bWRank(this.bWRn)
            .badges(this.bg)
            .fc(this.fc)
            .fgc(this.fgc)
            .build().apply {
                // strength and nature are copied onto the already built object rather than through
                // the builder.
                strength = this@PlayerProfile.strength
                nature = this@PlayerProfile.nature
            }
    }

    fun matchesMini(mini: MiniPlayerProfile): Boolean {
        if (uid != mini.uid) return false
        if (pn != mini.pn) return false
        if (pi != mini.pi) return false
        if (ai != mini.ai) return false
        if (cc != mini.cc) return false
        // fc and fgc count only when mini.followAvailable is true. For example, fc 5 against
        // mini.fc 6 still matches when it is false.
        if (mini.followAvailable) {
            if (fc != mini.fc) return false
            if (fgc != mini.fgc) return false
        }
        return true
    }
}
