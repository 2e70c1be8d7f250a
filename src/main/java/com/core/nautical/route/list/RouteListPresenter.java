/*
 * Drives a route list screen: it fetches route summaries and shows them, deletes routes, opens a
 * chosen route, and creates a new route under a random UUID. The use cases and logger are filled
 * by injection and the view through setView, and both must be in place before the other methods
 * are called. onStop and onDestroy run the same teardown, unsubscribing all three use cases and
 * then asking the list use case to unregister its listener, logging the message that comes back.
 * Fetch and delete failures only go to the injected logger, while a failed create is also shown on
 * the view.
 */
package com.core.nautical.route.list;

import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.manage.RouteCreator;
import com.core.nautical.route.manage.RouteListInteractor;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.route.view.RouteListView;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.util.Logger;
import com.core.nautical.util.TextMessage;

import java.util.List;
import java.util.UUID;

import rx.Subscriber;

public class RouteListPresenter {
    Logger logger;
    RouteListInteractor routeListUseCase;
    RouteRemover routeDeleteUseCase;
    RouteCreator routeCreateUseCase;

    private RouteListView view;

    /**
     * Does exactly what onDestroy does, so running both repeats the unsubscribes and the
     * unregister request.
     */
    public void onStop() {
        routeDeleteUseCase.unsubscribe();
        routeListUseCase.unsubscribe();
        routeCreateUseCase.unsubscribe();
        routeListUseCase.unregisterListener().subscribe(new LoggingSubscriber<TextMessage>("UnregisterRouteListener") {
            @Override
            public void onNext(TextMessage textMessage) {
                logText(textMessage);
            }

            public void logText(TextMessage message) {
                logInfo(message.getText());
            }
        });
    }

    public void onDestroy() {
        routeDeleteUseCase.unsubscribe();
        routeListUseCase.unsubscribe();
        routeCreateUseCase.unsubscribe();
        routeListUseCase.unregisterListener().subscribe(new LoggingSubscriber<TextMessage>("UnregisterRouteListener") {
            @Override
            public void onNext(TextMessage textMessage) {
                logText(textMessage);
            }

            public void logText(TextMessage message) {
                logInfo(message.getText());
            }
        });
    }

    public void setView(RouteListView view) {
        this.view = view;
    }

    /**
     * Requests the list first; with appendRoute false the progress indicator is hidden straight
     * away, without waiting for routes to arrive, and with true it is left alone.
     */
    public void loadRoutes(boolean appendRoute) {
        fetchRoutes();
        if (!appendRoute) {
            view.hideProgress();
        }
    }

    private void fetchRoutes() {
        // Each emitted list is passed whole to the view; completion does nothing.
        routeListUseCase.getRouteList().subscribe(new Subscriber<List<RouteSummary>>() {
            @Override
            public void onNext(List<RouteSummary> routes) {
                showRoutes(routes);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged, so the view keeps whatever it showed before.
                logger.log("RouteListPresenter", "Error fetching route list", e);
            }

            public void showRoutes(List<RouteSummary> routes) {
                view.showRoutes(routes);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * timestamp is passed through to the remover unchanged. RouteDeleteSubscriber ignores a
     * successful result, so the list is not reloaded here.
     */
    public void deleteRoute(String uuid, long timestamp) {
        routeDeleteUseCase.removeRoute(uuid, timestamp, new RouteDeleteSubscriber("RouteListPresenter"));
    }

    public void displayRoute(RouteSummary item, int index) {
        view.showRoute(item, index);
    }

    /**
     * With appendRoute true the view is only sent back and nothing is created; otherwise the list
     * listener is unregistered first and then a route is created under a newly generated UUID.
     */
    public void registerRoute(boolean appendRoute) {
        if (appendRoute) {
            view.handleBack();
        } else {
            routeListUseCase.unregisterListener().subscribe(new LoggingSubscriber<TextMessage>("RouteListPresenter") {
                @Override
                public void onNext(TextMessage textMessage) {
                    logText(textMessage);
                }

                public void logText(TextMessage message) {
                    logInfo(message.getText());
                }
            });
            // Final so the anonymous subscriber below can report this same id once creation
            // succeeds.
            final String uuid = UUID.randomUUID().toString();
            routeCreateUseCase.createRoute(uuid,
                    new LoggingSubscriber<TextMessage>("RouteListPresenter") {
                        @Override
                        public void onNext(TextMessage textMessage) {
                            onCreated(textMessage);
                        }

                        public void onCreated(TextMessage message) {
                            if (view != null) {
                                // The view receives the new route's uuid, not the message text;
                                // nothing is shown if no view is set.
                                view.showMessage(uuid);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base class handling runs first, then the view shows the error
                            // and the list is fetched again to show its current state.
                            super.onError(e);
                            if (view != null) {
                                view.showError(e);
                                fetchRoutes();
                            }
                        }
                    });
        }
    }

    /**
     * Non-static so onError can reach the presenter's logger; onError and onCompleted are
     * overridden without calling super.
     */
    class RouteDeleteSubscriber extends LoggingSubscriber<TextMessage> {
        public RouteDeleteSubscriber(String tag) {
            super(tag);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            logger.log("RouteListPresenter", "Could not delete item", e);
        }

        @Override
        public void onNext(TextMessage deleted) {
            onDeleted(deleted);
        }

        public void onDeleted(TextMessage textMessage) {
        }
    }
}
