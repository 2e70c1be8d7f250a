/*
 * Fills the interactor, order saver and download action fields of an existing MapPresenter from
 * three providers. MapPresenterFactory calls it right after constructing a presenter. Because
 * those fields are package-private, this class has to sit in the presenter's package to write
 * them.
 */
package com.core.nautical.presenter;

import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapPresenterMembersInjector implements MembersInjector<MapPresenter> {
  private final Provider<OfflineRegionsPresenter> regionInteractorProvider;
  private final Provider<RegionOrderSaver> regionOrderSaverProvider;
  private final Provider<RegionDownloadAction> regionDownloadActionProvider;

  public MapPresenterMembersInjector(
      Provider<OfflineRegionsPresenter> regionInteractorProvider,
      Provider<RegionOrderSaver> regionOrderSaverProvider,
      Provider<RegionDownloadAction> regionDownloadActionProvider) {
    // Active only when assertions are enabled, unlike the null check in injectMembers.
    assert regionInteractorProvider != null;
    this.regionInteractorProvider = regionInteractorProvider;
    assert regionOrderSaverProvider != null;
    this.regionOrderSaverProvider = regionOrderSaverProvider;
    assert regionDownloadActionProvider != null;
    this.regionDownloadActionProvider = regionDownloadActionProvider;
  }

  @Override
  public void injectMembers(MapPresenter instance) {
    // This check always runs, so a null presenter fails here rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per injection. Whether two presenters share collaborators depends
    // on the providers supplied.
    instance.regionInteractor = regionInteractorProvider.get();
    instance.regionOrderSaver = regionOrderSaverProvider.get();
    instance.regionDownloadAction = regionDownloadActionProvider.get();
  }

  public static MembersInjector<MapPresenter> create(
      Provider<OfflineRegionsPresenter> regionInteractorProvider,
      Provider<RegionOrderSaver> regionOrderSaverProvider,
      Provider<RegionDownloadAction> regionDownloadActionProvider) {
    return new MapPresenterMembersInjector(
                regionInteractorProvider, regionOrderSaverProvider, regionDownloadActionProvider);
  }
}
