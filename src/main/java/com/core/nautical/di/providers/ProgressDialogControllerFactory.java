/*
 * Supplies a ProgressDialogController with no dependencies; create() hands out one shared factory,
 * and get() delegates to provideProgressDialogController.
 */
package com.core.nautical.di.providers;

import com.core.nautical.dialog.progress.ProgressDialogController;

public final class ProgressDialogControllerFactory implements dagger.internal.Factory<ProgressDialogController> {
  /**
   * The factory has no fields, so a single instance can serve every caller of create().
   */
  private static final com.core.nautical.di.providers.ProgressDialogControllerFactory INSTANCE = new ProgressDialogControllerFactory();

  @Override
  public ProgressDialogController get() {
    return provideProgressDialogController();
  }

  /**
   * A null controller throws a NullPointerException with the message below.
   */
  public ProgressDialogController provideProgressDialogController() {
    // The ProgressDialogController comes from ServiceModule.newProgressDialogController, and nothing is
    // cached here.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newProgressDialogController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ProgressDialogController> create() {
    return INSTANCE;
  }
}
