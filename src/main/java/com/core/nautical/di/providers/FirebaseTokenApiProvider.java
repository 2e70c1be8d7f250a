/*
 * Supplies a FirebaseTokenApi from ServiceModule.newFirebaseTokenApi, feeding it the LoginManager
 * that its provider yields at each get().
 */
package com.core.nautical.di.providers;

import com.core.nautical.firebase.rest.FirebaseTokenApi;
import com.core.nautical.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseTokenApiProvider implements Factory<FirebaseTokenApi> {
  private final Provider<LoginManager> loginProvider;

  public FirebaseTokenApiProvider(Provider<LoginManager> loginProvider) {
    // Active only when assertions are enabled, so otherwise a null provider goes unnoticed until
    // get().
    assert loginProvider != null;
    this.loginProvider = loginProvider;
  }

  @Override
  public FirebaseTokenApi get() {
    // A null FirebaseTokenApi throws a NullPointerException here.
    return Preconditions.checkNotNull(ServiceModule.newFirebaseTokenApi(loginProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseTokenApi> create(Provider<LoginManager> loginProvider) {
    return new FirebaseTokenApiProvider(loginProvider);
  }
}
