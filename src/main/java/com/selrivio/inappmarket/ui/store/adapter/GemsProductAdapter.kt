/*
 * RecyclerView adapter with one row per gem product, from a list that updateData replaces whole.
 * Each bind sets the picture, the base and total gem counts, the theme font and the price. Taps on
 * the price area go to the caller's lambda with the product and the tapped view.
 */
package com.selrivio.inappmarket.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.databinding.IamStoreGemProductRowBinding
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.entity.SDKTheme

/**
 * The store's gem packs: the free pack for a rewarded ad and the packs sold for money, each with
 * its gems (base plus extra) and price.
 */
class GemsProductAdapter(
    private val context: Context,
    private val theme: SDKTheme,
    private var products: List<IAMProduct>,
    private val onProductClick: (IAMProduct, View) -> Unit
) : RecyclerView.Adapter<GemsProductAdapter.ViewHolder>() {

    class ViewHolder(val binding: IamStoreGemProductRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(IamStoreGemProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        with(holder.binding) {
            // Products with an unknown image fall back to the plain gem picture.
            if (!IAMProductImageDrawable.isUnknown(product.imageDrawable)) {
                ivProduct.setImageDrawable(context.resources.getDrawable(IAMProductImageDrawable.drawableId(product.imageDrawable)))
            } else {
                ivProduct.setImageResource(R.drawable.ic_gem)
            }
            tvQuantity.text = IAMUIUtils.getFormattedNumber(product.quantity)
            // The total is base plus extra; for example, 100 plus 20 shows 120. It is hidden when
            // there is no extra, leaving only the base count.
            tvTotalQuantity.text = IAMUIUtils.getFormattedNumber(product.quantity + product.extraQuantity)
            tvTotalQuantity.visibility = if (product.extraQuantity > 0) View.VISIBLE else View.GONE
            tvQuantity.typeface = theme.fontTypeface
            tvTotalQuantity.typeface = theme.fontTypeface
            tvProductPrice.typeface = theme.fontTypeface
            // Both branches set the ad sign's visibility and the price text, so a recycled row
            // never keeps the previous product's price. Watch-ad products show the free label in
            // place of a price.
            if (product.currency() == IAMCurrency.WATCH_AD) {
                ivProductPrice.visibility = View.VISIBLE
                ivProductPrice.setImageResource(R.drawable.iam_watch_ad)
                tvProductPrice.text = context.getString(R.string.free)
            } else {
                ivProductPrice.visibility = View.GONE
                tvProductPrice.text = product.formattedPrice
            }
            // Only the price area is clickable, not the whole row.
            llProductPrice.setOnClickListener { view -> onProductClick(product, view) }
        }
    }

    fun updateData(newProducts: List<IAMProduct>) {
        // No diff is computed; every visible row is rebound.
        products = newProducts
        notifyDataSetChanged()
    }
}
