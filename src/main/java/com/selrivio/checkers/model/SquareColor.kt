/*
 * The two board square colours, each naming the other through oppositeColor, so applying it twice
 * gives back the starting colour.
 */
package com.selrivio.checkers.model

enum class SquareColor {
    WHITE {
        override fun oppositeColor(): SquareColor {
            return BLACK
        }
    },

    BLACK {
        override fun oppositeColor(): SquareColor {
            return WHITE
        }
    };

    abstract fun oppositeColor(): SquareColor
}
