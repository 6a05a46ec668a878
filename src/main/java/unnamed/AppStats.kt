/*
 * Holds a sequence string, two request counts and a session duration, mapped to short JSON keys by
 * Gson.
 */
package unnamed

import com.google.gson.annotations.SerializedName as JsonField

data class AppStats(
    @JsonField("seq_num")     val sequenceNumber: String,
    @JsonField("preqs")       val priorRequestCount: Int,
    @JsonField("preqs_in_session") val priorRequestInSessionCount: Int,
    @JsonField("time_in_session") val timeInSessionMilliseconds: Long
)
