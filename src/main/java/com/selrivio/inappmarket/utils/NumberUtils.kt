package com.selrivio.inappmarket.utils

/** Division rounded up, for positive divisors: 25.ceilDiv(10) == 3. */
fun Long.ceilDiv(other: Long): Long = -Math.floorDiv(-this, other)
