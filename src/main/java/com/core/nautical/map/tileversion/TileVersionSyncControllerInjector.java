/*
 * Dagger members injector for TileVersionSyncController, holding one provider each for the load,
 * fetch and refresh tasks. injectMembers delegates to injectControllerFields, which asks each
 * provider for an instance and writes it into the matching package-private field, in the order
 * config, map, layer.
 */
package com.core.nautical.map.tileversion;

import com.core.nautical.map.tileversion.task.RefreshRegionsTask;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;
import com.core.nautical.map.tileversion.task.TileVersionLoadTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TileVersionSyncControllerInjector
    implements MembersInjector<TileVersionSyncController> {
  private final Provider<TileVersionLoadTask> configProvider;
  private final Provider<TileVersionFetchTask> mapProvider;
  private final Provider<RefreshRegionsTask> layerProvider;

  public TileVersionSyncControllerInjector(Provider<TileVersionLoadTask> configProvider,
      Provider<TileVersionFetchTask> mapProvider, Provider<RefreshRegionsTask> layerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert configProvider != null;
    this.configProvider = configProvider;
    assert mapProvider != null;
    this.mapProvider = mapProvider;
    assert layerProvider != null;
    this.layerProvider = layerProvider;
  }

  public static MembersInjector<TileVersionSyncController> create(
      Provider<TileVersionLoadTask> configProvider, Provider<TileVersionFetchTask> mapProvider,
      Provider<RefreshRegionsTask> layerProvider) {
    return new TileVersionSyncControllerInjector(configProvider, mapProvider, layerProvider);
  }

  @Override
  public void injectMembers(TileVersionSyncController instance) {
    injectControllerFields(instance);
  }

  public void injectControllerFields(TileVersionSyncController instance) {
    // A null controller is rejected before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.configRepository = configProvider.get();
    instance.mapRepository = mapProvider.get();
    instance.layerRepository = layerProvider.get();
  }

}
