package com.selrivio.sdk.xsell

/** Campaign lifecycle state. */
internal enum class XsellStatus(val id: Int) { DRAFT(0), SCHEDULED(1), LIVE(2), PAUSED(3), ENDED(4) }
