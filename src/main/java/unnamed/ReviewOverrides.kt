/*
 * A single static field shared by every caller, Java or Kotlin.
 */
package unnamed

/** A review reason forced for the next eligibility check (none unless set), as for a first review. */
object ReviewOverrides {
    @JvmField
    var forcedReason: String? = null
}
