/*
 * Lists five piece styles, each mapping to drawable and color resource ids for dark and light
 * pieces and kings. It also gives per-player colors, backgrounds, foregrounds and icon
 * backgrounds, each picked by a playerOne flag. The companion indexes the constants by integer id
 * so a persisted id can be turned back into a constant. It also saves and loads the chosen style
 * under "PREF_SELECTED_PIECE_TYPE", defaulting to PIECE1.
 */
package com.selrivio.checkers.model

import com.selrivio.checkers.SelriVioApplication
import O0.c_2 as AppColors
import O0.d_2 as AppDrawables
import d1.c_2 as PreferenceHelper
import java.util.HashMap

/**
 * The id is both the persisted value and the lookup key; description is only returned by
 * description().
 */
enum class PieceType(private val id: Int, private val description: String)  {
    PIECE1(1, "PIECE1") {
        override fun darkPiece() = AppDrawables.d
        override fun lightPiece() = AppDrawables.P1
        override fun darkKing() = AppDrawables.e
        override fun lightKing() = AppDrawables.Q1
        // When playerOne is true the first resource is returned; for example, PIECE1 gives
        // AppColors.n for player one and AppColors.m otherwise.
        override fun pieceColor(playerOne: Boolean): Int = if (playerOne) AppColors.n else AppColors.m
        // All five constants return this same pair for playerBG, and likewise C/B0 for
        // playerIconBG. Only pieces, kings, pieceColor and playerFG differ between styles.
        override fun playerBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.O0 else AppDrawables.A0
        override fun playerFG(playerOne: Boolean): Int = if (playerOne) AppDrawables.f0 else AppDrawables.e0
        override fun playerIconBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.C else AppDrawables.B0
    },
    PIECE2(2, "PIECE 2") {
        override fun darkPiece() = AppDrawables.g0
        override fun lightPiece() = AppDrawables.j0
        override fun darkKing() = AppDrawables.i0
        override fun lightKing() = AppDrawables.l0
        override fun pieceColor(playerOne: Boolean): Int = if (playerOne) AppColors.p else AppColors.o
        override fun playerBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.O0 else AppDrawables.A0
        override fun playerFG(playerOne: Boolean): Int = if (playerOne) AppDrawables.k0 else AppDrawables.h0
        override fun playerIconBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.C else AppDrawables.B0
    },
    PIECE3(3, "PIECE 3") {
        override fun darkPiece() = AppDrawables.m0
        override fun lightPiece() = AppDrawables.p0
        override fun darkKing() = AppDrawables.o0
        override fun lightKing() = AppDrawables.r0
        override fun pieceColor(playerOne: Boolean): Int = if (playerOne) AppColors.r else AppColors.q
        override fun playerBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.O0 else AppDrawables.A0
        override fun playerFG(playerOne: Boolean): Int = if (playerOne) AppDrawables.q0 else AppDrawables.n0
        override fun playerIconBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.C else AppDrawables.B0
    },
    PIECE4(4, "PIECE 4") {
        override fun darkPiece() = AppDrawables.s0
        // PIECE3, PIECE4 and PIECE5 share light piece p0 and light king r0 and differ only in
        // their dark art and player-specific values.
        override fun lightPiece() = AppDrawables.p0
        override fun darkKing() = AppDrawables.u0
        override fun lightKing() = AppDrawables.r0
        override fun pieceColor(playerOne: Boolean): Int = if (playerOne) AppColors.t else AppColors.s
        override fun playerBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.O0 else AppDrawables.A0
        override fun playerFG(playerOne: Boolean): Int = if (playerOne) AppDrawables.v0 else AppDrawables.t0
        override fun playerIconBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.C else AppDrawables.B0
    },
    PIECE5(5, "PIECE 5") {
        override fun darkPiece() = AppDrawables.w0
        override fun lightPiece() = AppDrawables.p0
        override fun darkKing() = AppDrawables.y0
        override fun lightKing() = AppDrawables.r0
        override fun pieceColor(playerOne: Boolean): Int = if (playerOne) AppColors.v else AppColors.u
        override fun playerBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.O0 else AppDrawables.A0
        override fun playerFG(playerOne: Boolean): Int = if (playerOne) AppDrawables.z0 else AppDrawables.x0
        override fun playerIconBG(playerOne: Boolean): Int = if (playerOne) AppDrawables.C else AppDrawables.B0
    };

    fun id(): Int = id

    fun description(): String = description

    abstract fun darkPiece(): Int
    abstract fun lightPiece(): Int
    abstract fun darkKing(): Int
    abstract fun lightKing(): Int
    /**
     * Each of these four per-player methods selects between two resources with a single boolean
     * rather than a player object.
     */
    abstract fun pieceColor(playerOne: Boolean): Int
    abstract fun playerBG(playerOne: Boolean): Int
    abstract fun playerFG(playerOne: Boolean): Int
    abstract fun playerIconBG(playerOne: Boolean): Int

    companion object {
        // Piece types keyed by their id
        private val pieces: HashMap<Int, PieceType> = HashMap()

        /**
         * Fills the map once, on first use of the companion; every constant is already built at
         * that point because values() returns them all.
         */
        init {
            for (item in values()) {
                pieces[item.id] = item
            }
        }

        /**
         * Returns null for an id with no constant, such as 0, so callers must handle a missing
         * style.
         */
        fun valueOf(type: Int) = pieces[type]

        /**
         * Returns a new array on each call, listing the constants in declaration order.
         */
        fun pieces(): Array<PieceType> = arrayOf(PIECE1, PIECE2, PIECE3, PIECE4, PIECE5)

        fun selectedPieceType(): PieceType {
            // PIECE1.id() (1) is the default passed in when no selection has been stored.
            val id = PreferenceHelper.d(SelriVioApplication.b.a(), "PREF_SELECTED_PIECE_TYPE", PIECE1.id())
            // Throws NullPointerException if the stored id has no matching constant.
            return valueOf(id)!!
        }

        fun setSelectedPieceType(pieceType: PieceType) {
            // Only the id is written, so what selectedPieceType later returns depends on that id
            // still mapping to a constant.
            PreferenceHelper.h(SelriVioApplication.b.a(), "PREF_SELECTED_PIECE_TYPE", pieceType.id())
        }
    }
}
