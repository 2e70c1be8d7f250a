/*
 * Shows one product's details, using the product identifier stored in the fragment arguments, and
 * starts its purchase. After the view exists, the fragment is injected through MapActivity's
 * subscription provider, attached to SubscriptionPresenter with that identifier, and asks the
 * presenter to load the product. showSubscription is the SubscriptionView callback that fills the
 * views. Tapping buy calls presenter.showLoading. This fragment's showLoading launches the
 * purchase activity, and on a cancelled result hideLoading pops the back stack entry that show
 * added.
 */
package com.core.nautical.subscription.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import javax.inject.Inject

import com.core.nautical.R
import com.core.nautical.activity.MapActivity
import com.core.nautical.subscription.ProductSubscriptionPurchaseActivity
import com.core.nautical.subscription.model.SubscriptionProduct
import com.core.nautical.subscription.presenter.SubscriptionPresenter
import kotlinx.android.synthetic.main.map_product_details.*

class MapProductDetailFragment : Fragment(), SubscriptionView {
    @Inject
    lateinit var presenter: SubscriptionPresenter

    override fun showSubscription(viewModel: SubscriptionProduct) {
        name_text.text = viewModel.title
        map_subscription_price.text = viewModel.price
        map_subscription_length.text = viewModel.subscriptionLength
        map_detail_description_text.text = viewModel.description
        // The button uses INVISIBLE rather than GONE, so it keeps its space in the layout; a
        // product that is already bought gets no button.
        map_subscription_buy_button.visibility =
                if (viewModel.isBought) View.INVISIBLE else View.VISIBLE
        // The container starts out INVISIBLE in onCreateView and appears only after a product is
        // bound, so empty fields are never shown.
        product_detail_container.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout = inflater?.inflate(R.layout.map_product_details, container, false)
        // If inflater is null, nothing is inflated and null is returned as the view.
        layout?.findViewById<ScrollView>(R.id.product_detail_container)?.visibility = View.INVISIBLE
        return layout
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MapActivity).subscriptionProvider.inject(this)
        // productId reads the arguments, so the fragment must have been created through show for
        // this call to work.
        presenter.attach(this, productId)
        presenter.loadProduct()
        map_subscription_buy_button
                .setOnClickListener {
                    presenter.showLoading()
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the map request code is handled here; a RESULT_OK for it, or any other code,
            // causes no action.
            ProductSubscriptionPurchaseActivity.REQUEST_CODE_MAP -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.hideLoading()
                }
            }
        }
    }

    override fun showLoading() {
        val context = activity
        // Starts the purchase of this fragment's product under REQUEST_CODE_MAP.
        ProductSubscriptionPurchaseActivity.startWithSku(context, productId)
    }

    override fun hideLoading() {
        // Pops the transaction that show put on the back stack, which returns to the earlier
        // screen.
        activity.supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Calling getString on arguments throws if the fragment has no arguments bundle.
    private val productId: String get() = arguments.getString(PRODUCT_ID_ARG)

    companion object {
        private const val PRODUCT_ID_ARG = "MapProductDetailFragment.PRODUCT_ID_ARG"

        private val TAG = MapProductDetailFragment::class.java.canonicalName
        fun show(detailId: String, activity: FragmentActivity, containerId: Int) {
            val fragment = MapProductDetailFragment()
            val args = Bundle()
            args.putString(PRODUCT_ID_ARG, detailId)
            fragment.arguments = args
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            // The same tag is used for the fragment and for the back stack entry.
            transaction.replace(containerId, fragment, getTAG())
            transaction.addToBackStack(getTAG())
            transaction.commit()
        }

        fun getTAG(): String? {
            return TAG
        }

    }

}
