/*
 * Dagger factory that builds a ConnectionState from a LoginController through
 * ServiceModule.newConnectionState on every get(). A null result throws NullPointerException.
 */
package com.core.nautical.di.providers;

import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.login.LoginController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionStateProvider implements Factory<ConnectionState> {
  private final Provider<LoginController> loginProvider;

  /**
   * The assert runs only when assertions are enabled; otherwise a null provider fails at get().
   */
  public ConnectionStateProvider(Provider<LoginController> loginProvider) {
    assert loginProvider != null;
    this.loginProvider = loginProvider;
  }

  @Override
  public ConnectionState get() {
    // Hands out the ConnectionMonitor behind the ConnectionState type. The LoginController is
    // fetched from its provider on each call.
    return Preconditions.checkNotNull(ServiceModule.newConnectionState(loginProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; no instance is shared.
   */
  public static Factory<ConnectionState> create(Provider<LoginController> loginProvider) {
    return new ConnectionStateProvider(loginProvider);
  }
}
