/*
 * Fetches the remote time through the Retrofit service and maps the response's Unix seconds into a
 * Date, which is emitted as an Observable.
 */
package com.core.nautical.crypt;

import java.util.Date;

import rx.Observable;

public final class TimeClient {
    private final TimeServiceHolder service = new TimeServiceHolder();

    public final Observable<Date> fetchTime() {
        Observable<Date> time = this.service.getService().getTime().map(UnixTimeMapper.INSTANCE);
        return time;
    }
}
