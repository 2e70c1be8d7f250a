/*
 * Emits the first item at once, then the latest item once per delay period.
 */
package com.core.nautical.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Applies a delay-based transformation to an observable.
 */
public class ThrottleTransformer<T> {

    public Observable<T> throttle(Observable<T> observable, final int delay, final TimeUnit timeUnit) {
        return observable.compose(createThrottleTransformer(delay, timeUnit));
    }

    /**
     * take(1) completes after the first item, and only then does concatWith subscribe to the
     * sampled stream, so the source is subscribed a second time for sampling.
     */
    private Observable.Transformer createThrottleTransformer(final int delay, final TimeUnit timeUnit) {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable1) {
                final Observable<T> observable = (Observable<T>) observable1;
                return firstAfterDelay(observable);
            }

            public Observable<T> firstAfterDelay(final Observable<T> observable) {
                return observable.take(1).concatWith(observable.sample(delay, timeUnit));
            }
        };
    }
}
