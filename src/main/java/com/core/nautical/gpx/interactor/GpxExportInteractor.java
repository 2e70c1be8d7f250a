/*
 * Runs an exporter's Observable on the executor-backed subscribe scheduler and delivers its single
 * GpxFileContent or error on the provider's observe scheduler. The resulting Subscription is
 * stored in the inherited subscription field.
 */
package com.core.nautical.gpx.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.export.model.GpxFileContent;
import com.core.nautical.gpx.export.GpxExporter;
import com.core.nautical.gpx.parser.model.Gpx;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GpxExportInteractor extends BaseRxPresenter {

    private GpxExporter exporter;

    public GpxExportInteractor(TaskExecutor taskExecutor,
                               SchedulerProvider schedulerProvider,
                               GpxExporter exporter) {
        super(taskExecutor, schedulerProvider);
        this.exporter = exporter;
    }

    /**
     * The export itself, including the file write, happens only once subscribe is reached below,
     * on the subscribeScheduler thread.
     */
    public void exportGpx(Gpx gpx, Subscriber<GpxFileContent> subscriber) {

        subscription = exporter
                .export(gpx)

                // Execute on background thread
                .subscribeOn(Schedulers.from(subscribeScheduler))

                // Observe on the provider's scheduler
                .observeOn(observeScheduler.scheduler())

                // Subscribe
                .subscribe(subscriber);
    }

}
