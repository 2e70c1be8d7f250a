/*
 * Turns a user's latitude and longitude into a LocationFix that also says whether that point is
 * visible on screen. ScreenCoordinateFetcher supplies the screen point on the subscribe scheduler,
 * and the point is tested against ScreenBounds. The result is delivered through
 * SubscriptionManager.subscribe under the subscriber's own tag.
 */
package com.core.nautical.map.myvr;

import android.location.Location;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.domain.SubscriptionManager;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.location.LocationFix;
import com.core.nautical.map.myvr.model.realm.ScreenCoordinate;
import com.core.nautical.util.ScreenBounds;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import rx.Observable;
import rx.functions.Func1;

public class UserLocationFetcher extends SubscriptionManager {

    /**
     * Supplies the Observable that does the actual composite-layer query.
     */
    private ScreenCoordinateFetcher fetcher;

    public UserLocationFetcher(ScreenCoordinateFetcher fetcher, TaskExecutor taskExecutor,
                               SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);

        this.fetcher = fetcher;
    }

    public void fetchUserLocation(final MyvrMapView mapView,
                                  final int layerId,
                                  final double userLatitude,
                                  final double userLongitude,
                                  final ScreenBounds bounds,
                                  LoggingSubscriber<LocationFix> subscriber) {

        Observable<LocationFix> observable = fetcher.fetchScreenCoordinate(mapView, layerId,
                userLatitude, userLongitude)
                .subscribeOn(getSubscribeScheduler())
                .map(new Func1<ScreenCoordinate, LocationFix>() {
                    @Override
                    public LocationFix call(ScreenCoordinate screenCoordinate) {
                        double x = screenCoordinate.getX();
                        double y = screenCoordinate.getY();
                        // All four edges count as inside. For example, with left 0, right 1080,
                        // top 0 and bottom 1920, the point (1080, 500) is inside and (-1, 500) is
                        // not. The check assumes top is less than or equal to bottom.
                        boolean insideScreen = x >= bounds.left && x <= bounds.right
                                && y >= bounds.top && y <= bounds.bottom;

                        // The Location is built from the input coordinates, not from the screen
                        // point. Only its latitude and longitude are set.
                        Location userLocation = new Location("User Location");
                        userLocation.setLatitude(userLatitude);
                        userLocation.setLongitude(userLongitude);
                        return new LocationFix(userLocation, insideScreen);
                    }
                });

        subscribe(observable, subscriber, subscriber.getTag());
    }

}
