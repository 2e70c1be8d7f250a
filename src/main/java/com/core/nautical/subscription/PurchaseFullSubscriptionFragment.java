/*
 * Shows the full subscription offer: a title built from the product name, a price sentence with
 * its price part in bold, and a nine-item bulleted feature list whose first seven items are bold.
 * The price comes from the preferences that PurchaseFragment loads in onCreate. The views are
 * filled by the matching view binding when onCreateView binds.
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

public class PurchaseFullSubscriptionFragment extends PurchaseFragment {
    public static final String TAG = PurchaseFullSubscriptionFragment.class.getCanonicalName();

    @BindView(R.id.purchase_price_desc)
    TextView mPriceView;

    @BindView(R.id.purchase_title)
    TextView mTitleView;

    @BindView(R.id.purchase_items_list)
    TextView mFuncList;

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_full_subscription, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding so that the base buttons exist.
        setupButtons();
        mPriceView.setText(buildPriceText());
        mTitleView.setText(getString(R.string.purchase_fragment_title,
                getString(R.string.pro_name)));
        mFuncList.setText(buildFeatureList());
        return view;
    }

    private Spannable buildPriceText() {
        String fullSubscriptionPrice = preferences.getFullPremiumPrice();
        // The bold part is passed into the full paragraph, so indexOf finds it verbatim; the span
        // then runs from its start to its start plus its length.
        String priceBoldParagraph = getString(R.string.subscribe_full_price_desc_bold,
                fullSubscriptionPrice);
        String priceParagraph = getString(R.string.subscribe_full_price_desc,
                priceBoldParagraph);

        int startIndex = priceParagraph.indexOf(priceBoldParagraph);
        int endIndex = startIndex + priceBoldParagraph.length();
        Spannable spannable = new SpannableString(priceParagraph);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    private Spannable buildFeatureList() {
        Context context = getContext();
        int boldEndIndex;
        // Each item becomes a bulleted line ending in a newline, and unlike the discounted screen,
        // the last line here keeps its newline.
        String functionParagraph = this.formatBullet(context, R.string.subscribe_full_func_1);
        String functionParagraph2 = this.formatBullet(context, R.string.subscribe_full_func_2);
        String functionParagraph3 = this.formatBullet(context, R.string.subscribe_full_func_3);
        String functionParagraph4 = this.formatBullet(context, R.string.subscribe_full_func_4);
        String functionParagraph5 = this.formatBullet(context, R.string.subscribe_full_func_5);
        String functionParagraph6 = this.formatBullet(context, R.string.subscribe_full_func_6);
        String functionParagraph7 = this.formatBullet(context, R.string.subscribe_full_func_7);
        String functionParagraph8 = this.formatBullet(context, R.string.subscribe_full_func_8);
        String functionParagraph9 = this.formatBullet(context, R.string.subscribe_full_func_9);

        String functions = functionParagraph + functionParagraph2 + functionParagraph3 + functionParagraph4 +
                functionParagraph5 + functionParagraph6 + functionParagraph7;

        // Only the first seven functions are shown in bold
        boldEndIndex = functions.length();

        // The length is taken before the last two items are appended, so boldEndIndex marks the
        // end of the seventh line; with every bullet ten characters long it is 70, and bold covers
        // characters 0 to 70 of 90.
        functions += functionParagraph8 + functionParagraph9;

        Spannable spannable = new SpannableString(functions);
        // Starts at 0 because the bold items come first in the string.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, boldEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
