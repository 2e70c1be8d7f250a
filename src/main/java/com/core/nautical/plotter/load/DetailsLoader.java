package com.core.nautical.plotter.load;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.diff.PlotterTraceDiffResult;
import com.core.nautical.rx.RxUtils;
import com.core.nautical.util.TextMessage;
import com.core.nautical.util.TextMessageJoiner;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DetailsLoader extends BaseRxPresenter {

  private FirebasePlotterRepository remoteRepository;
  private PlotterRepositoryImpl localRepository;

  public DetailsLoader(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler,
      FirebasePlotterRepository remoteRepository, PlotterRepositoryImpl localRepository) {
    super(subscribeScheduler, observeScheduler);

    this.remoteRepository = remoteRepository;
    this.localRepository = localRepository;
  }

  /**
   * Works in two stages. First the plotters named in diffResult are removed from both
   * repositories. Then the traces newer locally are written to remoteRepository and the ones newer in the
   * cloud to localRepository. Each stage joins its two results with a
   * TextMessageJoiner.
   */
  public void load(final PlotterTraceDiffResult diffResult, Subscriber<TextMessage> subscriber) {

    final List<String> plotterNames = diffResult.getStaleUuids();

    // Both repositories receive the same name list.
    final Observable<TextMessage> deletePlotters = localRepository.deletePlotters(plotterNames);
    final Observable<TextMessage> removePlotters = remoteRepository.removePlotters(plotterNames);

    // first drop the listed plotters from both repositories
    Observable<TextMessage> deleted =
        RxUtils.zipOn(deletePlotters, removePlotters, new TextMessageJoiner(), getSubscribeScheduler());

    deleted = deleted.observeOn(getSubscribeScheduler());

    // then continue with the updates in both repositories

    final Observable<TextMessage> removed = deleted.flatMap(new Func1() {
      @Override
      public Object call(Object o) {
        return updatePlotters((TextMessage) o);
      }

      // These observables are created only when the callback runs, not when load() is called, so
      // the updates are built after the deletion stage emits.
      public Observable<TextMessage> updatePlotters(TextMessage deletes) {
        final Observable<TextMessage> traceObservable =
            remoteRepository.updatePlotters(diffResult.getNewTraces());
        final Observable<TextMessage> detailsObservable =
            localRepository.updatePlotters(diffResult.getUpdatedTraces());

        return RxUtils.zipOn(traceObservable, detailsObservable, new TextMessageJoiner(),
            getSubscribeScheduler());
      }

    });

    subscription = subscribe(removed, subscriber);
  }
}
