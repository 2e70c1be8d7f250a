package com.core.nautical.plotter.presentation.count;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.presentation.usecase.PlotterCountUseCase;

/**
 * Fills the package-private useCase and plan fields; view is not injected and still needs setView.
 */
public final class CountPresenter_MembersInjector implements c.a_2<CountPresenter> {
  private final javax.a.a_2<PlotterCountUseCase> presenterProvider;

  private final javax.a.a_2<CloudLimits> planProvider;

  public CountPresenter_MembersInjector(
      javax.a.a_2<PlotterCountUseCase> presenterProvider,
      javax.a.a_2<CloudLimits> planProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert planProvider != null;
    this.planProvider = planProvider;
  }

  @Override
  public void injectMembers(CountPresenter instance) {
    // A null instance is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes fresh values from both providers.
    instance.useCase = presenterProvider.get();
    instance.plan = planProvider.get();
  }

  public static c.a_2<CountPresenter> create(
      javax.a.a_2<PlotterCountUseCase> presenterProvider,
      javax.a.a_2<CloudLimits> planProvider) {
    return new CountPresenter_MembersInjector(presenterProvider, planProvider);
  }
}
