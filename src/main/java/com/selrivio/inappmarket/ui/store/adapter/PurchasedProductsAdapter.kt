/*
 * Shows the user's purchased products in a RecyclerView, one purchased_product_row per item,
 * styled with the supplied SDKTheme. A tap on a bound row passes its product to onItemClick and
 * then logs a PurchasedProductsListClicked analytics event with the product type id. updateData
 * swaps the backing list and redraws all rows.
 */
package com.selrivio.inappmarket.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.firebase.SDKAnalyticsCommon


/** Told which purchased product was tapped. */
typealias PlayerClickListener = (IAMUserProduct) -> Unit

/**
 * updateData replaces products wholesale, and positions index whichever list is current.
 */
class PurchasedProductsAdapter(

    private val context: Context,
    private val theme: SDKTheme,
    private var products: List<IAMUserProduct>,
    private val onItemClick: PlayerClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * A title longer than 15 characters keeps its first 15 and gains an ellipsis, so a
     * 20-character title shows as 18 characters; 15 or fewer pass unchanged.
     */
    private fun splitTitleInHalf(title: String): String {
        return if (title.length > 15) {
            title.substring(0, 15) + "..."
        } else {
            title
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        // The cast holds because onCreateViewHolder returns this ViewHolder for every view type;
        // any other holder type would throw ClassCastException.
        holder as ViewHolder
        holder.tvTitle.typeface = theme.fontTypeface
        holder.tvTitle.setTextColor(context.resources.getColor(theme.primaryTextColor))
        holder.ivProduct.setImageResource(product.productImage)
        holder.tvTitle.text = splitTitleInHalf(product.productTitle)
        // The listener captures the product bound at this point, and the callback runs before the
        // analytics event is sent.
        holder.clPurchasedProduct.setOnClickListener {
            onItemClick.invoke(product)
            SDKAnalyticsCommon.sendCustomEvent(
                SelriVioSDK.getInstance().appContext,
                "PurchasedProductsListClicked",
                "Products",
                "PurchasedProductsListClicked",
                product.productType.id().toString()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val return_view = LayoutInflater.from(parent.context)
            .inflate(R.layout.purchased_product_row, parent, false)
        return ViewHolder(return_view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The non-null assertions make holder creation throw if the row layout lacks any of these
         * ids.
         */
        var tvTitle: TextView = itemView.findViewById(R.id.tv_product_title)!!
        var ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)!!
        var clPurchasedProduct: ConstraintLayout = itemView.findViewById(R.id.cl_purchased_product)!!
    }

    fun updateData(newProducts: List<IAMUserProduct>) {
        this.products = newProducts
        // Every row is redrawn because no per-item change information is computed.
        notifyDataSetChanged()
    }
}
