/*
 * Maps each of five board styles to fixed drawable and color resource ids, and remembers which
 * style the user picked. Every constant supplies its own squares, hint circle, two colors and
 * border art through abstract methods. Shadow borders have shared defaults that four constants
 * override. The companion builds an id-to-constant map once, and uses it to turn a stored integer
 * back into a constant. The selection is saved and read as that id under the key
 * "PREF_SELECTED_BOARD_TYPE", with BOARD1 as the fallback.
 */
package com.selrivio.checkers.model

import com.selrivio.checkers.SelriVioApplication
import O0.c_2 as AppColors
import O0.d_2 as AppDrawables
import d1.c_2 as PreferenceHelper
import java.util.HashMap

/**
 * The id is the value that gets persisted and the key in the lookup map, so each constant's id
 * must stay unique.
 */
enum class BoardType(private val id: Int, private val description: String)  {

    BOARD1(1, "BOARD_1") {
        override fun darkSquare() = AppDrawables.Y0
        override fun lightSquare() = AppDrawables.Z0
        override fun hintCircle() = AppDrawables.A
        override fun primaryColor() = AppColors.f
        override fun secondaryColor() = AppColors.h
        // BOARD1 does not override the shadow getters, so it gets the defaults AppDrawables.h and
        // AppDrawables.i, the same pair that BOARD2 sets explicitly.
        override fun getBorderHorizontal() = AppDrawables.w
        override fun getBorderVertical() = AppDrawables.v
    },
    BOARD2(2, "BOARD_2") {
        override fun darkSquare() = AppDrawables.R0
        override fun lightSquare() = AppDrawables.S0
        override fun hintCircle() = AppDrawables.A
        override fun primaryColor() = AppColors.f
        override fun secondaryColor() = AppColors.h
        override fun getBorderHorizontal() = AppDrawables.g
        override fun getBorderVertical() = AppDrawables.f

        override fun getBorderHorizontalShadow() = AppDrawables.h
        override fun getBorderVerticalShadow() = AppDrawables.i
    },
    BOARD3(3, "BOARD_3") {
        override fun darkSquare() = AppDrawables.T0
        override fun lightSquare() = AppDrawables.U0
        override fun hintCircle() = AppDrawables.A
        override fun primaryColor() = AppColors.f
        override fun secondaryColor() = AppColors.h
        override fun getBorderHorizontal() = AppDrawables.k
        override fun getBorderVertical() = AppDrawables.j

        override fun getBorderHorizontalShadow() = AppDrawables.l
        override fun getBorderVerticalShadow() = AppDrawables.m
    }
    ,
    BOARD4(4, "BOARD_4") {
        override fun darkSquare() = AppDrawables.V0
        override fun lightSquare() = AppDrawables.W0
        override fun hintCircle() = AppDrawables.A
        override fun primaryColor() = AppColors.f
        override fun secondaryColor() = AppColors.h
        override fun getBorderHorizontal() = AppDrawables.o
        override fun getBorderVertical() = AppDrawables.n

        override fun getBorderHorizontalShadow() = AppDrawables.p
        override fun getBorderVerticalShadow() = AppDrawables.q
    }
    ,
    BOARD5(5, "BOARD_5") {
        override fun darkSquare() = AppDrawables.X0
        override fun lightSquare() = AppDrawables.S0
        // Only BOARD5 differs in hint circle (G) and colors (g, i); the other four share A, f and
        // h. Its light square S0 is the same as BOARD2's.
        override fun hintCircle() = AppDrawables.G
        override fun primaryColor() = AppColors.g
        override fun secondaryColor() = AppColors.i
        override fun getBorderHorizontal() = AppDrawables.s
        override fun getBorderVertical() = AppDrawables.r

        override fun getBorderHorizontalShadow() = AppDrawables.t
        override fun getBorderVerticalShadow() = AppDrawables.u
    };

    fun id(): Int = id

    fun description(): String = description

    abstract fun darkSquare(): Int
    abstract fun lightSquare(): Int
    abstract fun hintCircle(): Int
    abstract fun primaryColor(): Int
    abstract fun secondaryColor(): Int
    abstract fun getBorderHorizontal(): Int
    abstract fun getBorderVertical(): Int

    /**
     * This fallback applies to any constant that does not override it, which here is only BOARD1.
     */
    open fun getBorderHorizontalShadow() = AppDrawables.h

    open fun getBorderVerticalShadow() = AppDrawables.i


    companion object {
        // Board types keyed by their id
        private val boards: HashMap<Int, BoardType> = HashMap()

        /**
         * Runs when the companion is first initialized, after all enum constants exist. If two
         * constants shared an id, the later one in values() would replace the earlier.
         */
        init {
            for (item in values()) {
                boards[item.id] = item
            }
        }

        /**
         * Overloads the generated valueOf(String) by parameter type. An unknown id gives null; for
         * example, valueOf(6) returns null.
         */
        fun valueOf(type: Int) = boards[type]

        /**
         * Builds a new array on each call in declaration order, so a caller that changes it does
         * not affect other callers.
         */
        fun boards(): Array<BoardType> = arrayOf(BOARD1, BOARD2, BOARD3, BOARD4, BOARD5)

        fun selectedBoardType(): BoardType {
            // Falls back to BOARD1's id of 1 when nothing is stored.
            val id = PreferenceHelper.d(SelriVioApplication.b.a(), "PREF_SELECTED_BOARD_TYPE", BOARD1.id())
            // The !! throws NullPointerException if the stored id is not one of 1 to 5.
            return valueOf(id)!!
        }

        fun setSelectedBoardType(boardType: BoardType) {
            // Only the integer id is stored, so renaming or reordering constants keeps saved
            // selections valid as long as ids do not change.
            PreferenceHelper.h(SelriVioApplication.b.a(), "PREF_SELECTED_BOARD_TYPE", boardType.id())
        }

    }
}
