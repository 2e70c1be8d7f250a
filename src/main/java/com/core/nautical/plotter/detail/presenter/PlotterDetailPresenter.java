/*
 * Connects the trace detail screen to its loaders. loadDetail runs the mapped load through
 * RealmToDetailMapper and passes each result to the view, while renamePlotter and deletePlotter
 * start their own loaders with inline subscribers. attachView must run first for results to reach
 * the screen, and detachView leaves the view in place.
 */
package com.core.nautical.plotter.detail.presenter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.detail.model.PlotterDetail;
import com.core.nautical.plotter.detail.model.PlotterDetailMapper;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.detail.repository.MappedDetailLoader;
import com.core.nautical.plotter.detail.view.PlotterDetailView;
import com.core.nautical.util.TextMessage;

import rx.functions.Func1;

public class PlotterDetailPresenter {

  private PlotterDetailView view;

  /**
   * Package-private so PlotterDetailPresenter_MembersInjector can assign the mapper and the three
   * loaders after construction.
   */
  PlotterDetailMapper mapper;

  MappedDetailLoader detailLoadUseCase;

  DebouncedDetailLoader renameUseCase;

  DetailLoader deleteUseCase;

  public void attachView(PlotterDetailView v) {
    this.view = v;
  }

  public void loadDetail(String path) {
    detailLoadUseCase.loadMappedDetail(path, new RealmToDetailMapper(), new DetailSubscriber());
  }

  public void renamePlotter(String path, String newName) {
    renameUseCase.renamePlotter(path, newName,
        new LoggingSubscriber("Change plotter name") {
          @Override
          public void onNext(Object o) {
            // The cast expects the rename loader to emit a TextMessage; handleRename does nothing
            // with it.
            handleRename((TextMessage) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if(PlotterDetailPresenter.this.view != null) {
              PlotterDetailPresenter.this.view.handleBack();
            }
          }

          public void handleRename(TextMessage o) {
          }
        });
  }

  public void deletePlotter(String path) {
    deleteUseCase.removePlotter(path, new LoggingSubscriber("DeletePlotter") {
          @Override
          public void onNext(Object o) {
            handleDelete((TextMessage) o);
          }

          public void handleDelete(TextMessage o) {
            // This calls the view without a null check, so attachView must have run before the
            // delete emits.
            view.closeScreen();
          }

        });
  }

  public void reload() {
    // Both reload and refresh only cancel the current detail load; neither starts a new one.
    detailLoadUseCase.unsubscribe();
  }

  public void refresh() {
    detailLoadUseCase.unsubscribe();
  }

  private class DetailSubscriber extends LoggingSubscriber {
    @Override
    public void onNext(Object o) {
      showDetail((PlotterDetail) o);
    }

    public DetailSubscriber() {
      super("GetPlotterDetail");
    }

    /**
     * The view gets the fields first, then the bounds, and last a zoom spanning the start and end
     * points; nothing is shown when no view is attached.
     */
    public void showDetail(PlotterDetail detail) {
      if (view != null) {
        view.showDetail(detail);
        view.showBounds(detail.getBounds());
        view.zoomToArea(detail.getStartPoint(), detail.getEndPoint());
      }
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      if(view != null) {
        view.handleBack();
      }
    }
  }

  /**
   * Raw Func1 handed to the load loader that converts each emitted PlotterTraceRealm into a
   * PlotterDetail through the injected mapper.
   */
  private class RealmToDetailMapper implements Func1 {
    @Override
    public Object call(Object o) {
      return map((PlotterTraceRealm) o);
    }

    public PlotterDetail map(PlotterTraceRealm trace) {
      return mapper.map(trace);
    }
  }

  public void detachView() {
  }
}
