/*
 * Binds a fixed list of ProductItem values into a RecyclerView, inflating one product_item_layout
 * row per item. Each row shows the name, a price text chosen from the item's flags, a bought
 * marker and the item's own click listener.
 */
package com.core.nautical.subscription.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.core.nautical.R

class ProductListAdapter(private val context: Context,
                         private val items: List<ProductItem>)
    : RecyclerView.Adapter<ProductListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
                R.layout.product_item_layout, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(productViewModel: ProductItem, context: Context) {
            itemView.findViewById<TextView>(R.id.product_name_text).text = productViewModel.name
            itemView.findViewById<TextView>(R.id.product_price_text).text =
                    when {
                        // The branch order matters. A highlighted item shows no price even when it
                        // is also enabled. An enabled item shows the accessory string. Only an
                        // item that is neither shows its price.
                        productViewModel.isHighlighted -> ""
                        productViewModel.isEnabled -> context.getString(R.string.menu_product_pro_accessory)
                        else -> productViewModel.price
                    }
            // GONE lets the row close up when the item is not highlighted.
            itemView.findViewById<ImageView>(R.id.product_bought_image).visibility =
                    if (productViewModel.isHighlighted) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled row takes the listener of its
            // new item.
            itemView.setOnClickListener(productViewModel.onClickListener)
        }

    }

    override fun getItemCount() = items.size

    /**
     * The cast makes a null holder throw instead of being skipped.
     */
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) = (holder as ViewHolder).bind(items[position], context)

}
