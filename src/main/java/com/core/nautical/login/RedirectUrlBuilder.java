/*
 * Builds the login redirect URL from string resources: the custom scheme, the login host, the
 * map-activity prefix as a path, and then the ReviewAction value unless it is NONE.
 */
package com.core.nautical.login;

import android.content.Context;
import android.net.Uri;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.login.model.ReviewAction;

public class RedirectUrlBuilder {

    public static String buildRedirectUrl(ReviewAction target) {
        Context context = NauticalCoreApplication.getAppContext();
        String authTarget = context.getString(R.string.login_host_map_activity_prefix);
        return buildUrl(context, authTarget, target);
    }

    private static String buildUrl(Context context, String authTarget, ReviewAction target) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(context.getString(R.string.app_url_custom_scheme));
        uriBuilder.authority(context.getString(R.string.login_host));

        String withoutSlashes = authTarget.replaceAll("/", "");
        uriBuilder.appendEncodedPath(withoutSlashes);

        if (target != ReviewAction.NONE) {
            // appendEncodedPath adds the value as it is, without percent-encoding it.
            uriBuilder.appendEncodedPath(target.getValue());
        }
        return uriBuilder.build().toString();
    }
}
