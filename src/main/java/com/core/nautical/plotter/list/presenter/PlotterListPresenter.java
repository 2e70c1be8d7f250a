/*
 * Connects the plotter list screen to its data. It asks the list use case for stored traces, maps
 * them to list items through an inner function that uses the injected mapper, and passes the
 * result to the attached view. Deletions go through the detail loader, and stop requests go
 * through the use case; both only log their outcome. The three package-private collaborators must
 * be injected and attachView called first, because showPlotter and the load callback dereference
 * the view and every method dereferences a collaborator.
 */
package com.core.nautical.plotter.list.presenter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.list.model.PlotterTraceItem;
import com.core.nautical.plotter.list.model.PlotterTraceMapper;
import com.core.nautical.plotter.list.usecase.PlotterListUseCase;
import com.core.nautical.plotter.list.view.PlotterListView;
import com.core.nautical.util.TextMessage;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

import rx.functions.Func1;

public class PlotterListPresenter {

	// tag used for logging and as subscriber name
	public static final String CLASS_NAME = "com.core.nautical.plotter.list.b.a";

	/**
	 * Package-private so the members injector in this package can assign it directly; the same
	 * holds for the two fields below.
	 */
	PlotterListUseCase plotterUseCase;
	PlotterTraceMapper mapper;
	DetailLoader detailUseCase;

	private PlotterListView view;

	/**
	 * Asks the use case to stop observing plotters, then logs the text of the message that the
	 * stop request emits.
	 */
	public void unregisterDataListener() {
		plotterUseCase.stopObservingPlotters(new LoggingSubscriber("UnregisterData") {
			@Override
			public void onNext(Object o) {
				onUnregistered((TextMessage) o);
			}

			public void onUnregistered(TextMessage textMessage) {
				logInfo(textMessage.getText());
			}
		});
	}

	public void attachView(PlotterListView view) {
		this.view = view;
	}

	/**
	 * When subscriptionEnabled is false nothing is requested, and the view keeps whatever list it
	 * already shows.
	 */
	public void loadPlotters(boolean subscriptionEnabled, boolean loggedIn) {
			if (subscriptionEnabled ) {
				// Each list emitted by the use case passes through TraceItemsFunc before onNext,
				// so onNext receives already mapped PlotterTraceItem lists.
				plotterUseCase.loadPlotters(new TraceItemsFunc(), new LoggingSubscriber("Get all plotters from db") {
					@Override
					public void onNext(Object o) {
						onPlottersLoaded((List) o);

					}

					public void onPlottersLoaded(List<PlotterTraceItem> items) {
						view.showPlotters(items);
					}
				});
			}
	}

	public void showPlotter(String plotterId) {
		view.showDetail(plotterId);
	}

	/**
	 * The view is not updated here, because the adapter has already dropped the row locally before
	 * calling back.
	 */
	public void deletePlotter(String plotterId) {
		detailUseCase.removePlotter(plotterId, new LoggingSubscriber(CLASS_NAME) {

			@Override
			public void onNext(Object o) {
				onDeleted((TextMessage) o);
			}

			public void onDeleted(TextMessage textMessage) {
				DebugLog.logDebug(CLASS_NAME, "Plotter deleted");
			}
		});
	}

	// maps the stored traces to list items
	private class TraceItemsFunc implements Func1 {

		@Override
		public Object call(Object o) {
			return mapItems((List<PlotterTraceRealm>) o);
		}

		/**
		 * Delegates to the injected mapper, so mapper must be set before the first list is
		 * emitted.
		 */
		public List<PlotterTraceItem> mapItems(List<PlotterTraceRealm> items) {
			return mapper.toItems(items);
		}
	}
}
