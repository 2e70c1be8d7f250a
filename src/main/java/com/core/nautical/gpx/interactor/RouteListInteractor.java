/*
 * Loads the route list in descending order together with all route details and bundles each pair
 * of emitted lists into a RouteWithDetails. A caller-supplied mapper then turns each bundle into
 * Rte objects, and the result goes to the subscriber through the inherited subscribe helper. The
 * Subscription is kept in the inherited field. Routes are not matched to their details here; that
 * matching is left entirely to the mapper.
 */
package com.core.nautical.gpx.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.model.RouteWithDetails;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.rx.RxUtils;

import io.realm.Sort;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class RouteListInteractor extends BaseRxPresenter {

    private RouteRepository routeRepository;

    public RouteListInteractor(TaskExecutor taskExecutor,
                               SchedulerProvider schedulerProvider,
                               RouteRepository routeRepository) {
        super(taskExecutor, schedulerProvider);
        this.routeRepository = routeRepository;
    }

    public void loadRoutes(Func1<RouteWithDetails, List<Rte>> mapper,
                           Subscriber<List<Rte>> subscriber) {

        // Each time the combiner runs, it receives one whole route list and one whole detail list
        // and only wraps them. Empty lists pass through unchanged as an empty bundle.
        subscription = subscribe(

                // Zip latest routes with their details
                RxUtils.zipOn(
                        routeRepository.getRouteList(Sort.DESCENDING, false),
                        routeRepository.getAllRouteDetails(),
                        new Func2<List<INauticalRoute>, List<INauticalRouteDetail>, RouteWithDetails>() {
                            @Override
                            public RouteWithDetails call(List<INauticalRoute> routes,
                                                         List<INauticalRouteDetail> routeDetails) {
                                return new RouteWithDetails(routes, routeDetails);
                            }
                        },
                        getSubscribeScheduler()
                )

                        // On the background thread, map the pairs of routes + details to RTE obj.
                        .observeOn(getSubscribeScheduler())
                        .map(mapper)

                , subscriber
        );
    }
}
