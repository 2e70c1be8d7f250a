/*
 * Dagger members injector that fills AisDetailFragment's presenter field. Each injection asks the
 * provider for a FavoritePresenter, and a null fragment throws NullPointerException.
 */
package com.core.nautical.ais.ui;

import com.core.nautical.ais.favorite.FavoritePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AisDetailFragmentMembersInjector implements MembersInjector<AisDetailFragment> {
  private final Provider<FavoritePresenter> presenterProvider;

  public AisDetailFragmentMembersInjector(Provider<FavoritePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AisDetailFragment> create(Provider<FavoritePresenter> presenterProvider) {
    return new AisDetailFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AisDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
