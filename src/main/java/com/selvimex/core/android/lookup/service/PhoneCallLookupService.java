/*
 * Runs caller lookups for phone-state intents. handleIntent reads boolean extras to tell hangup,
 * ringing, answer and dial-out apart, and queues ringing or dial-out numbers through lookupNumber
 * with their call direction. onLookupsFinished pops queued requests one at a time, registers each
 * number in phoneStateTracker with a call state that matches its origin, and starts the lookup
 * task. When a lookup succeeds, onLookupSucceeded reads the tracker to choose between a full popup
 * and a notification. Hangup clears the tracker and stops the service, while answering dismisses
 * the view and marks the call answered.
 */
package com.selvimex.core.android.lookup.service;

import android.content.Intent;

import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.CallLookupRequest;
import com.selvimex.core.android.lookup.CallStateHolder;
import com.selvimex.core.android.lookup.ContactLookupException;
import com.selvimex.core.android.lookup.CountryCodes;
import com.selvimex.core.android.lookup.LookupRegistry;
import com.selvimex.core.android.lookup.XiLookupTask;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.util.log.DebugLog;

public class PhoneCallLookupService extends LookupService {

    /**
     * Maps international numbers to their call state. It is created lazily in getNetworkManager
     * and shared by the queue, success, hangup and answer paths.
     */
    private LookupRegistry phoneStateTracker;
    /**
     * True when the previous intent carried the ringing extra; it lets a ring sequence start only
     * one lookup.
     */
    private boolean previouslyRinging = false;

