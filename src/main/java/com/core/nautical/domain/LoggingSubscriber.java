/*
 * Subscriber base that ignores completion and logs errors under the tag given at construction.
 * Subclasses still supply onNext, and logInfo writes debug lines under the same tag.
 */
package com.core.nautical.domain;

import com.selvimex.core.android.util.log.DebugLog;

import rx.Subscriber;

public abstract class LoggingSubscriber<T> extends Subscriber<T>
{
    protected final String tag;

    public LoggingSubscriber(String tag)
    {
        this.tag = tag;
    }

    @Override
    public void onCompleted()
    {

    }

    @Override
    public void onError(Throwable e)
    {
        DebugLog.logError(tag, "Error", e);
    }

    protected void logInfo(String message)
    {
        DebugLog.logDebug(tag, message);
    }

    public String getTag()
    {
        return tag;
    }
}
