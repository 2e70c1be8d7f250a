/*
 * Dagger member injector that fills AisInfoDialog's aisSource field from a provider, calling
 * provider.get() on every injection. create is a static factory, and injecting into null throws
 * NullPointerException.
 */
package com.core.nautical.ais.ui;

import com.core.nautical.ais.favorite.FavoritePresenter;

public final class AisInfoDialog_MembersInjector implements dagger.MembersInjector {
	private final javax.inject.Provider<FavoritePresenter> provider;


	@Override
	public void injectMembers(Object instance) {
		injectFields((AisInfoDialog) instance);
	}


	public AisInfoDialog_MembersInjector(javax.inject.Provider<FavoritePresenter> aisSourceProvider) {
		// The null check runs only when the JVM has assertions enabled.
		assert aisSourceProvider != null;
		provider = aisSourceProvider;
	}


	public static dagger.MembersInjector<AisInfoDialog> create(javax.inject.Provider<FavoritePresenter> aisSourceProvider) {
		return new AisInfoDialog_MembersInjector(aisSourceProvider);
	}


	public void injectFields(AisInfoDialog instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.aisSource = provider.get();
	}
}
