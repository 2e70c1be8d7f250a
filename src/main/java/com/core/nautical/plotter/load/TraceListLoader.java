/*
 * Pairs the remote and local trace lists into PlotterTraceDiffResult values and delivers them to
 * the caller's subscriber.
 */
package com.core.nautical.plotter.load;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.diff.PlotterTraceDiffResult;

import java.util.List;

import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TraceListLoader extends BaseRxPresenter {

  private FirebasePlotterRepository remoteRepository;
  private PlotterRepositoryImpl localRepository;

  public TraceListLoader(TaskExecutor subscribeScheduler, SchedulerProvider observeScheduler,
      FirebasePlotterRepository remoteRepository, PlotterRepositoryImpl localRepository) {
    super(subscribeScheduler, observeScheduler);
    this.remoteRepository = remoteRepository;
    this.localRepository = localRepository;
  }

  /**
   * Combines the trace list from remoteRepository with the list from localRepository. Each time
   * the combining function runs it builds a PlotterTraceDiffResult whose third argument is always
   * null here. The chain is stored in the subscription field.
   */
  public void load(Subscriber<PlotterTraceDiffResult> subscriber) {
    // zipWith pairs emissions by position: the nth remote list goes with the nth local list, a
    // list waits until its partner arrives, and the stream ends once either source completes.
    subscription = remoteRepository.observePlotters(false)
        .zipWith(localRepository.observePlotters(false),
            new Func2<List<PlotterTraceRealm>, List<PlotterTraceRealm>, PlotterTraceDiffResult>() {
              @Override
              public PlotterTraceDiffResult call(List<PlotterTraceRealm> traces,
                  List<PlotterTraceRealm> details) {
                return new PlotterTraceDiffResult(traces, details, null);
              }

            })
        .subscribeOn(Schedulers.from(subscribeScheduler))
        .observeOn(observeScheduler.scheduler())
        .subscribe(subscriber);
  }

}
