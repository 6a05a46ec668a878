/*
 * Reads the encrypted product list bundled in assets. Gson reads the asset as one JSON string,
 * SecurityUtils.decrypt turns that string into JSON for DefaultIAMProductData, and
 * buildIamProductList turns the result into IAMProduct rows. One test checks that decrypt and
 * encrypt round-trip and that each product type is present. The other loads the list through
 * IAMProductDao and checks which products are offered. setUp hands the Application to
 * ContextInitializer.init before each test, ahead of any DAO or decrypt call.
 */
package com.selrivio.inappmarket.data

import com.selrivio.testing.FreshApp
import org.junit.Rule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.selrivio.inappmarket.data.entity.DefaultIAMProductData
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductStatus
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.utils.SecurityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ContextInitializer
import unnamed.JsonConverter

/** The product list shipped in assets, as LauncherTask reads it and the product table offers it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultProductsTest {

    private lateinit var app: Application

    @get:Rule val fresh = FreshApp()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        ContextInitializer.init(app)
    }

    /**
     * The asset is parsed by Gson as a single JSON string, and that string is the cipher text.
     */
    private fun shippedCipherText(): String =
        Gson().fromJson(app.assets.open("default_iam_products.txt").reader(), String::class.java)

    private fun shippedProducts(): List<IAMProduct> =
        JsonConverter().fromJson(DefaultIAMProductData::class.java, SecurityUtils.decrypt(shippedCipherText()))
            .buildIamProductList()

    @Test
    fun shippedListDecryptsToTheCatalogueAndEncryptsBackToTheSameText() {
        val cipherText = shippedCipherText()
        // Encrypting the decrypted text must give back exactly the shipped text, so the same plain
        // text always encrypts to the same cipher text here.
        assertEquals(cipherText, SecurityUtils.encrypt(SecurityUtils.decrypt(cipherText)))
        val byType = shippedProducts().groupBy { it.productType() }
        assertTrue(byType.getValue(IAMProductType.GEMS).any { it.productId == "gems_pack_1" })
        // single() also fails the test if the remove-ads type has no product or more than one.
        assertTrue(byType.getValue(IAMProductType.REMOVE_ADS_PRODUCT).single().isOneTimeProduct)
        assertTrue(byType.getValue(IAMProductType.BOARD).size > 1)
        assertTrue(byType.getValue(IAMProductType.PIECE).size > 1)
    }

    @Test
    fun anInactiveOrUnknownStatusIsNotOffered() {
        IAMProductDao.insertAll(shippedProducts())
        val board = IAMProductDao.getProductById("product_board_2")!!
        // product_board_2 from the shipped list starts out offered.
        assertTrue(IAMProductDao.getValidatedActiveProducts(IAMProductType.BOARD).any { it.productId == board.productId })

        // A later sync marks the board inactive: it is kept but no longer offered.
        IAMProductDao.insertAll(listOf(IAMProduct(productId = board.productId, productType = IAMProductType.BOARD.id(),
            price = board.price, productStatus = IAMProductStatus.IN_ACTIVE.id(), lastModificationTime = 2)))
        // The row inserted under the same productId replaced the stored one, since status() now
        // reads IN_ACTIVE.
        assertEquals(IAMProductStatus.IN_ACTIVE, IAMProductDao.getProductById(board.productId)!!.status())
        assertFalse(IAMProductDao.getValidatedActiveProducts(IAMProductType.BOARD).any { it.productId == board.productId })
        // An unknown status id such as 9 maps to IN_ACTIVE, so a product carrying a status this
        // code does not know is never offered.
        assertEquals(IAMProductStatus.IN_ACTIVE, IAMProduct(productStatus = 9).status())
    }
}
