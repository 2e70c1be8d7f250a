package com.core.nautical.di.providers;

/**
 * The Logger binding comes from ServiceModule.newJsonParser. The factory holds no state and is
 * shared as INSTANCE.
 */
public final class ConfigProvider2 implements dagger.internal.Factory<com.core.nautical.util.Logger> {
  @Override
  public com.core.nautical.util.Logger get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newJsonParser(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final ConfigProvider2 INSTANCE = new ConfigProvider2();

  public static dagger.internal.Factory<com.core.nautical.util.Logger> create() {  return INSTANCE;  }
}
