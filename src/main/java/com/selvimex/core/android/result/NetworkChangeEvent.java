package com.selvimex.core.android.result;

/**
 * Event posted on the event bus; it carries no data.
 */
public class NetworkChangeEvent {
}
