/*
 * RecyclerView adapter with one row per inventory item of the user, from a list that updateData
 * replaces whole. Owned rows show a badge and hide the price block while keeping its space.
 * Unowned rows show the gem price and, when ads can pay, the watch-ad sign. Taps on the whole row
 * go through the static onUserProductClick to the caller's lambda.
 */
package com.selrivio.inappmarket.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.IamStoreProductRowBinding
import com.selrivio.sdk.entity.SDKTheme

/**
 * The store's items of one inventory type (pieces, boards or avatars): picture, title, and either
 * the owned badge or the price in gems (with the watch-ad sign when ads can pay for it).
 */
class InventoryProductAdapter(
    private val context: Context,
    private val theme: SDKTheme,
    private var products: List<IAMUserProduct>,
    private val onProductClick: (IAMUserProduct) -> Unit
) : RecyclerView.Adapter<InventoryProductAdapter.ViewHolder>() {

    class ViewHolder(val binding: IamStoreProductRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(IamStoreProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userProduct = products[position]
        with(holder.binding) {
            // productImage is used as a drawable resource id.
            ivProduct.setImageDrawable(context.resources.getDrawable(userProduct.productImage))
            tvProductTitle.text = userProduct.productTitle
            tvProductTitle.typeface = theme.fontTypeface
            tvProductPrice.typeface = theme.fontTypeface
            // Every visibility is set in both branches, so a recycled row never keeps the previous
            // item's badge or price.
            if (userProduct.isPurchased) {
                ivProductOwnedBadge.visibility = View.VISIBLE
                // INVISIBLE keeps the price block's space in the row's layout.
                llProductPrice.visibility = View.INVISIBLE
                ivWatchAd.visibility = View.GONE
            } else {
                ivProductOwnedBadge.visibility = View.GONE
                llProductPrice.visibility = View.VISIBLE
                ivProductPrice.setImageResource(R.drawable.ic_gem)
                tvProductPrice.text = userProduct.gemsFormattedPrice
                ivWatchAd.visibility = if (userProduct.isWatchAdCurrencyAvailable) View.VISIBLE else View.GONE
            }
            // Unlike the gems list, the whole row is tappable, owned items included.
            clProductRow.setOnClickListener { view -> onUserProductClick(this@InventoryProductAdapter, userProduct, view) }
        }
    }

    fun updateData(newProducts: List<IAMUserProduct>) {
        products = newProducts
        notifyDataSetChanged()
    }

    companion object {
        /**
         * JvmStatic lets Java call it as a static method of the adapter class.
         */
        @JvmStatic
        fun onUserProductClick(adapter: InventoryProductAdapter, userProduct: IAMUserProduct, view: View?) {
            adapter.onProductClick(userProduct)
        }
    }
}
