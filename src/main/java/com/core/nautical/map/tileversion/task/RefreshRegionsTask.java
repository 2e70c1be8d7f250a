/*
 * Re-runs the query for all offline map regions and maps the list to a Boolean with a function the
 * caller supplies. The query runs on the presenter's subscribe scheduler. Each call replaces the
 * task's single stored subscription, so only the latest refresh is tracked.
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

import rx.Subscriber;
import rx.functions.Func1;

public class RefreshRegionsTask extends BaseRxPresenter {
    private OfflineMapDatabaseHelper offlineMapDatabase = OfflineMapDatabaseHelper.getHelper(NauticalCoreApplication.getAppContext());
    private OfflineMapQueryHelper regionDao = OfflineMapQueryHelper.getQueryHelper(offlineMapDatabase);

    public RefreshRegionsTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
    }

    public void refreshRegions(Func1<List<OfflineMapRegion>, Boolean> regionListFunc, Subscriber<Boolean> subscriber) {
        // The inherited unsubscribe runs before the field is reassigned, so the previous refresh's
        // subscription is dealt with before its reference is overwritten.
        unsubscribe();
        subscription = subscribe(regionDao.queryAllRegions().subscribeOn(getSubscribeScheduler()).map(regionListFunc), subscriber);
    }
}
