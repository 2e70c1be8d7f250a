/*
 * Loads a GPX file through GpxLoader and converts the resulting GpxContent into a RouteTraceBundle
 * with the caller's mapper before passing it to the subscriber. The subscription is stored in the
 * inherited field.
 */
package com.core.nautical.gpx.usecase;

import android.content.Context;
import android.net.Uri;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.GpxLoader;
import com.core.nautical.gpx.model.GpxContent;
import com.core.nautical.gpx.model.RouteTraceBundle;

import rx.functions.Func1;
import rx.Subscriber;

public class ParseGpxUseCase extends BaseRxPresenter {
	private GpxLoader gpxFileReader;

	public ParseGpxUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, GpxLoader gpxFileReader) {
		super(taskExecutor, schedulerProvider);
		this.gpxFileReader = gpxFileReader;
	}

	public void parseGpx(Context context, Uri fileUri, Func1<GpxContent, RouteTraceBundle> mapper, Subscriber<RouteTraceBundle> subscriber) {
		// observeOn comes before map, so the mapper runs on the scheduler from
		// getSubscribeScheduler() rather than where the loader emits.
		this.subscription = subscribe(gpxFileReader.load(context, fileUri)
				.observeOn(getSubscribeScheduler())
				.map(mapper), subscriber);
	}
}
