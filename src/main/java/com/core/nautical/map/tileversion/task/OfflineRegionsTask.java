/*
 * Loads every offline map region through the query helper and reduces the list to one Boolean with
 * a function the caller supplies. The query is subscribed on the presenter's subscribe scheduler,
 * and the resulting subscription is stored in the inherited subscription field.
 */
package com.core.nautical.map.tileversion.task;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.database.OfflineMapQueryHelper;
import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.myvr.model.OfflineMapRegion;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class OfflineRegionsTask extends BaseRxPresenter {
    /**
     * Both helpers are fetched in field initializers, so getAppContext is called as soon as the
     * task is constructed.
     */
    private OfflineMapDatabaseHelper offlineMapDatabase = OfflineMapDatabaseHelper.getHelper(NauticalCoreApplication.getAppContext());
    private OfflineMapQueryHelper regionDao = OfflineMapQueryHelper.getQueryHelper(offlineMapDatabase);


    public OfflineRegionsTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
    }

    /**
     * regionListFunc turns the whole region list into the Boolean that reaches the subscriber.
     * Because it runs inside map, an exception it throws arrives in the stream as an error.
     */
    public void loadRegions(final Func1<List<OfflineMapRegion>, Boolean> regionListFunc, Subscriber<Boolean> subscriber) {
        Observable<Boolean> observable = regionDao.queryAllRegions().subscribeOn(getSubscribeScheduler()).map(regionListFunc);

        subscription = subscribe(observable, subscriber);
    }
}
