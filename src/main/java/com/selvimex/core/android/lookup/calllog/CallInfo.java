/*
 * Pairs a string with the wall-clock time, in milliseconds, when the object was created;
 * CallTypeIdentificationService stores call-state strings in it.
 */
package com.selvimex.core.android.lookup.calllog;

public class CallInfo {

    private String phoneNumber;
    private long timestamp;

    public CallInfo(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.timestamp = System.currentTimeMillis();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
