package com.selvimex.core.android.lookup;

/**
 * Wrapper class to hold information about the call state.
 */
public class CallStateHolder {

    /**
     * Possible states
     */
    public static enum CallState {
        IDLE, INCOMING_RINGING, INCOMING_IN_CALL, INCOMING_HANGUP, OUTGOING_RINGING, OUTGOING_IN_CALL, OUTGOING_HANGUP, INCOMING_SMS
    }

    //Data states the CallState and the number of the call
    private CallState state;
    /**
     * state stays null until setState is called. Callers must set it before isRinging or isInCall.
     */
    private String number;

    /**
     * Constructor
     */
    public CallStateHolder(String number) {
        this.number = number;
    }

    /**
     * Returns the state of the call.
     *
     * @return CallState
     */
    public CallState getState() {
        return state;
    }

    /**
     * Sets the state of the call
     */
    public void setState(CallState state) {
        this.state = state;
    }

    /**
     * Determines if the call is ringing
     *
     * @return true if the call is ringing, false if it is not.
     */
    public boolean isRinging() {
        // Ringing covers both directions. IDLE, both HANGUP states and INCOMING_SMS count as
        // neither ringing nor in call.
        return state.equals(CallState.INCOMING_RINGING) || state.equals(CallState.OUTGOING_RINGING);
    }

    /**
     * Determines if a call is in call
     *
     * @return true if in call, false if not
     */
    public boolean isInCall() {
        return state.equals(CallState.INCOMING_IN_CALL) || state.equals(CallState.OUTGOING_IN_CALL);
    }
}
