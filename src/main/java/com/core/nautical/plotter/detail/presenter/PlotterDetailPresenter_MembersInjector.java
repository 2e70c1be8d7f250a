/*
 * Fills the four package-private fields of a PlotterDetailPresenter from four providers given at
 * construction. injectMembers delegates to injectFields, which asks each provider for a value on
 * every call, so each presenter receives whatever its providers return at that moment.
 */
package com.core.nautical.plotter.detail.presenter;

import dagger.MembersInjector;
import com.core.nautical.plotter.detail.model.PlotterDetailMapper;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.detail.repository.MappedDetailLoader;

public final class PlotterDetailPresenter_MembersInjector implements
    MembersInjector<PlotterDetailPresenter> {
  private final javax.inject.Provider<PlotterDetailMapper> mapperProvider;

  private final javax.inject.Provider<MappedDetailLoader> detailLoadUseCaseProvider;

  private final javax.inject.Provider<DebouncedDetailLoader> renameUseCaseProvider;

  private final javax.inject.Provider<DetailLoader> deleteUseCaseProvider;

  public void injectMembers(PlotterDetailPresenter instance) {
    injectFields(instance);
  }

  public PlotterDetailPresenter_MembersInjector(
      javax.inject.Provider<PlotterDetailMapper> mapperProvider,
      javax.inject.Provider<MappedDetailLoader> detailLoadUseCaseProvider,
      javax.inject.Provider<DebouncedDetailLoader> renameUseCaseProvider,
      javax.inject.Provider<DetailLoader> deleteUseCaseProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails when injectFields calls get on it.
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert detailLoadUseCaseProvider != null;
    this.detailLoadUseCaseProvider = detailLoadUseCaseProvider;
    assert renameUseCaseProvider != null;
    this.renameUseCaseProvider = renameUseCaseProvider;
    assert deleteUseCaseProvider != null;
    this.deleteUseCaseProvider = deleteUseCaseProvider;
  }

  /**
   * Static entry that only calls the constructor and adds no caching.
   */
  public static MembersInjector<PlotterDetailPresenter> create(
      javax.inject.Provider<PlotterDetailMapper> mapperProvider,
      javax.inject.Provider<MappedDetailLoader> detailLoadUseCaseProvider,
      javax.inject.Provider<DebouncedDetailLoader> renameUseCaseProvider,
      javax.inject.Provider<DetailLoader> deleteUseCaseProvider) {
    return new PlotterDetailPresenter_MembersInjector(mapperProvider,
        detailLoadUseCaseProvider, renameUseCaseProvider,
        deleteUseCaseProvider);
  }

  public void injectFields(PlotterDetailPresenter instance) {
    // Rejects a null presenter with a clear message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, so if a provider throws, the fields after it keep their
    // previous values.
    instance.mapper = mapperProvider.get();
    instance.detailLoadUseCase = detailLoadUseCaseProvider.get();
    instance.renameUseCase = renameUseCaseProvider.get();
    instance.deleteUseCase = deleteUseCaseProvider.get();
  }

}
