/*
 * Presenter that hands plotter creation, coordinate recording and route conversion to three
 * interactors, and reports only the route conversion's outcome to a PlotStateListener. The
 * constructor leaves its interactor and transformer fields unset. PlotterPresenterMembersInjector
 * fills them, so a presenter must come from PlotterPresenterFactory, or be injected, before any
 * call. setView must be called before createPlotterFromRoute finishes, because both of its
 * callbacks dereference view.
 */
package com.core.nautical.plotter.create.inject;

import android.location.Location;

import com.core.nautical.R;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.plotter.create.callback.PlotStateListener;
import com.core.nautical.plotter.create.error.PlotterTooShortException;
import com.core.nautical.plotter.create.interactor.AddCoordInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterInteractor;
import com.core.nautical.plotter.create.model.transformer.PlotterCoordTransformer;
import com.core.nautical.util.TextMessage;

public class PlotterCreatePresenter {

    /**
     * Package-private, like the next three fields, so the members injector in this package can
     * assign them; all four are null until injection.
     */
    AddCoordInteractor addCoordInteractor;

    PlotterCoordTransformer coordTransformer;

    CreatePlotterInteractor createInteractor;

    CreatePlotterFromRouteInteractor routeInteractor;

    private PlotStateListener view;

    public void setView(PlotStateListener view) {
        this.view = view;
    }

    /**
     * The new plotter is stamped with the current wall-clock time in milliseconds. onNext ignores
     * the message, so the view gets no feedback from this call.
     */
    public void createPlotter(String plotterName) {
        createInteractor.createPlotter(
                plotterName,
                System.currentTimeMillis(),
                new LoggingSubscriber<TextMessage>("Create plotter") {
                    @Override
                    public void onNext(TextMessage textMessage) {
                    }
                }
        );
    }

    public void addCoord(String plotterName, Location location) {
        // The Android Location is converted to a PlotterTraceCoord before it reaches the
        // interactor; as with createPlotter, no result is passed to the view.
        addCoordInteractor.addCoord(
                plotterName,
                coordTransformer.transform(location),
                new LoggingSubscriber<TextMessage>("Add coord to plotter") {
                    @Override
                    public void onNext(TextMessage textMessage) {
                    }
                }
        );
    }

    public void createPlotterFromRoute(String routeId) {
        routeInteractor.createFromRoute(
                routeId,
                new LoggingSubscriber<TextMessage>("") {
                    @Override
                    public void onNext(TextMessage textMessage) {
                        // Success is reported as true with -1 in place of a string resource id,
                        // since there is no message to show.
                        view.onStateChanged(true, -1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs every error first. A PlotterTooShortException comes wrapped by
                        // Exceptions.propagate, hence getCause(); any other error, such as the
                        // repository's plotter limit, is shown as unexpected.
                        super.onError(e);
                        if (e.getCause() instanceof PlotterTooShortException) {
                            view.onStateChanged(false, R.string.trace_plotter_route_too_short);
                        } else {
                            view.onStateChanged(false, R.string.unexpected_error);
                        }
                    }
                }
        );
    }
}
