/*
 * Defines each market client as an enum constant with a numeric id and answers, per constant,
 * three questions: which product types its inventory offers, what store heading a product type
 * gets, and whether its transactions sync with the server. Callers turn a stored id back into a
 * constant through the companion's valueOf(Int), which reads a map filled once from values().
 * Headings come from string resources through the Context the caller passes, so nothing here holds
 * Android state. Only CHESS overrides the migration version; every other constant inherits 0.
 */
package com.selrivio.inappmarket.data.entity

import android.content.Context
import com.selrivio.inappmarket.R

/**
 * The id is the key for the companion's lookup map, so each constant needs its own id; the shown
 * constants use 1 through 17 with none repeated.
 */
enum class IAMClient(private val id: Int, private val description: String) {

    //Chess
    CHESS(1, "Chess") {
        // Builds the heading from the caller's Context resources on every call, so the text
        // follows the device locale; types other than PIECE and BOARD get an empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // A fresh list is built on each call; CHESS offers all five types, the widest list among
        // these constants.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        // CHESS is one of three constants, with ALIGN_IT_TWO and BEAD_16, that return true here.
        override fun transactionSyncEnabled(): Boolean = true

        // Replaces the default of 0 from the base method; CHESS is the only constant that does so.
        override fun transactionMigrationOldAppVersion(): Int =
            58
    },

    //WaterSort
    WATER_SORT(2, "WaterSort") {
        // Same mapping as CHESS: PIECE and BOARD get resource strings, everything else an empty
        // string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Leaves out PIECE and BOARD, so this client offers only three types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )

        // WATER_SORT keeps the inherited migration version of 0 because it does not override that
        // method.
        override fun transactionSyncEnabled(): Boolean = false
    },

    //align_it_2
    ALIGN_IT_TWO(3, "SelriVioTwo") {
        // Same PIECE and BOARD mapping as CHESS, with an empty string for other types.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers the same three types as WATER_SORT, without PIECE or BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )

        // Returns true even though this constant keeps the migration version of 0.
        override fun transactionSyncEnabled(): Boolean = true

    },

    //unblock_car
    UNBLOCK_CAR(4, "Unblock_Car") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Same three-type list as WATER_SORT.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false

    },

    //unblockit
    UNBLOCK_IT(5, "UnblockIt") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Same three-type list as WATER_SORT.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false

    },

    //checkers
    CHECKERS(6, "Checkers") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types, like CHESS, but unlike CHESS does not sync transactions.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> = listOf(
            IAMProductType.REMOVE_ADS_PRODUCT,
            IAMProductType.GEMS,
            IAMProductType.PIECE,
            IAMProductType.BOARD,
            IAMProductType.AVATARS
        )

        override fun transactionSyncEnabled(): Boolean = false


    },

    //Bead16
    BEAD_16(7, "Bead16") {
        // The only mapping that also gives GEMS and AVATARS their own headings; REMOVE_ADS_PRODUCT
        // and any other type still get an empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.GEMS -> context.resources.getString(R.string.gems)
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                IAMProductType.AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        // Offers PIECE but not BOARD, so four types in all.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )

        // Third of the three constants that return true.
        override fun transactionSyncEnabled(): Boolean = true
    },

    NUMPUZZ(8, "Numpuzz") {
        // Unlike most constants, PIECE gets the domino string here and BOARD falls to the
        // empty-string branch.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }        }

        // Four types, PIECE included and BOARD left out.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    BALLSORT(9, "BallSort") {
        // Same as NUMPUZZ: PIECE maps to the domino string and every other type to an empty
        // string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }        }

        // Same four-type list as NUMPUZZ.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean =false
    },

    DOMINOES(10, "Dominoes") {
        // Same domino heading for PIECE as NUMPUZZ.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }        }

        // Same four-type list as NUMPUZZ.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean =false
    },

    //Bead12
    BEAD_12(11, "Bead12") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false

    },

    //Tic_tac_toe
    TIC_TAC_TOE(12, "Tic_tac_toe") {
        // Uses the domino string for PIECE, like NUMPUZZ.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }        }

        // Same four-type list as NUMPUZZ.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    FOUR_IN_A_ROW(13, "Four_in_a_row") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    //mancala
    MANCALA(14, "mancala") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    //Tiger_and_goats
    TIGER_AND_GOATS(15, "Tiger_and_goats") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    //Three_men_morris
    THREE_MEN_MORRIS(16, "Three_men_morris") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false
    },

    SUDOKU(17, "Sudoku") {
        // Same PIECE and BOARD mapping as CHESS.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                IAMProductType.PIECE -> context.resources.getString(R.string.piece)
                IAMProductType.BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Offers all five types.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> =
            listOf(
                IAMProductType.REMOVE_ADS_PRODUCT,
                IAMProductType.GEMS,
                IAMProductType.PIECE,
                IAMProductType.BOARD,
                IAMProductType.AVATARS
            )

        override fun transactionSyncEnabled(): Boolean = false

    };

    companion object {
        /**
         * Maps each id to its constant; it is filled once in the init block below and only read
         * after that.
         */
        private val clients: MutableMap<Int, IAMClient> = HashMap()

        /**
         * Copies every constant in declaration order; if two constants shared an id, the one
         * declared later would replace the earlier entry.
         */
        init {
            values().forEach {
                clients[it.id] = it
            }
        }

        /**
         * Lookup by number, separate from the generated valueOf(String) because the parameter type
         * differs. It returns null for any id without a constant, for example 0 or 18 with the
         * constants shown.
         */
        fun valueOf(value: Int): IAMClient? {
            return clients[value]
        }
    }


    /**
     * Exposes the private id, for example 17 for SUDOKU, so callers can store a client as a number
     * and later pass it back to valueOf(Int).
     */
    fun id(): Int {
        return id
    }

    /**
     * If the client needs to sync transactions with server.
     * */
    abstract fun transactionSyncEnabled(): Boolean

    /**
     * Old app version from which the transactions need to be migrated.
     * */
    open fun transactionMigrationOldAppVersion(): Int {
        // Every constant except CHESS inherits this value.
        return 0
    }

    /**
     * Each constant returns its own list, and the order of the listed types is kept as written.
     */
    abstract fun supportedInventoryProductsTypes(): List<IAMProductType>

    /**
     * Every constant returns an empty string instead of throwing for a type it does not map, so
     * callers get a String back for any input.
     */
    abstract fun storeHeading(productType: IAMProductType, context: Context): String
}
