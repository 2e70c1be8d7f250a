/*
 * Dagger factory for AuthRestClient: every get() calls ServiceModule.newLoginRestClient() and
 * throws if it returns null. The factory holds no state, so create() hands out the one shared
 * INSTANCE.
 */
package com.core.nautical.di.providers;

public final class LoginRestProvider implements dagger.internal.Factory<com.core.nautical.login.rest.AuthRestClient> {
  @Override
  public com.core.nautical.login.rest.AuthRestClient get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newLoginRestClient(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final LoginRestProvider INSTANCE = new LoginRestProvider();

  public static dagger.internal.Factory<com.core.nautical.login.rest.AuthRestClient> create() {  return INSTANCE;  }
}
