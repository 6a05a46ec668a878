package com.selrivio.checkers.model

/** A position in pixels on the board view. */
data class Point(val x: Float, val y: Float)
