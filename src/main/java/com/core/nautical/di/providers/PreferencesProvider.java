/*
 * Dagger factory for NauticalPreferences: each get() calls ServiceModule.newPreferences() and
 * throws on a null result. Because the factory is stateless, create() always returns the single
 * INSTANCE.
 */
package com.core.nautical.di.providers;

public final class PreferencesProvider implements dagger.internal.Factory<com.core.nautical.preferences.NauticalPreferences> {
  @Override
  public com.core.nautical.preferences.NauticalPreferences get() {
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newPreferences(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final PreferencesProvider INSTANCE = new PreferencesProvider();

  public static dagger.internal.Factory<com.core.nautical.preferences.NauticalPreferences> create() {  return INSTANCE;  }
}
