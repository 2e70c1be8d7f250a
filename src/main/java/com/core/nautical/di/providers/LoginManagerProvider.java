/*
 * Supplies a LoginManager made by ServiceModule.newLoginManager from the AuthRestClient that its
 * provider returns at each get().
 */
package com.core.nautical.di.providers;

import com.core.nautical.login.LoginManager;
import com.core.nautical.login.rest.AuthRestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginManagerProvider implements Factory<LoginManager> {
  private final Provider<AuthRestClient> loginRestProvider;

  public LoginManagerProvider(Provider<AuthRestClient> loginRestProvider) {
    // Only checked with assertions enabled; otherwise a null provider breaks the first get().
    assert loginRestProvider != null;
    this.loginRestProvider = loginRestProvider;
  }

  @Override
  public LoginManager get() {
    // A null LoginManager throws a NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceModule.newLoginManager(loginRestProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginManager> create(Provider<AuthRestClient> loginRestProvider) {
    return new LoginManagerProvider(loginRestProvider);
  }
}
