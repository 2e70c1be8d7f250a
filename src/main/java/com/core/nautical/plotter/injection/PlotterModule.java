/*
 * Builds the plotter objects: a local data source, a repository chosen by sign-in state, and a set
 * of interactors and use cases. Each method creates a new object per call, and the module keeps no
 * state. CreatePlotterInteractor and AddCoordInteractor receive only the local data source. The
 * list, count, detail, save and trace-list objects receive a PlotterRepository.
 * CreatePlotterFromRouteInteractor receives both the local source and a repository.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.gpx.interactor.TraceListInteractor;
import com.core.nautical.gpx.usecase.SavePlotterTracesUseCase;
import com.core.nautical.plotter.create.interactor.AddCoordInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterInteractor;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.detail.repository.MappedDetailLoader;
import com.core.nautical.plotter.list.usecase.PlotterListUseCase;
import com.core.nautical.plotter.presentation.usecase.PlotterCountUseCase;
import com.google.firebase.auth.FirebaseAuth;

public class PlotterModule {

    public PlotterLocalDataSource providePlotterLocalDataSource() {
        // A new data source is created per call; whether callers share one depends on how often
        // this method is called.
        return new PlotterLocalDataSource();
    }

    // Signed-in users get the cloud repository, everyone else the local one.
    public PlotterRepository providePlotterRepository(PlotterRepositoryImpl localRepository, CloudLimits cloudLimits, ConnectionState connectionState) {
        // The sign-in check happens at call time, so a later sign-in or sign-out does not change a
        // repository already returned. On the signed-in branch localRepository is unused; on the
        // other branch cloudLimits and connectionState are unused.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) return new FirebasePlotterRepository(cloudLimits, connectionState);
        return localRepository;
    }

    public CreatePlotterInteractor provideCreatePlotterInteractor(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterLocalDataSource repository) {
        // Takes the local data source rather than a PlotterRepository, so this interactor gets the
        // local source whatever the sign-in state.
        return new CreatePlotterInteractor(executor, schedulerProvider, repository);
    }

    public AddCoordInteractor provideAddCoordInteractor(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterLocalDataSource repository) {
        // Like the create interactor, it receives only the local data source.
        return new AddCoordInteractor(executor, schedulerProvider, repository);
    }

    /**
     * Receives both the local source and the repository picked by providePlotterRepository.
     */
    public CreatePlotterFromRouteInteractor provideCreatePlotterFromRouteInteractor(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterLocalDataSource localSource, PlotterRepository repository) {
        // The argument order is executor, scheduler provider, local source, then repository.
        return new CreatePlotterFromRouteInteractor(executor, schedulerProvider, localSource, repository);
    }

    /**
     * This and the methods below all receive the repository picked by providePlotterRepository.
     */
    public PlotterListUseCase providePlotterListUseCase(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        return new PlotterListUseCase(executor, schedulerProvider, repository);
    }

    public PlotterCountUseCase providePlotterCountUseCase(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        return new PlotterCountUseCase(executor, schedulerProvider, repository);
    }

    public MappedDetailLoader provideMappedDetailLoader(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        // MappedDetailLoader, DebouncedDetailLoader and DetailLoader are each built from the same
        // three arguments and differ only in the class created.
        return new MappedDetailLoader(executor, schedulerProvider, repository);
    }

    public DebouncedDetailLoader provideDebouncedDetailLoader(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        return new DebouncedDetailLoader(executor, schedulerProvider, repository);
    }

    public DetailLoader provideDetailLoader(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        return new DetailLoader(executor, schedulerProvider, repository);
    }

    public SavePlotterTracesUseCase provideSavePlotterTracesUseCase(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        // The save use case receives the PlotterRepository passed in, so where traces are saved
        // follows the repository chosen for this call.
        return new SavePlotterTracesUseCase(executor, schedulerProvider, repository);
    }

    public TraceListInteractor provideTraceListInteractor(TaskExecutor executor, SchedulerProvider schedulerProvider, PlotterRepository repository) {
        // Built from the same executor, scheduler and repository arguments as the other
        // repository-based objects.
        return new TraceListInteractor(executor, schedulerProvider, repository);
    }
}
