/*
 * Reads the ReviewAction from the second path segment of a redirect URI. A null URI or fewer than
 * two segments gives NONE, and so does an unrecognised value, which is also logged.
 */
package com.core.nautical.login;

import android.net.Uri;
import android.util.Log;

import com.core.nautical.login.model.ReviewAction;

import java.util.List;

public class RedirectTargetParser {

    public ReviewAction parse(Uri uri) {
        ReviewAction target = ReviewAction.NONE;
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            // Example: the path /prefix/value gives the segments [prefix, value], so value is
            // parsed.
            if (segments.size() >= 2) {
                String targetString = segments.get(1);
                try {
                    target = ReviewAction.fromValue(targetString);
                } catch (IllegalArgumentException e) {
                    Log.e("RedirectTargetUriParser", e.getMessage(), e);
                }
            }
        }
        return target;
    }
}
