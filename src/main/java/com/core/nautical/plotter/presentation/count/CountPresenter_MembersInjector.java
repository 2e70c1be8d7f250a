/*
 * Fills the package-visible useCase and plan fields of a CountPresenter from two providers, asking
 * each provider again for every injection.
 */
package com.core.nautical.plotter.presentation.count;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.presentation.usecase.PlotterCountUseCase;

public final class CountPresenter_MembersInjector implements dagger.MembersInjector<CountPresenter> {
  private final javax.inject.Provider<PlotterCountUseCase> useCaseProvider;

  private final javax.inject.Provider<CloudLimits> planProvider;

  public CountPresenter_MembersInjector(
      javax.inject.Provider<PlotterCountUseCase> useCaseProvider,
      javax.inject.Provider<CloudLimits> planProvider) {
    // These asserts check the providers only when the JVM runs with assertions enabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert planProvider != null;
    this.planProvider = planProvider;
  }

  @Override
  public void injectMembers(CountPresenter instance) {
    // A null target fails at once with an explicit message instead of at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.useCase = useCaseProvider.get();
    instance.plan = planProvider.get();
  }

  public static dagger.MembersInjector<CountPresenter> create(
      javax.inject.Provider<PlotterCountUseCase> useCaseProvider,
      javax.inject.Provider<CloudLimits> planProvider) {
    return new CountPresenter_MembersInjector(useCaseProvider, planProvider);
  }
}
