package com.core.nautical.gpx.usecase;

import android.content.Context;
import android.net.Uri;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.GpxFileLoader2;
import com.core.nautical.gpx.model.GpxContent;
import com.core.nautical.gpx.model.RouteTraceBundle;

import rx.c.e_2;
import rx.i_2;

public class ParseGpxUseCase extends BaseRxPresenter {
	private GpxFileLoader2 gpxFileReader;

	public ParseGpxUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, GpxFileLoader2 gpxFileReader) {
		super(taskExecutor, schedulerProvider);
		this.gpxFileReader = gpxFileReader;
	}

	/**
	 * Loads the GPX file at fileUri, converts its content with the caller's mapper and delivers
	 * the resulting bundle to the subscriber.
	 */
	public void parseGpx(Context context, Uri fileUri, e_2<GpxContent, RouteTraceBundle> mapper, i_2<RouteTraceBundle> subscriber) {
		this.subscription = subscribe(gpxFileReader.load(context, fileUri)
				.a(getSubscribeScheduler())
				.d(mapper), subscriber);
	}
}
