/*
 * Consent item for statistical data whose body is a styled Spannable built from string resources
 * loaded in the constructor. The body holds the explanation, a bold notice, the list of collected
 * data, and two centered links to the terms of use and the privacy policy. Each block is separated
 * by a blank line. Its callback sets a preference flag whatever the user chooses.
 */
package com.core.nautical.gdprnautical;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;

import core.eniro.com.view.gdpr.model.ConsentListener;
import core.eniro.com.view.gdpr.model.SimpleConsent;

public class StatisticalConsentItem extends SimpleConsent {

    private String explanation;
    private String boldText;
    private String listOfCollectedData;
    private String termsOfUseUrl;
    private String privacyPolicyUrl;
    private String termsOfUseText;
    private String privacyPolicyText;

    public StatisticalConsentItem(Context context) {
        super(context.getString(R.string.gdpr_statistical_header), null, false);

        explanation = context.getString(R.string.gdpr_statistical_explanation);
        boldText = context.getString(R.string.gdpr_statistical_bold);
        listOfCollectedData = context.getString(R.string.gdpr_statistical_list_of_collected_data);
        privacyPolicyUrl = context.getString(R.string.privacy_policy_url);
        termsOfUseUrl = context.getString(R.string.terms_of_use_url);
        privacyPolicyText = context.getString(R.string.gdpr_privacy_policy);
        termsOfUseText = context.getString(R.string.gdpr_terms_of_use);
    }

    @Override
    protected Spannable createSpannable() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        spannableString.append(explanation);
        appendSeparator(spannableString);
        // Taking the length before appending makes the bold span cover exactly boldText. For an
        // explanation of 40 characters, the span runs from 42 (after the two-character separator)
        // to 42 plus the length of boldText.
        int startIndex = spannableString.length();
        spannableString.append(boldText);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start becomes bold, while text
        // appended at its end does not.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + boldText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        appendSeparator(spannableString);
        spannableString.append(listOfCollectedData);
        appendSeparator(spannableString);
        appendLink(spannableString, termsOfUseText, termsOfUseUrl);
        appendSeparator(spannableString);
        appendLink(spannableString, privacyPolicyText, privacyPolicyUrl);

        return spannableString;
    }

    private void appendSeparator(SpannableStringBuilder spannableStringBuilder) {
        spannableStringBuilder.append("\n\n");
    }


    /**
     * Each link comes right after a blank-line separator, so the AlignmentSpan centers a paragraph
     * that holds only the link text. Because both span ends are exclusive, a separator appended
     * later falls outside them.
     */
    private void appendLink(SpannableStringBuilder builder, String linkText, String linkUrl) {
        int linkStartIndex = builder.length();
        builder.append(linkText);
        builder.setSpan(new URLSpan(linkUrl), linkStartIndex, linkStartIndex + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), linkStartIndex, linkStartIndex + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * The consented flag is ignored: either answer sets the same preference to true.
     */
    public static ConsentListener createConsentCallback(final NauticalPreferences preferences) {
        return new ConsentListener() {
            @Override
            public void onDecision(boolean consented) {
                preferences.setSitecatalystSdkRead(true);
            }
        };
    }
}
