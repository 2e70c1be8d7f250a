/*
 * Runs caller lookups for received SMS messages. handleIntent queues the sender number with SMS
 * origin, and onLookupsFinished starts one queued lookup at a time. Each success increments the
 * lookup count and shows an SMS notification. The service stops itself whenever onLookupsFinished
 * cannot start a lookup.
 */
package com.selvimex.core.android.lookup.service;

import android.content.Intent;

import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.CallLookupRequest;
import com.selvimex.core.android.lookup.ContactLookupException;
import com.selvimex.core.android.lookup.CountryCodes;
import com.selvimex.core.android.lookup.XiLookupTask;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.util.log.DebugLog;

public class SmsLookupService extends LookupService{
	

	@Override
	protected void onLookupsFinished() {
		 // Pops a request only when a task exists and is idle. In every other case, including an
		 // empty queue or a lookup still running, the else branch stops the service.
		 if (!pendingLookups.isEmpty() && lookupTask != null && !lookupTask.isLookupInProgress()) {
			 CallLookupRequest request = pendingLookups.pop();
             PhoneNumberCleaner phoneNumber = request.getRequest();
             try {
     			CountryCodes.checkSupportedCountry(phoneNumber.getCountryName());
     			
     			Contact contactToLookup = new Contact();
     			contactToLookup.setDefaultPhoneNumber(request.getRequest().getInternationalNumber());
     			
                // Unlike the phone service, no call state is registered before the lookup starts.
                this.lookupTask.lookup(contactToLookup, phoneNumber, this);
     		} catch (PhoneException e) {
     			// A request whose country is unsupported, or whose lookup cannot be set up, is
     			// dropped, and recursion tries the next one.
     			onLookupsFinished();
     		} 
     		  catch (ContactLookupException e) {
             	onLookupsFinished();
             }
		 }
		 else
			 stopSelf();
	}

	@Override
	protected void onLookupFailed(XiLookupTask lookupTask) {}

	@Override
	protected void onLookupSucceeded(XiLookupTask xiLookupTask) {
		this.preferences.incrementLookupCount();
		lookupView.notifySmsContact(xiLookupTask.getContact());
	}

	/**
	 * Only intents with the received-SMS extra are handled. The phone number extra can be null
	 * when no sender number could be parsed.
	 */
	@Override
	protected void handleIntent(Intent intent) {
		 if (intent.getBooleanExtra("com.selvimex.common.android.lookup.ReceivedSMS", false)) {
	            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "onStartCommand() com.selvimex.common.android.lookup.ReceivedSMS");
	            String phoneNumber = intent.getStringExtra("com.selvimex.common.android.lookup.PhoneNumber");
	            
	            this.lookupNumber(phoneNumber, CallLookupRequest.CallOrigin.SMS);
	            DebugLog.logDebug("CORE_LOOKUP_SERVICE", "SMS lookup with phone number: " + phoneNumber);
	        }
		
	}
	
	@Override
    protected boolean isLookupAllowed(){
    	// Adds the SMS lookup preference to the base class conditions.
    	return super.isLookupAllowed() && preferences.isSmsLookupActive() ;
    }

}
