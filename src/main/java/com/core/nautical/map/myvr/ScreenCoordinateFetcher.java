/*
 * Wraps a synchronous getScreenCoordinateForPosition call on a MyvrMapView composite layer in an
 * RxJava 1 Observable. Each subscription sends the query, parses the reply with LoganSquare into a
 * ScreenCoordinate, then emits it once and completes. On failure it throws a RuntimeException
 * instead. Nothing here picks a scheduler, so the call runs on whatever thread subscribes.
 * UserLocationFetcher adds subscribeOn for this reason.
 */
package com.core.nautical.map.myvr;

import com.core.nautical.domain.SubscriptionManager;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.myvr.model.realm.ScreenCoordinate;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ScreenCoordinateFetcher extends SubscriptionManager {

    public ScreenCoordinateFetcher(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
    }

    /**
     * Returns a cold Observable: no query is sent until subscription, and every new subscription
     * sends it again.
     */
    public Observable<ScreenCoordinate> fetchScreenCoordinate(final MyvrMapView mapview, final int layerId,
                                                              final double latitude, final double mLongitude) {
        return createScreenCoordinateObservable(mapview, layerId, latitude, mLongitude);
    }

    private Observable<ScreenCoordinate> createScreenCoordinateObservable(final MyvrMapView mapview,
                                                                         final int layerId,
                                                                         final double latitude,
                                                                         final double mLongitude) {
        return Observable.create(new Observable.OnSubscribe<ScreenCoordinate>() {
            @Override
            public void call(Subscriber<? super ScreenCoordinate> subscriber) {
                // Height is fixed at 0, so the point is looked up at ground level.
                Map<String, Object> positionInnerQuery = new HashMap<>();
                positionInnerQuery.put("latitude", latitude);
                positionInnerQuery.put("longitude", mLongitude);
                positionInnerQuery.put("height", 0);

                Map<String, Object> query = new HashMap<>();
                query.put("getScreenCoordinateForPosition", positionInnerQuery);

                Map<String, Object> request = MyvrUtilities.wrapInExecuteOnLayer(query);

                Exception exception = null;
                ScreenCoordinate coordinate = null;

                // The layer id picks the composite layer, while the JSON itself carries no layer
                // id.
                String propertiesResponse = mapview.executeOnComposite(layerId, MyvrUtilities.toJson(request));
                if (propertiesResponse != null) {
                    try {
                        coordinate = com.bluelinelabs.logansquare.LoganSquare.parse(propertiesResponse, ScreenCoordinate.class);
                        if (coordinate == null) {
                            exception = new NullCoordinateException();
                        }
                    } catch (IOException e) {
                        exception = e;
                    }
                } else {
                    exception = new MissingResponseException();
                }

                // Each failure is wrapped in a RuntimeException whose cause is the IOException
                // from parsing, a NullCoordinateException or a MissingResponseException.
                if (exception != null) {
                    throw new RuntimeException(exception);
                } else {
                    subscriber.onNext(coordinate);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Used when LoganSquare parses the reply but returns null. It is an inner class, so it needs
     * an enclosing fetcher, which the anonymous OnSubscribe has.
     */
    public class NullCoordinateException extends RuntimeException {
    }

    /**
     * Used when executeOnComposite returns null.
     */
    public class MissingResponseException extends RuntimeException {
    }

}
