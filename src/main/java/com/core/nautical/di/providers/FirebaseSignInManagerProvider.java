/*
 * Supplies a FirebaseSignInManager built by ServiceModule.newFirebaseSignInManager from a
 * FirebaseTokenRepository that is fetched anew from the stored provider on every get(); nothing is
 * cached between calls.
 */
package com.core.nautical.di.providers;

import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.firebase.rest.FirebaseTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseSignInManagerProvider implements Factory<FirebaseSignInManager> {
  private final Provider<FirebaseTokenRepository> firebaseRestBuilderProvider;

  public FirebaseSignInManagerProvider(Provider<FirebaseTokenRepository> firebaseRestBuilderProvider) {
    // Only checked with assertions enabled; otherwise a null provider is kept and fails later, at
    // get().
    assert firebaseRestBuilderProvider != null;
    this.firebaseRestBuilderProvider = firebaseRestBuilderProvider;
  }

  @Override
  public FirebaseSignInManager get() {
    // Throws a NullPointerException with the given message if newFirebaseSignInManager returns
    // null.
    return Preconditions.checkNotNull(ServiceModule.newFirebaseSignInManager(firebaseRestBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseSignInManager> create(Provider<FirebaseTokenRepository> firebaseRestBuilderProvider) {
    return new FirebaseSignInManagerProvider(firebaseRestBuilderProvider);
  }
}
