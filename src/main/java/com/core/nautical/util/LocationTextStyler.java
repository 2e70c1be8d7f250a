/*
 * Builds styled text for TextViews with spans: location text shows each latitude and longitude
 * label in a thin typeface and its value in bold, with a separator keeping them on one line or
 * putting them on two. Labels come from resources through the application singleton, values from
 * CoordinateFormatter.formatDms, which throws for NaN or values beyond ±180. Other helpers bold
 * text after a delimiter, shrink a separator, or add a bullet.
 */
package com.core.nautical.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;

public class LocationTextStyler {
    /**
     * Resource ids read on every call; the north and east suffixes are added whatever the sign,
     * and a negative value keeps the minus sign formatDms puts before the degrees.
     */
    public static final int latitudeLabelText = R.string.location_latitude_label_text;
    public static final int longitudeLabelText = R.string.location_longitude_label_text;

    public static final int northSuffix = R.string.location_north_suffix;
    public static final int eastSuffix = R.string.location_east_suffix;


    public static void setLocationText(double latitude, double longitude, TextView labelAddress) {
        buildLocationText("  ", latitude, longitude, labelAddress);
    }

    public static void setLocationTextMultiline(double latitude, double longitude, TextView labelAddress) {
        buildLocationText("\n", latitude, longitude, labelAddress);
    }

    private static void buildLocationText(String sep, double latitude, double longitude, TextView labelAddress) {
        String latLabel = NauticalCoreApplication.getInstance().getApplicationContext().getString(latitudeLabelText) + " ";
        String lat = latLabel + CoordinateFormatter.formatDms(latitude)
                + NauticalCoreApplication.getInstance().getApplicationContext().getString(northSuffix) + sep;
        String lonLabel = NauticalCoreApplication.getInstance().getApplicationContext().getString(longitudeLabelText) + " ";
        String lon = lonLabel + CoordinateFormatter.formatDms(longitude)
                + NauticalCoreApplication.getInstance().getApplicationContext().getString(eastSuffix);
        SpannableStringBuilder ssb = new SpannableStringBuilder(lat + lon);
        // Adjacent spans overlap by one character: bold begins on the label's trailing space, and
        // the second thin span begins on the last separator character, a newline in the multiline
        // form. For a label of length 4 and lat of length 20, thin covers 0–4 and bold 3–20.
        ssb.setSpan(new TypefaceSpan("sans-serif-thin"), 0, latLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), latLabel.length() - 1, lat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TypefaceSpan("sans-serif-thin"), lat.length() - 1, lat.length() + lonLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), lat.length() + lonLabel.length() - 1, lat.length() + lon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelAddress.setText(ssb);
    }

    public static void setEmptyLocationText(TextView labelAddress) {
        buildEmptyLocationText("   ", labelAddress);
    }

    public static void setEmptyLocationTextMultiline(TextView labelAddress) {
        buildEmptyLocationText("\n", labelAddress);
    }

    private static void buildEmptyLocationText(String sep, TextView labelAddress) {
        String latLabel = NauticalCoreApplication.getInstance().getApplicationContext().getString(latitudeLabelText) + " ";
        // The placeholder string takes the place of both values, with the same spans as the filled
        // text.
        String lat = latLabel + NauticalCoreApplication.getInstance().getApplicationContext().getString(R.string.empty_location_lat_lon_text)
                + NauticalCoreApplication.getInstance().getApplicationContext().getString(northSuffix) + sep;
        String lonLabel = NauticalCoreApplication.getInstance().getApplicationContext().getString(longitudeLabelText) + " ";
        String lon = lonLabel + NauticalCoreApplication.getInstance().getApplicationContext().getString(R.string.empty_location_lat_lon_text)
                + NauticalCoreApplication.getInstance().getApplicationContext().getString(eastSuffix);
        SpannableStringBuilder ssb = new SpannableStringBuilder(lat + lon);

        ssb.setSpan(new TypefaceSpan("sans-serif-thin"), 0, latLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), latLabel.length() - 1, lat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TypefaceSpan("sans-serif-thin"), lat.length() - 1, lat.length() + lonLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), lat.length() + lonLabel.length() - 1, lat.length() + lon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelAddress.setText(ssb);
    }

    public static void setBoldPrefixText(String text, String delimiter, TextView labelAddress) {
        // The delimiter is a regular expression; the text must contain it with at least one
        // character after, or the bold span's start passes the end of the text.
        String[] prefixValue = text.split(delimiter);

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Thin covers the prefix plus one character and bold starts one further: for "Depth: 12 m"
        // with ":" the prefix is 5 long, thin covers "Depth:" (0–6), bold "12 m" (7–11), and the
        // space stays unstyled.
        ssb.setSpan(new TypefaceSpan("sans-serif-thin"), 0, prefixValue[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), prefixValue[0].length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelAddress.setText(ssb);
    }

    public static void setCommaSeparatedText(String text, String delimiter, TextView labelAddress) {
        // Every dot becomes a comma before splitting, so a delimiter of "," finds the decimal
        // separator: "12.5" turns into "12,5", parts "12" and "5", and index 2 is shrunk.
        text = text.replaceAll("\\.", ",");
        String[] decimal = text.split(delimiter);
        //Check if it is valid string
        if (decimal.length < 2 || decimal[0].length() + 1 > text.length()) {
            // Fewer than two parts, as with no separator or only a trailing one like "12," since
            // split drops trailing empty strings, shows the text unstyled.
            labelAddress.setText(text);
        } else {
            SpannableString ss = new SpannableString(text);

            // Span to make the separator smaller
            ss.setSpan(new RelativeSizeSpan(0.5f), decimal[0].length(), decimal[0].length() + 1, 0);
            labelAddress.setText(ss);
        }
    }

    public static void setSmallSeparatorText(TextView textView, String valueText, String separator) {
        // The separator is a regular expression too; an unescaped "." matches every character,
        // leaves only empty parts, which split drops, and so falls through to plain text.
        String[] decimal = valueText.split(separator);
        //Check if it is valid string
        if (decimal.length < 2 || decimal[0].length() + 1 > valueText.length()) {
            textView.setText(valueText);
        } else {
            SpannableString content = new SpannableString(valueText);
            // Span to make the separator smaller
            content.setSpan(new RelativeSizeSpan(0.5f), decimal[0].length(), decimal[0].length() + 1, 0);
            textView.setText(content);
        }
    }

    public static SpannableString createBulletText(Context context, String text) {
        // The dimension, in pixels, is the gap between the bullet and the text, which the span
        // covers entirely.
        final int indent = context.getResources().getDimensionPixelSize(R.dimen.side_menu_indent);
        SpannableString bulletString = new SpannableString(text);
        bulletString.setSpan(new BulletSpan(indent), 0, text.length(), 0);
        return bulletString;
    }
}
