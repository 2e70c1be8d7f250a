/*
 * Adapts a plain success and failure callback to Rx. Each call to createSubscriber builds a new
 * LoggingSubscriber that forwards every item to onSuccess and any error to onFailure.
 */
package com.core.nautical.domain;

public abstract class RestCallback<T>
{
    private String tag;

    public RestCallback(String tag)
    {
        this.tag = tag;
    }

    public abstract void onSuccess(T data);

    public void onFailure(Throwable throwable)
    {

    }

    public LoggingSubscriber<T> createSubscriber()
    {
        return new LoggingSubscriber<T>(tag) {
            @Override
            public void onNext(T data) {
                onSuccess(data);
            }

            // Because this overrides onError, errors go to onFailure instead of the tag log, and
            // onFailure does nothing by default.
            @Override
            public void onError(Throwable e) {
                onFailure(e);
            }
        };
    }
}
