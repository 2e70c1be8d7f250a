/*
 * Builds user-facing error text: the login failure message, plus a second line naming the exceeded
 * limit when the error is recognised as too many routes, plotters or POIs. The limit values come
 * from the injected CloudLimits.
 */
package com.core.nautical.login;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.poi.exception.PoiLimitException;
import com.core.nautical.route.error.TooManyPlottersException;
import com.core.nautical.route.error.TooManyRoutesException;

import org.apache.commons.lang3.StringUtils;

public class ErrorMessageFormatter {

    /**
     * Set by ErrorMessageFormatterMembersInjector, and read only when one of the limit checks
     * matches.
     */
    CloudLimits limits;

    public String getErrorMessage(Context context, Throwable error) {
        int errorMessageId = R.string.coudnt_log_in;
        String errorDetail = "";
        // The checks run in this order and only the first match adds a detail. Example: a
        // route-limit error with getRouteCountLimit() of 20 yields the coudnt_log_in text, a
        // newline, then gpx_error_max_routes formatted with "20".
        if (TooManyRoutesException.isTooManyRoutes(error)) {
            errorDetail = context.getString(R.string.gpx_error_max_routes,
                    String.valueOf(limits.getRouteCountLimit()));
        } else if (TooManyPlottersException.isTooManyPlotters(error)) {
            errorDetail = context.getString(R.string.gpx_error_max_plotters,
                    String.valueOf(limits.getPlotterCountLimit()));
        } else if (PoiLimitException.isLimitException(error)) {
            errorDetail = context.getString(R.string.gpx_error_max_pois,
                    String.valueOf(limits.getUserPoiCountLimit()));
        }
        return appendDetail(context, errorMessageId, errorDetail);
    }

    /**
     * Ignores the error and always returns the generic_error string.
     */
    public String getGenericErrorMessage(Context context, Throwable error) {
        return context.getString(R.string.generic_error);
    }

    private String appendDetail(Context context, int messageId, String errorDetail) {
        String message = context.getString(messageId);
        // The detail line is added only when StringUtils.isNotEmpty accepts it.
        if (StringUtils.isNotEmpty(errorDetail)) {
            message += "\n" + errorDetail;
        }
        return message;
    }
}
