/*
 * Dagger members injector for ShareLinkHandler. It fills the handler's view field from a Provider
 * of EventBusFacade. injectMembers and inject do the same work, and create is the static entry
 * point used by ShareLinkHandlerProvider's caller.
 */
package com.core.nautical.firebase.share;

import com.core.nautical.util.EventBusFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareLinkHandlerMembersInjector implements MembersInjector<ShareLinkHandler> {
  private final Provider<EventBusFacade> presenterProvider;

  @Override
  public void injectMembers(ShareLinkHandler instance) {
   inject(instance);
  }

  public ShareLinkHandlerMembersInjector(Provider<EventBusFacade> presenterProvider) {
    // The assert runs only with assertions enabled, so otherwise a null provider shows up only
    // when inject calls get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShareLinkHandler> create(
      Provider<EventBusFacade> presenterProvider) {
    return new ShareLinkHandlerMembersInjector(presenterProvider);
  }

  public void inject(ShareLinkHandler instance) {
    // A null instance is rejected before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = presenterProvider.get();
  }


}
