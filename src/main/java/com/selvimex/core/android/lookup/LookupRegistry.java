/*
 * Tracks the call state of each phone number, one CallStateHolder per number, so a later register
 * for the same number replaces its entry. Queries return false for unknown numbers, and answerCall
 * moves every incoming ringing entry into the incoming in-call state.
 */
package com.selvimex.core.android.lookup;

import com.selvimex.core.android.lookup.CallStateHolder.CallState;

import java.util.HashMap;

public class LookupRegistry {

	private HashMap<String, CallStateHolder> lookups = new HashMap<String, CallStateHolder>();
	
	public void register(String number, CallState state){		
		CallStateHolder stateHolder = new CallStateHolder(number);
		stateHolder.setState(state);
		lookups.put(number, stateHolder);
	}

	public int size(){
		return lookups.keySet().size();
	}
	
	public void clear(){
		lookups.clear();
	}
	
	public void answerCall(){
		for(CallStateHolder stateHolder : lookups.values()){
			if(stateHolder.isRinging()){
				// Outgoing ringing entries pass isRinging but are left unchanged here.
				if(CallState.INCOMING_RINGING.equals(stateHolder.getState())){
					stateHolder.setState(CallState.INCOMING_IN_CALL);
				}
			}
		}
	}

	public boolean isRinging(String number) {
		boolean isRinging = false;
		CallStateHolder localState = lookups.get(number);
		if(localState != null){
			// Only incoming ringing counts; outgoing ringing has its own query below.
			isRinging = CallState.INCOMING_RINGING.equals(localState.getState());
		}
		return isRinging;
	}

	public boolean hasActiveCall() {
		
		for(CallStateHolder stateholder : lookups.values()){
			// True for an in-call entry of either direction.
			if(stateholder.isInCall()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isOutgoingRinging(String number) {
		boolean isRinging = false;
		CallStateHolder localState = lookups.get(number);
		if(localState != null){ 
			isRinging = CallState.OUTGOING_RINGING.equals(localState.getState());
		}
		return isRinging;
	}
}
