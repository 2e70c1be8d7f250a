/*
 * Supplies a FirebaseTokenRepository by calling ServiceModule.newFirebaseTokenRepository with the
 * FirebaseTokenApi that its one provider returns; each get() repeats both steps and stores
 * nothing.
 */
package com.core.nautical.di.providers;

import com.core.nautical.firebase.rest.FirebaseTokenApi;
import com.core.nautical.firebase.rest.FirebaseTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseTokenRepositoryProvider implements Factory<FirebaseTokenRepository> {
  private final Provider<FirebaseTokenApi> firebaseRestAuthProvider;

  public FirebaseTokenRepositoryProvider(Provider<FirebaseTokenApi> firebaseRestAuthProvider) {
    // Evaluated only with assertions enabled; without them a null provider is kept and breaks the
    // first get().
    assert firebaseRestAuthProvider != null;
    this.firebaseRestAuthProvider = firebaseRestAuthProvider;
  }

  @Override
  public FirebaseTokenRepository get() {
    // A null from newFirebaseTokenRepository becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ServiceModule.newFirebaseTokenRepository(firebaseRestAuthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseTokenRepository> create(Provider<FirebaseTokenApi> firebaseRestAuthProvider) {
    return new FirebaseTokenRepositoryProvider(firebaseRestAuthProvider);
  }
}
