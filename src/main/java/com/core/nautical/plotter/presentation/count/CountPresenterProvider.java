package com.core.nautical.plotter.presentation.count;

public final class CountPresenterProvider implements dagger.internal.Factory<CountPresenter> {
  private final dagger.MembersInjector<CountPresenter> useCaseProvider;

  public CountPresenterProvider(dagger.MembersInjector<CountPresenter> useCaseProvider) {
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public CountPresenter get() {
    // The no-argument constructor sets nothing, so useCase and plan come only from the injector
    // given to create.
    return dagger.internal.MembersInjectors.injectMembers(useCaseProvider, new CountPresenter());
  }

  public static dagger.internal.Factory<CountPresenter> create(dagger.MembersInjector<CountPresenter> useCaseProvider) {
    return new CountPresenterProvider(useCaseProvider);
  }
}
