/*
 * Binds the buy and cancel buttons of any PurchaseFragment and clears them on unbind; subclass
 * bindings call this constructor first and this unbind last.
 */
package com.core.nautical.subscription;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.widget.ClickableTextView;

public class PurchaseFragment_ViewBinding implements Unbinder {
  private PurchaseFragment target;

  @UiThread
  public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
    this.target = target;

    target.mBuyBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_buy_button, "field 'mBuyBtn'", AppCompatButton.class);
    target.mCancelPurchaseBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_cancel_button, "field 'mCancelPurchaseBtn'", ClickableTextView.class);
  }

  @Override
  public void unbind() {
    PurchaseFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyBtn = null;
    target.mCancelPurchaseBtn = null;
  }
}
