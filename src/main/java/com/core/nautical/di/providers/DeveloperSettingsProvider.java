/*
 * Supplies DeveloperSettings from ServiceModule.newDeveloperSettings and throws a
 * NullPointerException if that returns null.
 */
package com.core.nautical.di.providers;

import com.selvimex.core.android.launcher.settings.DeveloperSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeveloperSettingsProvider implements Factory<DeveloperSettings> {
  /**
   * The factory has no state, so create() hands this one instance to every caller; each get()
   * still calls newDeveloperSettings again.
   */
  private static final DeveloperSettingsProvider INSTANCE = new DeveloperSettingsProvider();

  @Override
  public DeveloperSettings get() {
    return Preconditions.checkNotNull(ServiceModule.newDeveloperSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeveloperSettings> create() {
    return INSTANCE;
  }
}
