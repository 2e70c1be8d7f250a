/*
 * Fills the injected fields of NauticalCoreApplication from three providers. The analytics logger
 * and developer settings are taken from their providers once per injectFields call. The plotter
 * builder provider itself is stored, so a new builder is fetched each time getPlotterComponent
 * builds a component.
 */
package com.core.nautical;

import com.core.nautical.plotter.injection.PlotterComponent.Builder;
import com.selvimex.analytics.AnalyticsLogger;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NauticalCoreApplication_MembersInjector implements MembersInjector {
  private final Provider<AnalyticsLogger> analyticsProvider;

  private final Provider<DeveloperSettings> settingsProvider;

  private final Provider<Builder> plotterProvider;

  @Override
  public void injectMembers(Object instance) {
    // The raw MembersInjector signature accepts any object; anything other than a
    // NauticalCoreApplication fails with a ClassCastException.
    injectFields((NauticalCoreApplication) instance);
  }

  public NauticalCoreApplication_MembersInjector(
      Provider<AnalyticsLogger> analyticsProvider,
      Provider<DeveloperSettings> settingsProvider,
      Provider<Builder> plotterProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider surfaces later
    // in injectFields.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert plotterProvider != null;
    this.plotterProvider = plotterProvider;
  }

  public static MembersInjector<NauticalCoreApplication> create(
      Provider<AnalyticsLogger> analyticsProvider,
      Provider<DeveloperSettings> settingsProvider,
      Provider<Builder> plotterProvider) {
    return new NauticalCoreApplication_MembersInjector(
        analyticsProvider, settingsProvider, plotterProvider);
  }

  public void injectFields(NauticalCoreApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.settings = settingsProvider.get();
    instance.plotterProvider = plotterProvider;
  }
}
