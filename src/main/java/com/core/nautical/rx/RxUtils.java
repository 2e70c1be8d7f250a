/*
 * Zip helpers that move every source onto one given scheduler before combining them with
 * Observable.zip. zipOn covers two sources and zipAllOn covers four.
 */
package com.core.nautical.rx;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func2;
import rx.functions.Func4;

public class RxUtils {

    public static <T1, T2, R> Observable<R> zipOn(
        Observable<T1> o1,
        Observable<T2> o2,
        Func2<T1, T2, R> zipFunction,
        Scheduler scheduler) {
        return Observable.zip(
            o1.subscribeOn(scheduler),
            o2.subscribeOn(scheduler),
            zipFunction);
    }

    public static <T1, T2, T3, T4, R> Observable<R> zipAllOn(
        Observable<T1> o1,
        Observable<T2> o2,
        Observable<T3> o3,
        Observable<T4> o4,
        Func4<T1, T2, T3, T4, R> resultSelector,
        Scheduler scheduler) {
        // Each source gets its own subscribeOn, so each subscription is scheduled separately. On a
        // multi-threaded scheduler the sources can run at the same time. The selector is called
        // once every source has emitted.
        return Observable.zip(
            o1.subscribeOn(scheduler),
            o2.subscribeOn(scheduler),
            o3.subscribeOn(scheduler),
            o4.subscribeOn(scheduler),
            resultSelector);
    }

}
