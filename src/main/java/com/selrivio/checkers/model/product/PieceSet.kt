/*
 * Maps each of fifteen purchasable checkers piece sets to the Android resource ids used to draw
 * pieces, kings, player panels and its store listing, and connects each set to the in-app market
 * through a product id. Each enum entry fills in its own drawables, while a companion-level map
 * indexes the entries by product id so a stored or purchased id string can be turned back into an
 * entry. The player's current choice is kept in SharedPreferences under the key
 * PREF_SELECTED_PIECE_TYPE. setSelectedPieceType writes an entry's id there, and selectedPieceType
 * reads it back and resolves it through the same map.
 */
package com.selrivio.checkers.model.product

import android.util.Log
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.R
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.PrefUtils as SharedPreferenceUtil

/**
 * The constructor's id is the store product id and also the value saved as the selected set. Each
 * entry overrides every abstract member in its own body, so a new entry that leaves one out will
 * not compile.
 */
enum class PieceSet(private val id: String): IAMInventoryItem {
    /**
     * This is the default set. Its four board drawables use their own names, while later entries
     * follow the pl/kl/pd/kd pattern with the entry's number appended.
     */
    PIECE1("product_piece_1") {
        override fun lightPiece() = R.drawable.whitechip
        override fun lightKing() = R.drawable.whitechipcrown
        override fun darkPiece() = R.drawable.blackchip
        override fun darkKing() = R.drawable.blackchipcrown
        // The flag picks the light-side or dark-side resource. For example, pieceColor(true) gives
        // R.color.t1_white_piece and pieceColor(false) gives R.color.t1_black_piece.
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        // The player background is green-stroked for the light side and red_bg for the dark side.
        // Every entry in this enum returns this same pair.
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        // All entries, not only PIECE1, return the piece1 light and dark foreground drawables.
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        // The icon ring follows the same light-is-green, dark-is-red split as playerBG.
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        // This image and productTitle are the members that IAMInventoryItem needs to show this set
        // as a store item.
        override fun productImage() = R.drawable.product_piece1
        // The title is resolved from the application instance on each call, so it follows the
        // current locale. It requires SelriVioApplication.instance to be initialized before the
        // first call.
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_1)
    },
    /**
     * Only the four board drawables and productImage change from PIECE1. The colour and
     * player-panel branches are identical in every entry.
     */
    PIECE2("product_piece_2") {
        override fun lightPiece() = R.drawable.pl2
        override fun lightKing() = R.drawable.kl2
        override fun darkPiece() = R.drawable.pd2
        override fun darkKing() = R.drawable.kd2
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        // Store images follow the pp plus number naming, so PIECE2 uses pp2 and PIECE15 uses pp15.
        override fun productImage() = R.drawable.pp2
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_2)
    },
    PIECE3("product_piece_3") {
        override fun lightPiece() = R.drawable.pl3
        override fun lightKing() = R.drawable.kl3
        override fun darkPiece() = R.drawable.pd3
        override fun darkKing() = R.drawable.kd3
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp3
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_3)
    },
    PIECE4("product_piece_4") {
        override fun lightPiece() = R.drawable.pl4
        override fun lightKing() = R.drawable.kl4
        override fun darkPiece() = R.drawable.pd4
        override fun darkKing() = R.drawable.kd4
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp4
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_4)
    },
    PIECE5("product_piece_5") {
        override fun lightPiece() = R.drawable.pl5
        override fun lightKing() = R.drawable.kl5
        override fun darkPiece() = R.drawable.pd5
        override fun darkKing() = R.drawable.kd5
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp5
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_5)
    },
    PIECE6("product_piece_6") {
        override fun lightPiece() = R.drawable.pl6
        override fun lightKing() = R.drawable.kl6
        override fun darkPiece() = R.drawable.pd6
        override fun darkKing() = R.drawable.kd6
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp6
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_6)
    },
    PIECE7("product_piece_7") {
        override fun lightPiece() = R.drawable.pl7
        override fun lightKing() = R.drawable.kl7
        override fun darkPiece() = R.drawable.pd7
        override fun darkKing() = R.drawable.kd7
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp7
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_7)
    },
    PIECE8("product_piece_8") {
        override fun lightPiece() = R.drawable.pl8
        override fun lightKing() = R.drawable.kl8
        override fun darkPiece() = R.drawable.pd8
        override fun darkKing() = R.drawable.kd8
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp8
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_8)
    },
    PIECE9("product_piece_9") {
        override fun lightPiece() = R.drawable.pl9
        override fun lightKing() = R.drawable.kl9
        override fun darkPiece() = R.drawable.pd9
        override fun darkKing() = R.drawable.kd9
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp9
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_9)
    },
    /**
     * Product ids with two-digit numbers are still matched as whole strings, so "product_piece_1"
     * never matches PIECE10.
     */
    PIECE10("product_piece_10") {
        override fun lightPiece() = R.drawable.pl10
        override fun lightKing() = R.drawable.kl10
        override fun darkPiece() = R.drawable.pd10
        override fun darkKing() = R.drawable.kd10
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp10
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_10)
    },
    PIECE11("product_piece_11") {
        override fun lightPiece() = R.drawable.pl11
        override fun lightKing() = R.drawable.kl11
        override fun darkPiece() = R.drawable.pd11
        override fun darkKing() = R.drawable.kd11
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp11
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_11)
    },
    PIECE12("product_piece_12") {
        override fun lightPiece() = R.drawable.pl12
        override fun lightKing() = R.drawable.kl12
        override fun darkPiece() = R.drawable.pd12
        override fun darkKing() = R.drawable.kd12
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp12
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_12)
    },
    PIECE13("product_piece_13") {
        override fun lightPiece() = R.drawable.pl13
        override fun lightKing() = R.drawable.kl13
        override fun darkPiece() = R.drawable.pd13
        override fun darkKing() = R.drawable.kd13
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp13
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_13)
    },
    PIECE14("product_piece_14") {
        override fun lightPiece() = R.drawable.pl14
        override fun lightKing() = R.drawable.kl14
        override fun darkPiece() = R.drawable.pd14
        override fun darkKing() = R.drawable.kd14
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp14
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_14)
    },
    /**
     * This is the last entry, and the semicolon after its body ends the entry list. A new set
     * needs a unique id, because the companion map keeps only the last entry stored under a given
     * id.
     */
    PIECE15("product_piece_15") {
        override fun lightPiece() = R.drawable.pl15
        override fun lightKing() = R.drawable.kl15
        override fun darkPiece() = R.drawable.pd15
        override fun darkKing() = R.drawable.kd15
        override fun pieceColor(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.color.t1_white_piece else R.color.t1_black_piece
        override fun playerBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.rounded_solid_transparent_stroke_green else R.drawable.red_bg
        override fun playerFG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.piece1_light_bg else R.drawable.piece1_dark_bg
        override fun playerIconBG(isLightPiecePlayer: Boolean) =
            if (isLightPiecePlayer) R.drawable.circle_ring_green else R.drawable.circle_ring_red
        override fun productImage() = R.drawable.pp15
        override fun productTitle() = SelriVioApplication.instance.getString(R.string.piece_15)
    };

    /**
     * Each of these abstract members returns an Android resource id (a drawable or a colour), not
     * a loaded resource. Callers must resolve it against a Context.
     */
    abstract fun lightPiece(): Int
    abstract fun lightKing(): Int
    abstract fun darkPiece(): Int
    abstract fun darkKing(): Int
    /**
     * The four members that take isLightPiecePlayer return a light-side resource for true and a
     * dark-side resource for false.
     */
    abstract fun pieceColor(isLightPiecePlayer: Boolean): Int
    abstract fun playerBG(isLightPiecePlayer: Boolean): Int
    abstract fun playerFG(isLightPiecePlayer: Boolean): Int
    abstract fun playerIconBG(isLightPiecePlayer: Boolean): Int

    /**
     * This returns the same string as productId. The game code uses it to save the selection, and
     * the market interface uses productId.
     */
    fun id() = id
    override fun productId() = id

    /**
     * Kotlin builds the enum entries before this companion, so values() below already holds all
     * fifteen entries when the map is filled.
     */
    companion object {
        /**
         * This is keyed by product id and filled once, then only read. If two entries had the same
         * id, the later put would replace the earlier one.
         */
        private val pieces = HashMap<String, PieceSet>().apply {
            // Index every piece set by its product id
            PieceSet.values().forEach { put(it.id, it) }
        }

        /**
         * This returns null for an id that matches no entry. For example, "product_piece_3" gives
         * PIECE3 and "product_piece_99" gives null.
         */
        fun pieceSetByProductId(id: String) = pieces[id]

        /**
         * This makes a new list on each call. The order comes from HashMap iteration, which is not
         * guaranteed to match declaration order.
         */
        fun pieces() = pieces.values.toList()

        /**
         * This reads the saved id through the preferences helper and passes PIECE1's id,
         * "product_piece_1", as the fallback. The !! throws NullPointerException if the string it
         * gets back matches no entry in the map.
         */
        fun selectedPieceType() = pieceSetByProductId(
            SharedPreferenceUtil.getString(
                SelriVioApplication.instance, "PREF_SELECTED_PIECE_TYPE", PIECE1.id()
            )
        )!!

        /**
         * This saves the entry's id under the same key that selectedPieceType reads. It needs
         * SelriVioApplication.instance to be set before it is called.
         */
        fun setSelectedPieceType(piece: PieceSet) {
            val context = SelriVioApplication.instance
            val value = piece.id()
            // Any exception during the write is caught here and reported, so this method never
            // throws to its caller.
            try {
                // Mode 0 is Context.MODE_PRIVATE on the "pref_table" preferences file. apply()
                // updates the in-memory values at once and writes to disk in the background, and
                // it does not report a result.
                val editor = context.getSharedPreferences("pref_table", 0).edit()
                editor.putString("PREF_SELECTED_PIECE_TYPE", value)
                editor.apply()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // The log tag is the simple name of the imported helper class (PrefUtils), not the
                // local alias.
                Log.e(SharedPreferenceUtil::class.java.simpleName, "", e)
            }
        }

        /**
         * This gives the same entries as pieces(), in the same unspecified map order, but typed as
         * IAMInventoryItem for the market code.
         */
        fun supportedInventoryItemList(): List<IAMInventoryItem> = PieceSet.pieces.values.toList()
    }
}
