/*
 * Exercises IAMTransactionDao and IAMProductDao directly on the in-app market tables, with no
 * screen involved. The transaction helper lets each test set only the token, product, quantity,
 * type and state, with every other field fixed. The first test shows which states count as active
 * and which transaction marks a one-time product as owned. The second shows which products
 * getValidatedActiveProducts returns and when.
 */
package com.selrivio.inappmarket.data.local

import com.selrivio.testing.FreshApp
import org.junit.Rule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ContextInitializer

/**
 * The store's tables: what counts as owned or spendable, and which products are offered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreDaoTest {

    @get:Rule val fresh = FreshApp()

    @Before
    fun setUp() {
        ContextInitializer.init(ApplicationProvider.getApplicationContext<Application>())
    }

    /**
     * The token is passed in two argument positions. The remaining arguments are fixed values that
     * the tests never vary.
     */
    private fun transaction(token: String, productId: String, quantity: Long, type: IAMTransactionType, state: IAMTransactionState) =
        IAMTransaction(token, productId, token, quantity, false, 0, type, state, 1L, 0L, 116, 1)

    @Test
    fun onlyTransactionsInForceCountAndAProductIsOwnedOnlyByOne() {
        IAMTransactionDao.insertAllTransactions(
            listOf(
                transaction("a", "gems_pack_1", 100, IAMTransactionType.PURCHASE, IAMTransactionState.PENDING),
                transaction("b", "daily_reward", 10, IAMTransactionType.PURCHASE, IAMTransactionState.ACKNOWLEDGED),
                transaction("c", "product_board_2", 50, IAMTransactionType.REDEEM, IAMTransactionState.ACKNOWLEDGE_IN_PROCESS)
            )
        )
        // The pending purchase a is left out, while acknowledged b and acknowledge-in-process c
        // count, in insertion order.
        assertEquals(listOf("b", "c"), IAMTransactionDao.getAllActiveTransactions().map { it.token })
        // c, a redeem of product_board_2, is returned as that product's one-time transaction.
        assertEquals("c", IAMTransactionDao.getOneTimeTransactionByProductId("product_board_2")!!.token)
        // gems_pack_1, whose only transaction is the pending a, gets null.
        assertNull(IAMTransactionDao.getOneTimeTransactionByProductId("gems_pack_1"))
        // A transaction sent again under its token replaces the stored one.
        IAMTransactionDao.insertAllTransactions(
            listOf(transaction("a", "gems_pack_1", 100, IAMTransactionType.PURCHASE, IAMTransactionState.ACKNOWLEDGED))
        )
        // Re-inserting a as ACKNOWLEDGED replaces its pending row. The active count becomes three
        // because a now counts, with no fourth row added.
        assertEquals(3, IAMTransactionDao.getAllActiveTransactions().size)
    }

    @Test
    fun moneyProductsAreOfferedOnlyOnceValidatedAndNewerSdkProductsNever() {
        // Three gem products: a real-money pack, a watch-ad pack, and a watch-ad pack with
        // minimumSdkVersion 200.
        IAMProductDao.insertAll(
            listOf(
                IAMProduct(productId = "gems_pack_1", productType = IAMProductType.GEMS.id(), currency = IAMCurrency.REAL_MONEY.id()),
                IAMProduct(productId = "gems_watch_ad", productType = IAMProductType.GEMS.id(), currency = IAMCurrency.WATCH_AD.id()),
                IAMProduct(productId = "gems_future", productType = IAMProductType.GEMS.id(), currency = IAMCurrency.WATCH_AD.id(), minimumSdkVersion = 200)
            )
        )
        // Before validation only the watch-ad pack is offered. The real-money pack has no
        // validated price yet, and gems_future needs a higher SDK version.
        assertEquals(listOf("gems_watch_ad"), IAMProductDao.getValidatedActiveProducts(IAMProductType.GEMS).map { it.productId })
        // markValidated stores the formatted price text, and the offered product then carries it
        // in formattedPrice.
        IAMProductDao.markValidated("gems_pack_1", "$0.99")
        val offered = IAMProductDao.getValidatedActiveProducts(IAMProductType.GEMS)
        // The comparison uses a set, so the order of the offered products does not matter.
        assertEquals(setOf("gems_pack_1", "gems_watch_ad"), offered.map { it.productId }.toSet())
        assertEquals("$0.99", offered.first { it.productId == "gems_pack_1" }.formattedPrice)
    }
}
