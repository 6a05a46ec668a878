/*
 * Defines the catalogue of purchasable checkers board skins. Each constant pairs a store product
 * id with a title from string resources and the drawable resource ids that drawing a board uses:
 * border strips, border shadows, dark and light squares, piece highlights and move hints. Callers
 * can use a constant directly, resolve one from a product id through the companion's lookup map,
 * or read the player's current choice. That choice is saved in shared preferences as the product
 * id string and turned back into a constant on each read. Because the enum implements the in-app
 * market inventory item interface, the same constants serve both as store entries and as board
 * themes.
 */
package com.selrivio.checkers.model.product

import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.R
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import unnamed.PrefUtils as SharedPref

/**
 * The constructor id is the store product id and also the key saved in preferences. It follows the
 * pattern product_board_N, where N matches the numbered square drawables. For example, BLUE is
 * product_board_2 with sd2 and sl2, and most constants also use numbered borders (bh2, bb2). Ids
 * must stay unique, because the companion map keeps only the last constant registered under a
 * repeated id.
 */
enum class Board(private val id : String) : IAMInventoryItem {
    /**
     * WOODEN defines no shadow overrides, so it gets the class defaults
     * board2_border_horizontal_sep and board2_border_sep. It is also the board returned when no
     * selection has been saved.
     */
    WOODEN("product_board_1") {
        override fun productTitle(): String {
            // The title is fetched through the application instance each time this is called
            // rather than being stored in the constant.
            return SelriVioApplication.instance.getString(R.string.board_wooden)
        }

        override fun getBorderHorizontal() = R.drawable.bh1
        override fun getBorderVertical() = R.drawable.bb1
        override fun productImage() = R.drawable.product_board_wooden

        // The square drawables follow the board number: sd1 and sl1 here, through sd15 and sl15
        // for STONE.
        override fun darkSquare() = R.drawable.sd1
        override fun lightSquare() = R.drawable.sl1

        // In every constant primaryColor and secondaryColor return the same drawable as each
        // other. Only GREEN switches both to the b_new_ variant.
        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        // hintCircleOpponent returns b_piece_move_next_capture_view in every constant, so only
        // hintCircle ever varies, and only for GREEN.
        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    BLUE("product_board_2") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_blue)
        }

        override fun getBorderHorizontal() = R.drawable.bh2
        override fun getBorderVertical() = R.drawable.bb2

        // These overrides return the same drawables as the class defaults, so BLUE's shadows are
        // identical to WOODEN's.
        override fun getBorderHorizontalShadow() = R.drawable.board2_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board2_border_sep

        override fun productImage() = R.drawable.product_board_blue
        override fun darkSquare() = R.drawable.sd2
        override fun lightSquare() = R.drawable.sl2

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    BROWN("product_board_3") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_brown)
        }

        override fun getBorderHorizontal() = R.drawable.bh3
        override fun getBorderVertical() = R.drawable.bb3
        // BROWN and GREY each have their own numbered shadow drawables (board3_ and board4_).
        // Every constant declared after GREY reuses the board5_ shadow pair.
        override fun getBorderHorizontalShadow() = R.drawable.board3_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board3_border_sep

        override fun productImage() = R.drawable.product_board_brown
        override fun darkSquare() = R.drawable.sd3
        override fun lightSquare() = R.drawable.sl3

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    GREY("product_board_4") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_grey)
        }

        override fun getBorderHorizontal() = R.drawable.bh4
        override fun getBorderVertical() = R.drawable.bb4
        override fun getBorderHorizontalShadow() = R.drawable.board4_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board4_border_sep

        override fun productImage() = R.drawable.product_board_grey
        override fun darkSquare() = R.drawable.sd4
        override fun lightSquare() = R.drawable.sl4

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    GREEN("product_board_5") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_green)
        }

        override fun getBorderHorizontal() = R.drawable.bh5
        override fun getBorderVertical() = R.drawable.bb5
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_green
        override fun darkSquare() = R.drawable.sd5
        override fun lightSquare() = R.drawable.sl5

        // GREEN is the only constant that uses the b_new_ drawables for primaryColor,
        // secondaryColor and hintCircle. Its opponent drawables are the same ones shared by all
        // the other boards.
        override fun primaryColor() = R.drawable.b_new_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_new_movable_pieces_view

        override fun hintCircle() = R.drawable.b_new_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    PURPLE("product_board_6") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_purple)
        }

        override fun getBorderHorizontal() = R.drawable.bh6
        override fun getBorderVertical() = R.drawable.bb6
        // From PURPLE onward the shadow pair is always board5_, even where the border strips
        // themselves stay numbered per board, as bh6 and bb6 do here.
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_purple
        override fun darkSquare() = R.drawable.sd6
        override fun lightSquare() = R.drawable.sl6

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    BUBBLEGUM("product_board_7") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_bubblegum)
        }

        override fun getBorderHorizontal() = R.drawable.bh7
        override fun getBorderVertical() = R.drawable.bb7
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_bubblegum
        override fun darkSquare() = R.drawable.sd7
        override fun lightSquare() = R.drawable.sl7

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    BASES("product_board_8") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_bases)
        }

        override fun getBorderHorizontal() = R.drawable.bh8
        override fun getBorderVertical() = R.drawable.bb8
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_bases
        override fun darkSquare() = R.drawable.sd8
        override fun lightSquare() = R.drawable.sl8

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    RED("product_board_9") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_red)
        }

        override fun getBorderHorizontal() = R.drawable.bh9
        override fun getBorderVertical() = R.drawable.bb9
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_red
        override fun darkSquare() = R.drawable.sd9
        override fun lightSquare() = R.drawable.sl9

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    WALNUT("product_board_10") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_walnut)
        }

        override fun getBorderHorizontal() = R.drawable.bh10
        override fun getBorderVertical() = R.drawable.bb10
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_walnut
        override fun darkSquare() = R.drawable.sd10
        override fun lightSquare() = R.drawable.sl10

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    ICE_SEA("product_board_11") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_ice_sea)
        }

        override fun getBorderHorizontal() = R.drawable.bh11
        override fun getBorderVertical() = R.drawable.bb11
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_ice_sea
        override fun darkSquare() = R.drawable.sd11
        override fun lightSquare() = R.drawable.sl11

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    TOURNAMENT("product_board_12") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_tournament)
        }

        // TOURNAMENT, BLURRED_WOOD and NEON use the board5_ drawables for the border strips
        // themselves instead of numbered bh/bb drawables. As a result these three share identical
        // borders and shadows and differ only in title, product image and squares, such as sd12
        // and sl12 here.
        override fun getBorderHorizontal() = R.drawable.board5_border_horizontal
        override fun getBorderVertical() = R.drawable.board5_border
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_tournament
        override fun darkSquare() = R.drawable.sd12
        override fun lightSquare() = R.drawable.sl12

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    BLURRED_WOOD("product_board_13") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_blurred_wood)
        }

        override fun getBorderHorizontal() = R.drawable.board5_border_horizontal
        override fun getBorderVertical() = R.drawable.board5_border
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_blurred_wood
        override fun darkSquare() = R.drawable.sd13
        override fun lightSquare() = R.drawable.sl13

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    NEON("product_board_14") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_neon)
        }

        override fun getBorderHorizontal() = R.drawable.board5_border_horizontal
        override fun getBorderVertical() = R.drawable.board5_border
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_neon
        override fun darkSquare() = R.drawable.sd14
        override fun lightSquare() = R.drawable.sl14

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    },

    /**
     * STONE returns to numbered border strips (bh15, bb15) while keeping the shared board5_
     * shadows. As the last constant, it closes the entry list before the members common to all
     * boards.
     */
    STONE("product_board_15") {
        override fun productTitle(): String {
            return SelriVioApplication.instance.getString(R.string.board_stone)
        }

        override fun getBorderHorizontal() = R.drawable.bh15
        override fun getBorderVertical() = R.drawable.bb15
        override fun getBorderHorizontalShadow() = R.drawable.board5_border_horizontal_sep
        override fun getBorderVerticalShadow() = R.drawable.board5_border_sep

        override fun productImage() = R.drawable.product_board_stone
        override fun darkSquare() = R.drawable.sd15
        override fun lightSquare() = R.drawable.sl15

        override fun primaryColor() = R.drawable.b_movable_pieces_view
        override fun primaryColorOpponent() = R.drawable.b_last_move_from_view
        override fun secondaryColor() = R.drawable.b_movable_pieces_view

        override fun hintCircle() = R.drawable.b_piece_move_next_view
        override fun hintCircleOpponent() = R.drawable.b_piece_move_next_capture_view
    };

    /**
     * Satisfies the inventory item interface with the constructor id, so the store entry and the
     * saved preference use the same string.
     */
    override fun productId(): String {
        return id;
    }

    /**
     * Returns the same value as productId. The companion uses it when saving a selection and to
     * build the default key.
     */
    fun id(): String {
        return id;
    }

    /**
     * Default shadow strips for constants that do not override them. Of the fifteen constants,
     * only WOODEN inherits both defaults; every other constant declares its own pair, and BLUE's
     * pair equals these values.
     */
    open fun getBorderHorizontalShadow() = R.drawable.board2_border_horizontal_sep
    open fun getBorderVerticalShadow() = R.drawable.board2_border_sep

    /**
     * Every abstract getter here returns an R.drawable resource id, so each constant has to supply
     * all of them for the enum to compile.
     */
    abstract fun darkSquare(): Int

    abstract fun lightSquare(): Int

    /**
     * primaryColorOpponent returns b_last_move_from_view in all fifteen constants.
     */
    abstract fun primaryColor(): Int

    abstract fun primaryColorOpponent(): Int

    abstract fun secondaryColor(): Int

    /**
     * The horizontal and vertical strips come in matched pairs: either both are numbered (bhN with
     * bbN) or both are board5_ drawables, as in TOURNAMENT, BLURRED_WOOD and NEON.
     */
    abstract fun getBorderHorizontal(): Int

    abstract fun getBorderVertical(): Int

    abstract fun hintCircle(): Int

    abstract fun hintCircleOpponent(): Int

    companion object {
        // Boards keyed by their product id
        private val boards = HashMap<String, Board>()

        /**
         * Kotlin constructs enum constants before the companion object initializes, so values()
         * already contains all fifteen constants when this loop runs.
         */
        init {
            for (value in values()) {
                // A later constant with a repeated id would overwrite the earlier entry. With the
                // distinct ids above, the map ends up with fifteen entries, product_board_1
                // through product_board_15.
                boards[value.id] = value
            }
        }

        /**
         * Returns null for any string that is not one of the fifteen ids, for example
         * product_board_16 or a constant's enum name such as WOODEN.
         */
        fun boardByProductId(id: String): Board? {
            return boards[id]
        }

        /**
         * Reads the saved product id, falling back to WOODEN's product_board_1 when nothing has
         * been stored, and maps it back to a constant through boardByProductId.
         */
        fun selectedBoardType(): Board {
            // The !! throws a NullPointerException when the saved string matches no constant. Only
            // ids present in the boards map can be read back safely.
            return boardByProductId(
                SharedPref.getString(
                    SelriVioApplication.instance,
                    "PREF_SELECTED_BOARD_TYPE",
                    WOODEN.id()
                )
            )!!
        }

        /**
         * Saves the product id rather than the enum name. Renaming a constant therefore keeps
         * saved choices readable, but changing an id makes selectedBoardType throw for anyone who
         * saved the old id.
         */
        fun setSelectedBoardType(board: Board) {
            SharedPref.putString(SelriVioApplication.instance, "PREF_SELECTED_BOARD_TYPE", board.id())
        }

        /**
         * Builds a new list of every constant in declaration order, WOODEN first and STONE last,
         * on each call. Callers can therefore change the returned list without affecting the enum.
         */
        fun supportedInventoryItemList(): List<Board> {
            return Board.values().toList()
        }
    }
}
