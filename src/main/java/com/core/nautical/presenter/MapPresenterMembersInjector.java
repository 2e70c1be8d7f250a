package com.core.nautical.presenter;

import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Assigns MapPresenter's three package-private interactor fields directly. Those fields must stay
 * non-private for these assignments to compile.
 */
public final class MapPresenterMembersInjector implements MembersInjector<MapPresenter> {
  private final Provider<OfflineRegionsPresenter> regionInteractorProvider;
  private final Provider<RegionOrderSaver> downloadInteractorProvider;
  private final Provider<RegionDownloadAction> mapInteractorProvider;

  public MapPresenterMembersInjector(
      Provider<OfflineRegionsPresenter> regionInteractorProvider,
      Provider<RegionOrderSaver> downloadInteractorProvider,
      Provider<RegionDownloadAction> mapInteractorProvider) {
    assert regionInteractorProvider != null;
    this.regionInteractorProvider = regionInteractorProvider;
    assert downloadInteractorProvider != null;
    this.downloadInteractorProvider = downloadInteractorProvider;
    assert mapInteractorProvider != null;
    this.mapInteractorProvider = mapInteractorProvider;
  }

  @Override
  public void injectMembers(MapPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection draws new values from the providers. Two presenters share interactors only if
    // the providers cache them.
    instance.regionInteractor = regionInteractorProvider.get();
    instance.downloadInteractor = downloadInteractorProvider.get();
    instance.mapInteractor = mapInteractorProvider.get();
  }

  public static MembersInjector<MapPresenter> create(
      Provider<OfflineRegionsPresenter> regionInteractorProvider,
      Provider<RegionOrderSaver> downloadInteractorProvider,
      Provider<RegionDownloadAction> mapInteractorProvider) {
    return new MapPresenterMembersInjector(
                regionInteractorProvider, downloadInteractorProvider, mapInteractorProvider);
  }
}
