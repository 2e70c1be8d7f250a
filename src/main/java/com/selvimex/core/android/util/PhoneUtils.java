/*
 * Dials or texts a phone number after formatting it for the app's region. callNumber and sendSms
 * build a Locale from the default display language and the region string resource, format the
 * number in international form, and start an intent through IntentHelper; a NumberParseException
 * becomes a short toast. The formatNumber overloads expose national or international formatting,
 * and all formatting goes through format, which returns the input unchanged whenever it cannot
 * format it.
 */
package com.selvimex.core.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.core.app.R;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;

import java.util.Locale;

public class PhoneUtils {

    public static void callNumber(Context context, String number) {
        try {
            Locale defaultLocale = Locale.getDefault();
            // Only the country part of this Locale is used later by format.
            Locale phoneLocale = new Locale(defaultLocale.getDisplayLanguage(), getRegion(context));
            String numberToCall = "tel:" + formatInternational(phoneLocale, number);
            DebugLog.logDebug("CORE_TELEPHONE_UTILS", "Calling: " + numberToCall);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(numberToCall));
            IntentHelper.startActivitySafely(context, callIntent);
        } catch (NumberParseException ex) {
            showToast(R.string.error_cant_call_number, context);
        }
    }

    public static void sendSms(Context context, String number) {
        try {
            Locale defaultLocale = Locale.getDefault();
            Locale phoneLocale = new Locale(defaultLocale.getDisplayLanguage(), getRegion(context));
            String formattedNumber = formatInternational(phoneLocale, number);
            DebugLog.logDebug("CORE_TELEPHONE_UTILS", "Sending SMS to : " + formattedNumber);
            // The SMS app is chosen by the vnd.android-dir/mms-sms type, and the number goes in
            // the "address" extra.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", formattedNumber);  
            sendIntent.setType("vnd.android-dir/mms-sms");
            IntentHelper.startActivitySafely(context, sendIntent);
        }  catch (NumberParseException ex) {
            showToast(R.string.error_cant_sms_number, context);
        }
    }

    /**
     * Formats the give phone number if it resembles a domestic/international phone
     *
     * @param number    the number to be formatted
     * @param intFormat true for international format, false for domestic
     */
    public static String formatNumber(Context context, String number, boolean intFormat) throws NumberParseException {
        // Builds the same region Locale as callNumber, then applies the chosen format.
        Locale phoneLocale = new Locale(Locale.getDefault().getDisplayLanguage(), getRegion(context));
        return formatNumber(phoneLocale, number, intFormat);
    }

    public static String formatNumber(Locale locale, String number, boolean intFormat) throws NumberParseException {
        if (intFormat) {
            return formatInternational(locale, number);
        } else {
            return formatNational(locale, number);
        }
    }

    private static String formatNational(Locale locale, String number) throws NumberParseException {
        return format(locale, number, PhoneNumberFormat.NATIONAL);
    }

    private static String formatInternational(Locale locale, String number) throws NumberParseException {
        return format(locale, number, PhoneNumberFormat.INTERNATIONAL);
    }

    /**
     * Each path through this method either formats the number or returns it as given, so callers
     * always receive a string; only the checked NumberParseException from parsing escapes.
     */
    private static String format(Locale locale, String number, PhoneNumberFormat format) throws NumberParseException {

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String result = number;
        
        // Formatting is skipped on API levels 11 to 13.
        if ((Build.VERSION.SDK_INT == 11) || (Build.VERSION.SDK_INT == 12) || (Build.VERSION.SDK_INT == 13)) {
            return result;
        }
        
        // Locale upper-cases the country, so a lowercase region resource still matches the
        // upper-case codes in getSupportedRegions.
        String regionCode = locale.getCountry();
        // When the region is not supported, parsing a number without a country prefix could not
        // succeed, so the raw number is kept.
        if (!util.getSupportedRegions().contains(regionCode)) {
            return result;
        }
        
        try {
            // Try to parse the number with valid region if possible
            result = util.format(util.parse(number, locale.getCountry()), format);
        } catch (NullPointerException ex) {
            // NullPointerException is caught before RuntimeException because Java requires a
            // subclass to be caught first; both keep the unformatted number.
            DebugLog.logError("CORE_TELEPHONE_UTILS", "NPE thrown by PhoneNumberUtil.format(): " + ex.getMessage());
        } catch (RuntimeException ex) {
            DebugLog.logError("CORE_TELEPHONE_UTILS", "RTE thrown by PhoneNumberUtil.format(): " + ex.getMessage());
        }
        return result;
    }

    private static void showToast(int id, Context context) {
        Toast toast = Toast.makeText(context, context.getText(id), Toast.LENGTH_SHORT);
        toast.show();
    }
    
    private static String getRegion(Context context) {
        // The region code comes from a string resource, so it can differ per build or resource
        // configuration.
        return context.getString(R.string.region);
    }

}
