package com.selvimex.mobile.log;

/**
 * Logging interface
 */
public interface Logger {

    /**
     * @return true if logger shall be used, false otherwise
     */
    boolean isEnabled();

    /**
     * @param tag logging tag
     * @param msg logging message
     */
    void log(String tag, String msg);
}
