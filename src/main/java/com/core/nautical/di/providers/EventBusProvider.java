/*
 * Supplies an EventBusFacade by delegating to ServiceModule.newEventBus through one shared factory
 * instance; get() throws NullPointerException if that method returns null.
 */
package com.core.nautical.di.providers;

import com.core.nautical.util.EventBusFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventBusProvider implements Factory<EventBusFacade> {
  private static final EventBusProvider INSTANCE = new EventBusProvider();

  @Override
  public EventBusFacade get() {
    return Preconditions.checkNotNull(ServiceModule.newEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBusFacade> create() {
    return INSTANCE;
  }
}
