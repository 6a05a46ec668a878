/*
 * Describes one leaderboard row. It can copy its identity fields into an attached profile, and it
 * overrides the data-class equality so that rows match by uid.
 */
package com.selrivio.sdk.entity

data class LeaderBoardRow (
    val uid: String,  // userId
    val rn: Long,
    val pn: String,
    val cc: String,
    val pi: String? = null,
    val ai: String? = null,
    val sc: Long,
    val profile: PlayerProfile? = null
) {
    /**
     * Rows compare and hash by uid alone, so equal rows always hash the same.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is LeaderBoardRow) {
            return uid == (other as LeaderBoardRow).uid
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    /**
     * Writes uid, pn, pi, ai and cc into the attached profile in place and returns that same
     * object. rn and sc are not copied, and with no profile it returns null.
     */
    fun populateProfile(): PlayerProfile? {
        profile?.apply {
            this.uid = this@LeaderBoardRow.uid
            this.pn = this@LeaderBoardRow.pn
            this.pi = this@LeaderBoardRow.pi
            this.ai = this@LeaderBoardRow.ai
            this.cc = this@LeaderBoardRow.cc
        }
        return profile
    }

    override fun toString(): String {
        return "LeaderBoardRow(uid=$uid, rn=$rn, pn=$pn, cc=$cc, pi=$pi, ai=$ai, sc=$sc, profile=$profile)"
    }
}
