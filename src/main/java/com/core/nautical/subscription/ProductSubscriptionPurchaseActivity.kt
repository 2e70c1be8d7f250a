/*
 * Runs a subscription purchase for one product identifier that arrives in the launching intent.
 * onCreate injects the dependencies and builds a BillingSubscriptionManager around that
 * identifier, and onDestroy closes it. Callers launch this activity for a result through start,
 * which takes the identifier from preferences, or through startWithSku, which takes it from the
 * caller. Each path uses its own request code so the caller can tell which flow returned.
 */
package com.core.nautical.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import javax.inject.Inject

import com.core.nautical.NauticalCoreApplication
import com.core.nautical.activity.PurchaseUpgradeActivity
import com.core.nautical.preferences.NauticalPreferences
import com.core.nautical.subscription.config.MapProductSettings

class ProductSubscriptionPurchaseActivity : AppCompatActivity() {

    @Inject
    lateinit var mapProductSettings: MapProductSettings
    private lateinit var mSubscriptionPurchaseDelegate: BillingSubscriptionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as NauticalCoreApplication).appComponent.inject(this)
        // getStringExtra returns null when the extra is missing, and that null goes to the manager
        // unchanged.
        val sku = intent.getStringExtra(SKU_EXTRA)
        mSubscriptionPurchaseDelegate =
                BillingSubscriptionManager(
                        this,
                        sku,
                        mapProductSettings)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy assumes onCreate has already set the lateinit field; otherwise reading it
        // throws.
        mSubscriptionPurchaseDelegate.close()
    }

    companion object {
        const val SKU_EXTRA = "ProductSubscriptionPurchaseActivity.SKU_EXTRA"
        /**
         * These request codes come back to the caller's onActivityResult; MapProductDetailFragment
         * checks REQUEST_CODE_MAP to react when a purchase is cancelled.
         */
        const val REQUEST_CODE_FULL = 2020
        const val REQUEST_CODE_MAP = 2019

        fun start(activity: Activity) {
            val intent = Intent(activity, ProductSubscriptionPurchaseActivity::class.java)
            val sku = PurchaseUpgradeActivity.subscriptionSku(NauticalPreferences(activity))
            intent.putExtra(SKU_EXTRA, sku)
            activity.startActivityForResult(intent, REQUEST_CODE_FULL)
        }

        fun startWithSku(activity: Activity, mapProductSku: String) {
            val intent = Intent(activity, ProductSubscriptionPurchaseActivity::class.java)
            intent.putExtra(SKU_EXTRA, mapProductSku)
            activity.startActivityForResult(intent, REQUEST_CODE_MAP)
        }
    }

}
