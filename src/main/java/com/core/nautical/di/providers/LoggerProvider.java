package com.core.nautical.di.providers;

/**
 * The Logger binding comes from ServiceModule.newLogger. The factory holds no state and is
 * shared as INSTANCE.
 */
public final class LoggerProvider implements dagger.internal.Factory<com.core.nautical.util.Logger> {
  @Override
  public com.core.nautical.util.Logger get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newLogger(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final LoggerProvider INSTANCE = new LoggerProvider();

  public static dagger.internal.Factory<com.core.nautical.util.Logger> create() {  return INSTANCE;  }
}
