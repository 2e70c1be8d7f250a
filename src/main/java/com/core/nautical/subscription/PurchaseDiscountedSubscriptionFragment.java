/*
 * Shows the discounted subscription offer: the intro price in bold inside a sentence that also
 * states the full price, and two bulleted feature lists. The buttons, preferences and unbinder
 * come from PurchaseFragment. The fields below are filled by the matching view binding during
 * onCreateView.
 */
package com.core.nautical.subscription;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.core.nautical.R;

public class PurchaseDiscountedSubscriptionFragment extends PurchaseFragment {
    public static final String TAG = PurchaseDiscountedSubscriptionFragment.class.getCanonicalName();

    @BindView(R.id.purchase_discounted_price_heading)
    TextView mPriceView;

    @BindView(R.id.purchase_discounted_price_desc)
    TextView mDiscountedPriceFunctions;

    @BindView(R.id.purchase_discounted_add_functions)
    TextView mCloudFunctions;

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_discounted_subscription, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow the bind call, since setupButtons uses the base class's bound buttons.
        setupButtons();
        mPriceView.setText(buildPriceText());
        bindFunctionLists();
        return view;
    }

    private Spannable buildPriceText() {
        // The bold fragment is formatted first and then passed as an argument of the description,
        // so it appears verbatim inside it and indexOf can locate it.
        String discountedPriceBold = getString(R.string.purchase_discounted_price_bold,
                preferences.getDiscountedFullPremiumIntroPriceCurrency());
        String discountedPriceDesc = getString(R.string.purchase_discounted_price_desc,
                discountedPriceBold, preferences.getFullPremiumPrice());

        Spannable spannable = new SpannableString(discountedPriceDesc);
        // Takes the first occurrence, and the span covers exactly the bold fragment's length; the
        // description resource must contain that argument for the range to be valid.
        int discountedPriceIndex = discountedPriceDesc.indexOf(discountedPriceBold);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), discountedPriceIndex,
                discountedPriceIndex + discountedPriceBold.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private void bindFunctionLists() {
        Context context = mDiscountedPriceFunctions.getContext();
        String funcList= this.formatBullet(context, R.string.purchase_discounted_func1);
        // Trimming the second bullet drops its trailing newline, so the view shows the first
        // bullet, a newline and then the second bullet with nothing after it.
        funcList += formatBullet(context, R.string.purchase_discounted_func2).trim();
        mDiscountedPriceFunctions.setText(funcList);

        String cloudFuncList= this.formatBullet(context, R.string.purchase_discounted_func3);
        cloudFuncList += formatBullet(context, R.string.purchase_discounted_func4).trim();
        mCloudFunctions.setText(cloudFuncList);
    }

}
