/*
 * Binds the price, title and feature-list views of PurchaseFullSubscriptionFragment after the base
 * constructor binds the shared buttons. On unbind it clears them before the base clears its own.
 */
package com.core.nautical.subscription;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;

public class PurchaseFullSubscriptionFragment_ViewBinding extends PurchaseFragment_ViewBinding {
  private PurchaseFullSubscriptionFragment target;

  @UiThread
  public PurchaseFullSubscriptionFragment_ViewBinding(PurchaseFullSubscriptionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the layout lacks that id or the view isn't a TextView.
    target.mPriceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_price_desc, "field 'mPriceView'", TextView.class);
    target.mTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'mTitleView'", TextView.class);
    target.mFuncList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_items_list, "field 'mFuncList'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseFullSubscriptionFragment target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceView = null;
    target.mTitleView = null;
    target.mFuncList = null;

    super.unbind();
  }
}
