/*
 * Holds the provide methods that turn shared dependencies into route objects.
 * provideRouteRepository picks the RouteRepository implementation. Each other method takes a
 * TaskExecutor, a SchedulerProvider and a repository, plus a RouteSummaryMapper for the
 * manage-package list interactor, and returns a new instance. The Factory classes in this package
 * each call one of these methods from their get(). The module keeps no fields, so calls do not
 * affect one another.
 */
package com.core.nautical.route.di;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.gpx.usecase.SyncRoutesUseCase;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.map.task.RouteCopyTask;
import com.core.nautical.route.map.task.RouteDetailTask;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.manage.RouteCreator;
import com.core.nautical.route.manage.RouteListInteractor;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.route.summary.RouteSummaryMapper;
import com.core.nautical.route.usecase.LoadRouteUseCase;
import com.core.nautical.route.usecase.RenameRouteUseCase;
import com.google.firebase.auth.FirebaseAuth;

public class RouteModule {


    // Signed-in users get the Firebase-backed repository, everyone else the local store
    public RouteRepository provideRouteRepository(final ConnectionState networkState,
                                                  final RouteRealmStore localRoutes,
                                                  final CloudLimits limits) {
        // The sign-in state is read each time this method runs, not once when the module is
        // created. Which implementation a caller receives therefore depends on the auth state at
        // the moment of the call.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // A new Firebase-backed repository is built on every signed-in call. In this branch
            // the localRoutes argument goes unused.
            return new RouteFirebaseRepo(limits, networkState);
        } else {
            // The local branch returns the injected store itself and ignores limits and
            // networkState.
            return localRoutes;
        }
    }


    /**
     * This is the only provide method with a fourth dependency. The mapper is passed as the
     * interactor's last constructor argument.
     */
    public RouteListInteractor provideRouteListInteractor(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository, RouteSummaryMapper routeSummaryMapper) {
        return new RouteListInteractor(taskExecutor, schedulerProvider, routeRepository, routeSummaryMapper);
    }

    public RouteRemover provideRouteRemover(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RouteRemover(taskExecutor, schedulerProvider, routeRepository);
    }

    public RouteCreator provideRouteCreator(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RouteCreator(taskExecutor, schedulerProvider, routeRepository);
    }

    public LoadRouteUseCase provideLoadRouteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new LoadRouteUseCase(taskExecutor, schedulerProvider, routeRepository);
    }

    public RenameRouteUseCase provideRenameRouteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RenameRouteUseCase(taskExecutor, schedulerProvider, routeRepository);
    }

    /**
     * The diamond takes RouteModel as the task's type argument from the declared return type.
     */
    public RouteDetailTask<RouteModel> provideRouteDetailTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RouteDetailTask<>(taskExecutor, schedulerProvider, routeRepository);
    }

    public RouteCoordinatesTask provideRouteCoordinatesTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RouteCoordinatesTask(taskExecutor, schedulerProvider, routeRepository);
    }

    public RouteCopyTask provideRouteCopyTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new RouteCopyTask(taskExecutor, schedulerProvider, routeRepository);
    }

    /**
     * SyncRoutesUseCase comes from the gpx use-case package, yet it is wired with the same three
     * dependencies as the route use cases.
     */
    public SyncRoutesUseCase provideSyncRoutesUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new SyncRoutesUseCase(taskExecutor, schedulerProvider, routeRepository);
    }

    /**
     * Fully qualified names keep this gpx-package RouteListInteractor apart from the imported
     * manage-package class with the same simple name. Unlike that class, it takes no
     * RouteSummaryMapper.
     */
    public com.core.nautical.gpx.interactor.RouteListInteractor provideGpxRouteListInteractor(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
        return new com.core.nautical.gpx.interactor.RouteListInteractor(taskExecutor, schedulerProvider, routeRepository);
    }

}
