/*
 * Decides whether the user may create another plotter. loadPlotterCount asks the use case for the
 * count, and onCountLoaded compares it with the plan limit and tells the view which case applies.
 * useCase and plan are set by the members injector and view by setView; all three must be set
 * before loading.
 */
package com.core.nautical.plotter.presentation.count;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.plotter.presentation.usecase.PlotterCountUseCase;
import com.core.nautical.plotter.presentation.view.PlotterCountView;

public class CountPresenter {

  PlotterCountUseCase useCase;

  CloudLimits plan;

  PlotterCountView view;

  public CountPresenter() {
  }

  public void setView(PlotterCountView view) {
    this.view = view;
  }

  public void onStart() {
    useCase.unsubscribe();
  }

  public void onResume() {
    useCase.unsubscribe();
  }

  public void loadPlotterCount() {
    useCase.loadCount(new LoggingSubscriber<Integer>("GetPlotterCountUseCase") {

      @Override
      public void onNext(Integer count) {
        onCountLoaded(count);
      }
    });
  }

  void onCountLoaded(Integer count) {
    // Example: with a limit of 5, a count of 4 calls onPlotterAllowed and a count of 5 calls
    // onPlotterLimitReached.
    if (count < plan.getPlotterCountLimit()) {
      view.onPlotterAllowed();
    } else {
      view.onPlotterLimitReached();
    }
  }

  public void onDestroy() {
    useCase.unsubscribe();
  }
}
