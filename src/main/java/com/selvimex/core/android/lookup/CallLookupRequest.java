package com.selvimex.core.android.lookup;

import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;

/**
 * Holds the phone number and the origin of the call.
 */
public class CallLookupRequest {

    /**
     * Possible origin
     */
    public enum CallOrigin {INCOMING, OUTGOING, NOTIFICATION, SMS}

    private final PhoneNumberCleaner request;
    /**
     * origin must be non-null, because each is* method calls equals on it. For a non-null origin,
     * exactly one of them is true.
     */
    private final CallOrigin origin;

    /**
     * Constructor
     *
     * @param origin  One of the CallOrigin values
     */
    public CallLookupRequest(PhoneNumberCleaner request, CallOrigin origin) {
        this.request = request;
        this.origin = origin;
    }

    /**
     * Gets the request parsed into a PhoneNumberCleaner instance
     *
     * @return the request
     */
    public PhoneNumberCleaner getRequest() {
        return request;
    }

    /**
     * @return true if the call is incoming
     */
    public boolean isIncoming() {
        return origin.equals(CallOrigin.INCOMING);
    }

    /**
     * @return true if the call is outgoing
     */
    public boolean isOutgoing() {
        return origin.equals(CallOrigin.OUTGOING);
    }

    public boolean isNotification() {
        return origin.equals(CallOrigin.NOTIFICATION);
    }

    public boolean isSms() {
        return origin.equals(CallOrigin.SMS);
    }
}
