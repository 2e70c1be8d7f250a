/*
 * Builds a UserPOIRealm from an id, a position and a name, stamps it with the current time and
 * hands it to the repository. The repository work runs on the executor-backed scheduler, and the
 * outcome is delivered as a TextMessage on the observe scheduler.
 */
package com.core.nautical.poi.usecase;

import android.location.Location;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.LocationRealm;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SaveUserPOI extends BaseRxPresenter {

    private final UserPoiRepository repository;

    public SaveUserPOI(UserPoiRepository repository,
                       TaskExecutor taskExecutor,
                       SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void save(String id, Location location, String name, Subscriber<TextMessage> subscriber) {
        // The time is read once, in milliseconds, when save is called rather than when the
        // repository write runs.
        long currentTime = System.currentTimeMillis();
        UserPOIRealm poi = new UserPOIRealm();
        poi.setUuid(id);
        // Only latitude and longitude are copied, so other data carried by the Location is not
        // stored. A null location throws here, before any subscription is made.
        LocationRealm locationRealm = new LocationRealm();
        locationRealm.setLatitude(location.getLatitude());
        locationRealm.setLongitude(location.getLongitude());
        poi.setTimestamp(currentTime);
        poi.setLocation(locationRealm);
        poi.setName(name);
        subscription = repository.addPoi(poi)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
