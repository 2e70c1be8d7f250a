/*
 * Dagger members injector for OfflineRegionController: it holds a provider of OfflineRegionsTask
 * and, on each injection, writes one instance from it into the controller's package-private
 * regionRepository field.
 */
package com.core.nautical.map.tileversion;

import com.core.nautical.map.tileversion.task.OfflineRegionsTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineRegionControllerInjector
    implements MembersInjector<OfflineRegionController> {
  private final Provider<OfflineRegionsTask> repositoryProvider;

  public OfflineRegionControllerInjector(Provider<OfflineRegionsTask> repositoryProvider) {
    // The assert runs only when Java assertions are enabled; otherwise a null provider is accepted
    // here.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<OfflineRegionController> create(
      Provider<OfflineRegionsTask> repositoryProvider) {
    return new OfflineRegionControllerInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(OfflineRegionController instance) {
    injectRepository(instance);
  }

  public void injectRepository(OfflineRegionController instance) {
    // Rejects a null controller before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.regionRepository = repositoryProvider.get();
  }

}
