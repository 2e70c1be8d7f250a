/*
 * Dagger factory that builds a new ShareLinkHandler on each get. It runs the handler through the
 * members injector, so view is set before the handler is returned.
 */
package com.core.nautical.firebase.share;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareLinkHandlerProvider implements Factory<ShareLinkHandler> {
  private final MembersInjector<ShareLinkHandler> handlerProvider;

  @Override
  public ShareLinkHandler get() {
      return createHandler();
  }

  public ShareLinkHandlerProvider(MembersInjector<ShareLinkHandler> handlerProvider) {
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  public ShareLinkHandler createHandler() {
    // MembersInjectors.injectMembers injects into the given object and returns that same object.
    return MembersInjectors.injectMembers(handlerProvider, new ShareLinkHandler());
  }

  public static Factory<ShareLinkHandler> create(
      MembersInjector<ShareLinkHandler> handlerProvider) {
    return new ShareLinkHandlerProvider(handlerProvider);
  }
}
