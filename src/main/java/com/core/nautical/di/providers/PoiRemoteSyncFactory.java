/*
 * Supplies a PoiRemoteSync by fetching a TaskExecutor, a SchedulerProvider, a
 * UserPoiFirebaseRepository and a PoiLocalRepository from four providers. It passes them, in that
 * order, to ServiceModule.newPoiRemoteSync. get() goes through providePoiRemoteSync, and every
 * call queries all four providers again with nothing cached, so whether results share a repository
 * rests on those providers.
 */
package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.sync.PoiRemoteSync;

public final class PoiRemoteSyncFactory implements dagger.internal.Factory<PoiRemoteSync> {
  private final javax.inject.Provider<TaskExecutor> firstProvider;

  private final javax.inject.Provider<SchedulerProvider> secondProvider;

  private final javax.inject.Provider<UserPoiFirebaseRepository> thirdProvider;

  private final javax.inject.Provider<PoiLocalRepository> fourthProvider;

  public PoiRemoteSyncFactory(javax.inject.Provider<TaskExecutor> firstProvider,
                                 javax.inject.Provider<SchedulerProvider> secondProvider,
                                 javax.inject.Provider<UserPoiFirebaseRepository> thirdProvider,
                                 javax.inject.Provider<PoiLocalRepository> fourthProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException inside providePoiRemoteSync.
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
    assert thirdProvider != null;
    this.thirdProvider = thirdProvider;
    assert fourthProvider != null;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public PoiRemoteSync get() {
    return providePoiRemoteSync();
  }

  public PoiRemoteSync providePoiRemoteSync() {
    // The providers are called left to right before newPoiRemoteSync runs, and a null
    // PoiRemoteSync throws a NullPointerException carrying the message below.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newPoiRemoteSync(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PoiRemoteSync> create(javax.inject.Provider<TaskExecutor> firstProvider,
                                                         javax.inject.Provider<SchedulerProvider> secondProvider,
                                                         javax.inject.Provider<UserPoiFirebaseRepository> thirdProvider,
                                                         javax.inject.Provider<PoiLocalRepository> fourthProvider) {
    return new com.core.nautical.di.providers.PoiRemoteSyncFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }
}
