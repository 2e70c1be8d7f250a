package com.selvimex.core.android.util;

/**
 * Eventually the execution will take place on the main thread.
 *  
 *
 */
public interface MainThreadPoster {
    /**
     * Implementations run the runnable on the main thread, possibly later and not inline.
     */
    void post(Runnable catRunner);
}
