/*
 * Retrofit service holder for the time interface; init takes the base URL from the time_host
 * string resource.
 */
package com.core.nautical.crypt;

import com.core.nautical.R;
import com.core.nautical.network.RetrofitService;

public final class TimeServiceHolder extends RetrofitService<IRemoteTimeService> {
    public TimeServiceHolder() {
        super(IRemoteTimeService.class);
    }

    @Override
    protected void init() {
        baseUrl = getString2(R.string.time_host);
    }
}
