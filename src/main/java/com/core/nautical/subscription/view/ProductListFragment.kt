/*
 * Shows a header row for the full premium subscription above a list of map products. onViewCreated
 * binds the header from NauticalPreferences, sets up the RecyclerView, injects the presenter
 * through MapActivity, gives the presenter this view and asks it to load products. showProducts
 * wraps the items in a ProductListAdapter and makes the list visible. Tapping the header opens
 * ProductSubscriptionFragment in the launcher container.
 */
package com.core.nautical.subscription.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import javax.inject.Inject

import com.core.nautical.R
import com.core.nautical.NauticalCoreApplication
import com.core.nautical.activity.MapActivity
import com.core.nautical.fragment.HideableFragment
import com.core.nautical.preferences.NauticalPreferences
import com.core.nautical.subscription.presenter.ProductListPresenter
import kotlinx.android.synthetic.main.products_list.*

class ProductListFragment : HideableFragment(), ProductListView {
    private val TAG = ProductListFragment::class.java.canonicalName

    @Inject
    lateinit var presenter: ProductListPresenter

    override fun handleBack() {
        // handleBack does nothing but show a toast with a fixed message.
        Toast.makeText(NauticalCoreApplication.getAppContext(), "Could not show product list", Toast.LENGTH_SHORT).show()
    }

    override fun showProducts(items: List<ProductItem>?) {
        // A null list leaves the list and its header in whatever visibility they already have.
        items?.let {
            // Each call builds a new adapter, which replaces any adapter set earlier.
            val viewAdapter = ProductListAdapter(activity, items)
            map_products_list.adapter = viewAdapter
            sea_charts_header.visibility = View.VISIBLE
            map_products_list.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.products_list, container, false)
    }

    private fun bindHeader() {
        val preferences = NauticalPreferences(activity)
        val isBought = preferences.isSubscriptionBought
        // When the subscription is bought, the price is blanked and the bought marker is shown in
        // its place.
        product_price_text.text =
                if (isBought) "" else preferences.fullPremiumPrice
        product_bought_image.visibility =
                if (preferences.isSubscriptionBought) View.VISIBLE else View.GONE
        product_name_text.text =
                getString(R.string.menu_product_pro_title)
        product_container
                .setOnClickListener {
                    val fragment = ProductSubscriptionFragment()
                    val activity = this@ProductListFragment.activity
                    fragment.show(activity, R.id.launcher_fragment_container)
                }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindHeader reads only preferences, so it can run before the presenter is injected.
        bindHeader()
        map_products_list.apply {
            // setHasFixedSize tells RecyclerView that its own size does not depend on the
            // adapter's contents.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }
        (activity as MapActivity).subscriptionProvider.inject(this)
        presenter.setView(this)
        presenter.loadProducts(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
