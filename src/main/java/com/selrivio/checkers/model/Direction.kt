/*
 * Lists the four diagonal directions, and each constant returns its reverse.
 */
package com.selrivio.checkers.model

/**
 * Diagonal movement direction of a piece.
 */
enum class Direction {
    LEFT_FORWARD {
        override fun oppositeDirection(): Direction = RIGHT_BACKWARD
    },
    RIGHT_FORWARD {
        override fun oppositeDirection(): Direction = LEFT_BACKWARD
    },
    LEFT_BACKWARD {
        override fun oppositeDirection(): Direction = RIGHT_FORWARD
    },
    RIGHT_BACKWARD {
        override fun oppositeDirection(): Direction = LEFT_FORWARD
    };

    /**
     * The reverse flips both left/right and forward/backward, so calling it twice returns the
     * starting direction.
     */
    abstract fun oppositeDirection(): Direction
}
