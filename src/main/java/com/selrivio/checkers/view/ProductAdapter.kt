/*
 * Binds IAMUserProduct rows against the selected product id. update swaps both and redraws every
 * row. Taps go to a ProductAdapterListener: onPurchaseClick from the price, onItemClick from the
 * whole row.
 */
package com.selrivio.checkers.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.checkers.R
import com.selrivio.inappmarket.data.entity.IAMUserProduct

/**
 * The settings panel's boards or pieces: picture, title, a tick on the selected one and, on one
 * not owned yet, its price as a buy button.
 */
class ProductAdapter(
    private val context: Context,
    private var products: List<IAMUserProduct>,
    private var selectedProductId: String
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    interface ProductAdapterListener {
        fun onPurchaseClick(product: IAMUserProduct)
        fun onItemClick(product: IAMUserProduct)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a row layout that lacks one of these ids fail when the holder is created
         * rather than at bind.
         */
        val image: ImageView = view.findViewById<ImageView>(R.id.ivProduct)!!
        val title: TextView = view.findViewById<TextView>(R.id.tvProductTitle)!!
        val selected: ImageView = view.findViewById<ImageView>(R.id.ivProductSelected)!!
        val buy: TextView = view.findViewById<TextView>(R.id.tvProductBuy)!!
    }

    /**
     * Null until setListener is called; taps before that are ignored, since the click lambdas read
     * the listener at tap time.
     */
    private var listener: ProductAdapterListener? = null

    fun setListener(listener: ProductAdapterListener) {
        this.listener = listener
    }

    /** New products and selection, after a purchase or a choice. */
    fun update(products: List<IAMUserProduct>, selectedProductId: String) {
        this.products = products
        this.selectedProductId = selectedProductId
        // Every row is rebound, so the tick moves from the old selection to the new one.
        notifyDataSetChanged()
    }

    /** Position of the selected product, -1 when it is not in the list. */
    fun selectedPosition(): Int = products.indexOfFirst { it.productId == selectedProductId }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_settings_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.image.setImageDrawable(context.resources.getDrawable(product.productImage))
        holder.title.text = product.productTitle
        // INVISIBLE keeps the tick's space, so rows with and without the tick line up.
        holder.selected.visibility = if (product.productId == selectedProductId) View.VISIBLE else View.INVISIBLE
        // An owned product hides the price, and only an unowned one shows gemsFormattedPrice as
        // the buy button.
        if (product.isPurchased) {
            holder.buy.visibility = View.GONE
        } else {
            holder.buy.visibility = View.VISIBLE
            holder.buy.text = product.gemsFormattedPrice
            holder.buy.setOnClickListener { listener?.onPurchaseClick(product) }
        }
        // The whole row reports onItemClick, whether or not the product is owned.
        holder.itemView.setOnClickListener { listener?.onItemClick(product) }
    }
}
