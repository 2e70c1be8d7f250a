package com.selvimex.core.android.util;

import android.content.res.Resources;

import com.core.app.R;


public class StringUtils {
    public static boolean isBlank(String string) {
        return org.apache.commons.lang3.StringUtils.isBlank(string);
    }

    public static boolean isEqual(String string1, String string2) {
        return org.apache.commons.lang3.StringUtils.equals(string1, string2);
    }

    public static boolean isEqualIgnoreCase(String string1, String string2) {
        return org.apache.commons.lang3.StringUtils.equalsIgnoreCase(string1, string2);
    }
    
    /**
     * Blank items are skipped and the rest are joined with single spaces. For example, ("a", "",
     * "b") gives "a b", and no items give "".
     */
    public static String joinNonBlank(String... items) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String item : items) {
            if (!isBlank(item)) {
                if (count > 0) {
                    builder.append(' ');
                }
                builder.append(item);
                ++count;
            }
        }
        return builder.toString();
    }
    
    /**
     * Build "item1, item2 and item3" string from the input items.
     */
    public static String joinWithAnd(Resources res, String... items) {
        // A null or empty array yields an empty string instead of throwing.
        if (items == null || items.length == 0) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i == items.length-1) { // Checks if we are processing the last element
                if (items.length > 1) {
                    builder.append(res.getString(R.string.and)); // Inserts text 'and' before last element
                    builder.append(" ");
                }
                builder.append(items[i]);
            } else if (i == items.length-2) { // Checks if we are processing the second to last element
                builder.append(items[i]);
                builder.append(" ");
            } else if (i < items.length-2) {
                builder.append(items[i]);
                builder.append(", ");
            }
        }
        return builder.toString();
    }
    
    /**
     * The two arrays are matched by index, so they must keep the same length and order.
     */
    static final String[] SPECIAL_CHARS = new String[] { "ø", "æ"};
    
    static final String[] REPLACEMENTS = new String[] { "o", "ae"};
    
    /**
     * Removes all non-alphanumeric characters from a string and replaces
     * the characters in SPECIAL_CHARS with those in REPLACEMENTS.
     */
    public static String normalize(String str) {
        String result = org.apache.commons.lang3.StringUtils.lowerCase(str);
        // Remove every character that is neither a letter nor a digit.
        String cleanUnicode = "[^\\p{L}\\p{N}]";
        result = result.replaceAll(cleanUnicode, "");
        result = org.apache.commons.lang3.StringUtils.stripAccents(result);
        // Replace the characters listed in SPECIAL_CHARS.
        result = org.apache.commons.lang3.StringUtils.replaceEach(result, SPECIAL_CHARS, REPLACEMENTS);
        return result;
    }

}
