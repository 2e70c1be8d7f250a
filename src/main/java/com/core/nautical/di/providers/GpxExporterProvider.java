/*
 * Adapts ServiceModule.newGpxExporter to dagger's Factory interface, so the graph can obtain a
 * GpxExporter through get().
 */
package com.core.nautical.di.providers;

/**
 * Stateless factory shared as one INSTANCE. Each get() still calls newGpxExporter again.
 */
public final class GpxExporterProvider implements dagger.internal.Factory<com.core.nautical.gpx.export.GpxExporter> {
  /**
   * A null from newGpxExporter makes checkNotNull throw NullPointerException with this message
   * rather than returning it.
   */
  @Override
  public com.core.nautical.gpx.export.GpxExporter get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newGpxExporter(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final GpxExporterProvider INSTANCE = new GpxExporterProvider();

  public static dagger.internal.Factory<com.core.nautical.gpx.export.GpxExporter> create() {  return INSTANCE;  }
}
