/*
 * Prepares a duplicated route for saving. The copy gets the given uuid and timestamp. A route also
 * gets a new name: its trailing " (n)" counter is raised by one, and the name is cut to the
 * configured maximum length. Route details get only the uuid and the timestamp.
 */
package com.core.nautical.route;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteCopyNamer {
    public void applyToRoute(INauticalRoute copy, String uuid, long timestamp) {
        copy.setUuid(uuid);
        copy.setTimestamp(timestamp);
        copy.setName(makeCopyName(copy.getName()));
    }

    public void applyToRouteDetail(INauticalRouteDetail copy, String uuid, long timestamp) {
        copy.setUuid(uuid);
        copy.setTimestamp(timestamp);
    }

    private String makeCopyName(String originalName) {
        // Example: "Harbour (2)" gives index 2, the base "Harbour", and a suffix formatted from
        // route_copy_index with 3. A name without a counter gets 1.
        int copyIndex = parseCopyIndex(originalName);
        originalName = originalName.replaceFirst(" \\([0-9]+\\)$", "");
        Context context = NauticalCoreApplication.getAppContext();
        String suffix = context.getString(R.string.route_copy_index, copyIndex + 1);
        return appendCopySuffix(originalName, suffix);
    }

    private int parseCopyIndex(String originalName) {
        Pattern pattern = Pattern.compile(" \\([0-9]+\\)$");
        Matcher matcher = pattern.matcher(originalName);
        if (matcher.find()) {
            // group(0) is the whole match, such as " (2)"; removing the parentheses and trimming
            // leaves "2". A counter beyond the int range makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(matcher.group(0).replaceAll("[()]", "").trim());
        }
        return 0;
    }

    private String appendCopySuffix(String originalName, String suffix) {
        int maxNameLength = NauticalCoreApplication.getAppContext().getResources().getInteger(R.integer.route_name_max_chars);
        int totalLength = originalName.length() + suffix.length();
        // Example: a limit of 30 with a 28-char name and a 4-char suffix gives chopFrom 3.
        if (totalLength > maxNameLength) {
            // The extra 1 leaves room for the one-character ellipsis. In the example the name
            // keeps 25 characters, and with the ellipsis and the suffix the total is exactly 30.
            int chopFrom = totalLength - maxNameLength + 1;
            // Cut the surplus off the end of the name and mark the cut with an ellipsis
            originalName = originalName.substring(0, originalName.length() - chopFrom) + "\u2026";
        }
        return originalName + suffix;
    }
}
