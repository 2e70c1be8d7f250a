/*
 * Shows the full premium subscription screen. It inflates a details layout, fills in the price
 * from stored preferences, and then either wires the buy button to open the purchase activity or
 * hides the button once a subscription has been bought. Views are found through a lazily created
 * id-to-view cache that onDestroyView clears, so views from a destroyed layout are not reused.
 * show() puts the fragment into a container through a back-stack transaction tagged with the
 * class's canonical name, and Companion.getTag exposes that tag for lookups.
 */
package com.core.nautical.subscription.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.ProductSubscriptionPurchaseActivity;
import com.core.nautical.widget.SelvimexBoldAppCompatButton;
import com.core.nautical.widget.SelvimexBoldTextView;

import java.util.HashMap;

public final class ProductSubscriptionFragment extends Fragment {
    /**
     * Created on the first lookup; its keys are the boxed view ids.
     */
    private HashMap viewCache;

    private static final String TAG = ProductSubscriptionFragment.class.getCanonicalName();
    public static final ProductSubscriptionFragment.Companion Companion = new ProductSubscriptionFragment.Companion();

    public final void show(FragmentActivity activity, int containerId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in containerId, and adding the transaction to the
        // back stack lets Back bring that fragment back.
        transaction.replace(containerId, (Fragment) this, TAG);
        transaction.addToBackStack(TAG);
        // commit only schedules the transaction, so the fragment's view does not exist yet when
        // show returns.
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when no inflater is given; attachToRoot is false because the fragment
        // manager attaches the view itself.
        return inflater != null ? inflater.inflate(R.layout.pro_subscription_product_details, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new preferences object is built from the host activity each time the view is created.
        final NauticalPreferences preferences = new NauticalPreferences((Context) this.getActivity());
        SelvimexBoldTextView price = (SelvimexBoldTextView) this.findCachedView(R.id.pro_subscription_price);
        // Throws if the price view is missing from the layout, because findCachedView can return
        // null.
        price.setText((CharSequence) preferences.getFullPremiumPrice());
        // The buy button is hidden once the subscription has been bought
        if (!preferences.isSubscriptionBought()) {
            ((SelvimexBoldAppCompatButton) this.findCachedView(R.id.pro_subscription_buy_button))
                    .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            ProductSubscriptionPurchaseActivity.Companion companion = ProductSubscriptionPurchaseActivity.Companion;
                            FragmentActivity activity = ProductSubscriptionFragment.this.getActivity();
                            // The host activity is read when the click happens, not when the
                            // listener is set.
                            companion.start((Activity) activity);
                        }
                    }));
        } else {
            SelvimexBoldAppCompatButton button = (SelvimexBoldAppCompatButton) this.findCachedView(
                    R.id.pro_subscription_buy_button);
            // 4 is View.INVISIBLE, so the button keeps its space in the layout.
            button.setVisibility(4);
        }
    }

    // Finds a view in the fragment's layout and caches it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing key and a stored null both return null, so ids that found no view are looked
        // up again on the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after onDestroyView there is no root view, so nothing is
            // cached and null is returned.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed layout, so the next view created is
        // looked up fresh.
        this.clearViewCache();
    }

    public ProductSubscriptionFragment() {
    }

    /**
     * Reached through the static Companion field; its private constructor leaves that field as the
     * only instance.
     */
    public static final class Companion {
        public final String getTag() {
            return ProductSubscriptionFragment.TAG;
        }

        private Companion() {
        }
    }
}
