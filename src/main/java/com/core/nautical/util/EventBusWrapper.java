/*
 * Implements EventBusFacade by passing each call to the app-wide bus from
 * CoreApplication.getEventBus(), which is fetched again on every call rather than kept in a field.
 */
package com.core.nautical.util;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;

public class EventBusWrapper implements EventBusFacade {

	@Override
	public void post(Object event) {
		CoreApplication.getEventBus().post(event);
	}

	@Override
	public void register(EventSubscriber subscriber) {
		CoreApplication.getEventBus().register(subscriber);
	}

	@Override
	public void unregister(EventSubscriber subscriber) {
		CoreApplication.getEventBus().unregister(subscriber);
	}

	@Override
	public boolean isRegistered(EventSubscriber subscriber) {
		return CoreApplication.getEventBus().isRegistered(subscriber);
	}
}
