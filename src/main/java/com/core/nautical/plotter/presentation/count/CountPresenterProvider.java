package com.core.nautical.plotter.presentation.count;

public final class CountPresenterProvider implements c.a.b_2<CountPresenter> {
  private final c.a_2<CountPresenter> useCaseProvider;

  public CountPresenterProvider(c.a_2<CountPresenter> useCaseProvider) {
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public CountPresenter get() {
    // The no-argument constructor sets nothing, so useCase and plan come only from the injector
    // given to create.
    return c.a.c_2.a(useCaseProvider, new CountPresenter());
  }

  public static c.a.b_2<CountPresenter> create(c.a_2<CountPresenter> useCaseProvider) {
    return new CountPresenterProvider(useCaseProvider);
  }
}
