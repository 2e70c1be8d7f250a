package com.core.nautical.di.providers;

import com.core.nautical.domain.request.TaskExecutor;

/**
 * Supplies the TaskExecutor, taken from ServiceModule.newTaskExecutor. It has no inputs, so it is
 * shared through INSTANCE.
 */
public final class TaskExecutorFactory implements dagger.internal.Factory<TaskExecutor> {
  private static final com.core.nautical.di.providers.TaskExecutorFactory INSTANCE = new TaskExecutorFactory();

  @Override
  public TaskExecutor get() {
    return provideTaskExecutor();
  }

  public TaskExecutor provideTaskExecutor() {
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TaskExecutor> create() {
    return INSTANCE;
  }
}
