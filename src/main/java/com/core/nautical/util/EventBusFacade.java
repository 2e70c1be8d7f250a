/*
 * Interface for registering subscribers, posting events and checking whether a subscriber is
 * registered on an event bus.
 */
package com.core.nautical.util;

import com.selvimex.core.android.result.EventSubscriber;

public interface EventBusFacade {
	void register(EventSubscriber subscriber);

	void post(Object event);

	void unregister(EventSubscriber subscriber);

	boolean isRegistered(EventSubscriber subscriber);
}
