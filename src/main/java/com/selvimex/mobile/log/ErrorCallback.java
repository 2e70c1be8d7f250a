package com.selvimex.mobile.log;

/**
 * Receives exceptions that the caller caught and handled instead of rethrowing.
 */
public interface ErrorCallback {
    /**
     * invoked when error occurs
     * @param e Exception thrown (NumberFormatException for example)
     */
    void onError(Exception e);
}
