/*
 * Binds the three text views of PurchaseDiscountedSubscriptionFragment on top of the base purchase
 * bindings. The base constructor runs first so the shared buttons are bound. unbind clears this
 * class's fields before delegating to the base unbind.
 */
package com.core.nautical.subscription;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;

public class PurchaseDiscountedSubscriptionFragment_ViewBinding extends PurchaseFragment_ViewBinding {
  private PurchaseDiscountedSubscriptionFragment target;

  @UiThread
  public PurchaseDiscountedSubscriptionFragment_ViewBinding(PurchaseDiscountedSubscriptionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup needs the id to exist in the inflated layout as a TextView, otherwise binding
    // fails.
    target.mPriceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_discounted_price_heading, "field 'mPriceView'", TextView.class);
    target.mDiscountedPriceFunctions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_discounted_price_desc, "field 'mDiscountedPriceFunctions'", TextView.class);
    target.mCloudFunctions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_discounted_add_functions, "field 'mCloudFunctions'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseDiscountedSubscriptionFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceView = null;
    target.mDiscountedPriceFunctions = null;
    target.mCloudFunctions = null;

    super.unbind();
  }
}
