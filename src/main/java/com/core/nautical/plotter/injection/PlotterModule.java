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

/**
 * Plain factory methods. Each call returns a new object, and nothing is cached here.
 */
public class PlotterModule {

    /**
     * A fresh data source on every call. Users that must share one need to get it from the same
     * call.
     */
    public PlotterLocalDataSource createLocalSource() {
        return new PlotterLocalDataSource();
    }

    // Signed-in users get the cloud repository, everyone else the local one.
    public PlotterRepository createDataSource(PlotterRepositoryImpl localRepository, CloudLimits cloudLimits, ConnectionState connectionState) {
        // The choice is made once per call. Objects that already hold a repository keep it after a
        // sign-in or sign-out. localRepository is built even when it goes unused.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) return new FirebasePlotterRepository(cloudLimits, connectionState);
        return localRepository;
    }

    /**
     * Creating a plotter and adding coordinates take PlotterLocalDataSource directly, so they
     * ignore the signed-in choice above.
     */
    public CreatePlotterInteractor createCreateStore(TaskExecutor source, SchedulerProvider store, PlotterLocalDataSource repository) {
        return new CreatePlotterInteractor(source, store, repository);
    }

    public AddCoordInteractor createCreateHelper(TaskExecutor source, SchedulerProvider store, PlotterLocalDataSource repository) {
        return new AddCoordInteractor(source, store, repository);
    }

    /**
     * Receives both the local source and the repository picked by createDataSource.
     */
    public CreatePlotterFromRouteInteractor createCreateRepository(TaskExecutor source, SchedulerProvider store, PlotterLocalDataSource lr, PlotterRepository repository) {
        return new CreatePlotterFromRouteInteractor(source, store, lr, repository);
    }

    /**
     * This and the methods below all receive the repository picked by createDataSource.
     */
    public PlotterListUseCase createListRepository(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new PlotterListUseCase(source, store, repository);
    }

    public PlotterCountUseCase createMapRepository(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new PlotterCountUseCase(source, store, repository);
    }

    public MappedDetailLoader createDetailRepository(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new MappedDetailLoader(source, store, repository);
    }

    public DebouncedDetailLoader createDetailHelper(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new DebouncedDetailLoader(source, store, repository);
    }

    public DetailLoader createDetailStore(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new DetailLoader(source, store, repository);
    }

    public SavePlotterTracesUseCase createGpxExporter(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new SavePlotterTracesUseCase(source, store, repository);
    }

    public TraceListInteractor createGpxWriter(TaskExecutor source, SchedulerProvider store, PlotterRepository repository) {
        return new TraceListInteractor(source, store, repository);
    }
}