    /**
     * Makes sure the tracker exists on every start command before the base class handles that
     * command; later starts reuse the same instance.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        getNetworkManager();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The hangup check comes first and ignores preferences, so an idle intent always ends the
     * session. Ringing and answer need incoming lookup switched on, and dial-out needs outgoing
     * lookup.
     */
    @Override
    protected void handleIntent(Intent intent) {
        LookupPreferences preferences = new LookupPreferences(getApplicationContext());
        DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService: handleIntent()");

        if (intent.getBooleanExtra("com.selvimex.common.android.lookup.PhoneStateIdle", false)) {
            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "onStartCommand() PHONE_STATE_HANGUP");
            getSettings();
        } else if (preferences.isIncomingCallLookupActive() && intent.getBooleanExtra("com.selvimex.common.android.lookup.PhoneRinging", false)) {
            // Repeated ringing intents for one call are skipped. For the sequence ringing,
            // ringing, idle, ringing, lookups start on the first and fourth intents only.
            if (!previouslyRinging) {
                DebugLog.logDebug("CORE_LOOKUP_SERVICE", "onStartCommand() PHONE_STATE_RINGING");
                lookupNumber(intent.getStringExtra("com.selvimex.common.android.lookup.PhoneNumber"), CallLookupRequest.CallOrigin.INCOMING);
            } else {
                DebugLog.logDebug("CORE_LOOKUP_SERVICE",
                    "onStartCommand() PHONE_STATE_RINGING - second ringing intent received and ignored");
            }
        } else if (preferences.isIncomingCallLookupActive() && intent.getBooleanExtra("com.selvimex.common.android.lookup.CallAnswered", false)) {
            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "onStartCommand() CALL_ANSWERED");
            cancelAllCallbacks();
        } else if (preferences.isOutgoingCallLookupActive() && intent.getBooleanExtra("com.selvimex.common.android.lookup.DialingOut", false)) {
            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "onStartCommand() PHONE_STATE_DIALING_OUT");
            lookupNumber(intent.getStringExtra("com.selvimex.common.android.lookup.PhoneNumber"), CallLookupRequest.CallOrigin.OUTGOING);
        }

        // Updated after every intent, so any intent without the ringing extra resets it and lets
        // the next ringing intent start a lookup.
        previouslyRinging = intent.getBooleanExtra("com.selvimex.common.android.lookup.PhoneRinging", false);
    }
    
    /**
     * Starts at most one lookup per call, and only when the queue holds a request, a task exists
     * and that task is idle.
     */
    @Override
    protected void onLookupsFinished(){
    	DebugLog.logDebug("CORE_LOOKUP_SERVICE", "doNextLookupNumber");
    	if (!pendingLookups.isEmpty() && lookupTask != null && !lookupTask.isLookupInProgress()) {
    		CallLookupRequest request = pendingLookups.pop();
            PhoneNumberCleaner phoneNumber = request.getRequest();
            try {
    			// An unsupported country throws here. The request is then dropped before
    			// registration, and the next queued request is tried.
    			CountryCodes.checkSupportedCountry(phoneNumber.getCountryName());
    			// onLookupSucceeded later checks the state registered here. Notification requests
    			// are registered as IDLE and SMS requests as INCOMING_SMS, and neither state leads
    			// to a popup there.
    			if(request.isIncoming())
    				phoneStateTracker.register(phoneNumber.getInternationalNumber(), CallStateHolder.CallState.INCOMING_RINGING);
    			else if (request.isOutgoing())
                    phoneStateTracker.register(phoneNumber.getInternationalNumber(), CallStateHolder.CallState.OUTGOING_RINGING);
    			else if (request.isNotification())
                    phoneStateTracker.register(phoneNumber.getInternationalNumber(), CallStateHolder.CallState.IDLE);
    			else if (request.isSms())
    				phoneStateTracker.register(phoneNumber.getInternationalNumber(), CallStateHolder.CallState.INCOMING_SMS);
    			
    			// The contact handed to the task starts with only the international number set.
    			Contact contactToLookup = new Contact();
    			contactToLookup.setDefaultPhoneNumber(request.getRequest().getInternationalNumber());
    			
                DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService looking up number "+phoneNumber.getInternationalNumber());
                this.lookupTask.lookup(contactToLookup, phoneNumber, this);
    		} catch (PhoneException e) {
    			DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService: request dropped: " + e);
    			// Recursion moves on to the next queued request, so each dropped request adds one
    			// stack frame.
    			onLookupsFinished();
    		} catch (ContactLookupException e) {
    			DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService: request dropped: " + e);
    			onLookupsFinished();
    		}
    	}
    }

    /**
     * Counts every successful lookup, then shows the result according to the state registered for
     * that number. A number in neither ringing state gets nothing beyond the count.
     */
    @Override
    protected void onLookupSucceeded(XiLookupTask lookupTask) {
        DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService: handleSuccessfullLookup()");

        String serializedPhoneNumber = lookupTask.getRequest().getInternationalNumber();
        this.preferences.incrementLookupCount();

        if (phoneStateTracker.isRinging(serializedPhoneNumber)) {
            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "LookupService: handleSuccessfullLookup(): " + serializedPhoneNumber + " is ringing IN.");
            // While another call is active, only a notification is shown. Otherwise the view
            // starts rotation and the caller ID popup is started with the contact.
            if (phoneStateTracker.hasActiveCall()) {
                DebugLog
                        .logDebug("CORE_LOOKUP_SERVICE", "PhoneStateManager: onLookupComplete(): currently in call. "+
                        		"Will only display notification for incoming call " + serializedPhoneNumber);
                this.lookupView.notifyContact(lookupTask.getContact());
            } else {
            	lookupView.startRotation(lookupTask.getContact());
                DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneStateManager: onLookupComplete(): not currently in call");
                CallerIDPopupService.startWithContact(lookupTask.getContact(), PhoneCallLookupService.this);
            }
        } else if (phoneStateTracker.isOutgoingRinging(serializedPhoneNumber)) {
            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "LookupService: handleSuccessfullLookup(): " + serializedPhoneNumber + " is calling OUT.");
            this.lookupView.notifyContact(lookupTask.getContact());
        }
    }

    @Override
    protected void onLookupFailed(XiLookupTask lookupTask) {
        DebugLog.logDebug("CORE_LOOKUP_SERVICE", "PhoneCallLookupService: handleFailedLookup()");
    }

    /**
     * Creates the tracker only once, so later calls keep its existing entries.
     */
    private void getNetworkManager() {
        if (phoneStateTracker == null) {
            phoneStateTracker = new LookupRegistry();
        }
    }

    /**
     * Handles the hangup intent: starts the popup service, dismisses the lookup view, empties the
     * tracker when it has entries and stops the service.
     */
    private void getSettings() {
        DebugLog.logDebug("CORE_LOOKUP_SERVICE", "handlePhoneHangup");
        CallerIDPopupService.startPopup(this);
        int previousSize = this.phoneStateTracker.size();
        this.lookupView.dismiss();

        if (previousSize > 0) {
            this.phoneStateTracker.clear();
        }
        
        // Runs after every hangup, even when lookups are still queued.
        stopSelf();
    }

    /**
     * Handles an answered call: starts the popup service, dismisses the lookup view and tells the
     * tracker that the call was answered.
     */
    private void cancelAllCallbacks() {
        DebugLog.logDebug("CORE_LOOKUP_SERVICE", "handleCallAnswered");
        CallerIDPopupService.startPopup(this);
        this.lookupView.dismiss();
        this.phoneStateTracker.answerCall();
    }
    
    @Override
    protected boolean isLookupAllowed(){
    	// Allowed if either call direction is enabled. Each intent is then checked against its own
    	// direction preference in handleIntent.
    	return super.isLookupAllowed() && (preferences.isIncomingCallLookupActive() || preferences.isOutgoingCallLookupActive());
    }
}
