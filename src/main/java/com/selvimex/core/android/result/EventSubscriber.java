package com.selvimex.core.android.result;

/**
 * Base of the event bus subscribers: subclasses declare their @Subscribe methods and are registered on
 * {@link com.selvimex.core.android.CoreApplication#getEventBus()}.
 */
public class EventSubscriber {
}
