/*
 * Fills PoiController's package-private use case, event bus and login fields from six providers.
 * The constructor and create only store the providers. injectMembers delegates to injectFields,
 * which rejects a null controller, calls each provider's get() once and assigns the result
 * directly to the matching field. A controller injected twice receives whatever the providers
 * return on the second call, replacing the earlier values.
 */
package com.core.nautical.poi;

import com.core.nautical.login.LoginController;
import com.core.nautical.poi.usecase.CountUserPOIs;
import com.core.nautical.poi.usecase.GetUserPOIUI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.util.EventBusFacade;

@SuppressWarnings("all")
public final class PoiControllerMembersInjector implements dagger.MembersInjector<PoiController> {
  private final javax.inject.Provider<GetUserPOIUI> userPoiUseCaseProvider;
  private final javax.inject.Provider<ListUserPOIs> poiListUseCaseProvider;
  private final javax.inject.Provider<CountUserPOIs> poiCountUseCaseProvider;
  private final javax.inject.Provider<SaveUserPOI> createPoiUseCaseProvider;
  private final javax.inject.Provider<EventBusFacade> eventBusProvider;
  private final javax.inject.Provider<LoginController> loginManagerProvider;

  public PoiControllerMembersInjector(javax.inject.Provider<GetUserPOIUI> userPoiUseCaseProvider, javax.inject.Provider<ListUserPOIs> poiListUseCaseProvider, javax.inject.Provider<CountUserPOIs> poiCountUseCaseProvider, javax.inject.Provider<SaveUserPOI> createPoiUseCaseProvider, javax.inject.Provider<EventBusFacade> eventBusProvider, javax.inject.Provider<LoginController> loginManagerProvider) {  
    // These asserts only fire with JVM assertions enabled; otherwise a null provider fails with a
    // NullPointerException during injectFields.
    assert userPoiUseCaseProvider != null;
    this.userPoiUseCaseProvider = userPoiUseCaseProvider;
    assert poiListUseCaseProvider != null;
    this.poiListUseCaseProvider = poiListUseCaseProvider;
    assert poiCountUseCaseProvider != null;
    this.poiCountUseCaseProvider = poiCountUseCaseProvider;
    assert createPoiUseCaseProvider != null;
    this.createPoiUseCaseProvider = createPoiUseCaseProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static dagger.MembersInjector<PoiController> create(javax.inject.Provider<GetUserPOIUI> userPoiUseCaseProvider, javax.inject.Provider<ListUserPOIs> poiListUseCaseProvider, javax.inject.Provider<CountUserPOIs> poiCountUseCaseProvider, javax.inject.Provider<SaveUserPOI> createPoiUseCaseProvider, javax.inject.Provider<EventBusFacade> eventBusProvider, javax.inject.Provider<LoginController> loginManagerProvider) {  
    return new PoiControllerMembersInjector(userPoiUseCaseProvider, poiListUseCaseProvider, poiCountUseCaseProvider, createPoiUseCaseProvider, eventBusProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(PoiController instance) {  
    injectFields(instance);
  }

  public void injectFields(PoiController instance) {
    // This check runs before any provider is asked, so a null instance leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if a provider throws, the fields after it keep their
    // earlier values.
    instance.userPoiUseCase = userPoiUseCaseProvider.get();
    instance.poiListUseCase = poiListUseCaseProvider.get();
    instance.poiCountUseCase = poiCountUseCaseProvider.get();
    instance.createPoiUseCase = createPoiUseCaseProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.loginManager = loginManagerProvider.get();
  }
}
