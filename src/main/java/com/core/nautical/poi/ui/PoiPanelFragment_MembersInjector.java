/*
 * Fills the four injectable fields of a PoiPanelFragment from providers. The create factory builds
 * the injector. injectMembers casts its argument and delegates to injectFields, which calls get on
 * each provider once per injection. The fields it assigns have no access modifier, so this
 * injector must stay in the fragment's package to reach them.
 */
package com.core.nautical.poi.ui;

import com.core.nautical.firebase.share.ShareLocationDialog;
import com.core.nautical.poi.presenter.PoiCreatePresenter;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.EventBusFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoiPanelFragment_MembersInjector
    implements MembersInjector {
  private final Provider<EventBusFacade> eventBus;
  private final Provider<PoiCreatePresenter> presenter;
  private final Provider<NauticalPreferences> preferences;
  private final Provider<ShareLocationDialog> analytics;

  @Override
  public void injectMembers(Object instance) {
    // Passing anything other than a PoiPanelFragment fails here with a ClassCastException.
    injectFields((PoiPanelFragment) instance);
  }

  public PoiPanelFragment_MembersInjector(Provider<EventBusFacade> eventBus,
      Provider<PoiCreatePresenter> presenter,
      Provider<NauticalPreferences> preferences,
      Provider<ShareLocationDialog> analyticsProvider) {  
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
    // accepted and fails later with a NullPointerException inside injectFields.
    assert eventBus != null;
    this.eventBus = eventBus;  
    assert presenter != null;
    this.presenter = presenter;
    assert preferences != null;
    this.preferences = preferences;
    assert analyticsProvider != null;
    this.analytics = analyticsProvider;
  }

  public static MembersInjector<PoiPanelFragment> create(
      Provider<EventBusFacade> eventBus, Provider<PoiCreatePresenter> presenter,
      Provider<NauticalPreferences> preferences, Provider<ShareLocationDialog> analyticsProvider) {
    return new PoiPanelFragment_MembersInjector(eventBus, presenter, preferences, analyticsProvider);
  }

  public void injectFields(PoiPanelFragment instance) {
    // The explicit check gives a clear message instead of a bare NullPointerException on the first
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBus.get();  
    instance.presenter = presenter.get();
    instance.preferences = preferences.get();
    instance.analytics = analytics.get();
  }
}
