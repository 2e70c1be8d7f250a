/*
 * Copies search-result data from a PersonGUIWrapper, Person or Company onto an existing Contact.
 * Each getter that throws MissingAPIPropertyException is caught, so the matching Contact field
 * keeps whatever value it had and filling moves on to the next property. The Person and Company
 * variants wrap their single location in a one-element array and always pass the given phone
 * collection to setPhone. The wrapper variant takes all of the wrapper's locations and sets no
 * phone collection. populateFromWrapperDefault is the wrapper variant with the default number
 * turned on.
 */
package com.selvimex.core.android.contact;

import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;

import java.util.Collection;

public class ContactFiller {

	
	/**
	 * Fills id, name, address and locations from the wrapper, and fills the default number only
	 * when populateDefaultPhoneNumber is true.
	 */
	public static void populateFromWrapper(final Contact contact, final PersonGUIWrapper wrapper, final boolean populateDefaultPhoneNumber) {
		try {
			contact.setId(wrapper.getId());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			contact.setName(wrapper.getName());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		// Both address lines share one try: if getStreetName throws, neither line is set; if only
		// getPostcodeAndArea throws, the first line is already set and the second is not.
		try {
			contact.setAddressFirstLine(wrapper.getStreetName());
			contact.setAddressSecondLine(wrapper.getPostcodeAndArea());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			// The wrapper's location collection becomes an array of the same size, so an empty
			// collection sets an empty array.
			contact.setLocations(wrapper.getLocations().toArray(new LookupLocation[0]));
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		if (populateDefaultPhoneNumber) {
			try {
				contact.setDefaultPhoneNumber(wrapper.getPrimaryTelephoneNumberFromFeature());
			} catch (MissingAPIPropertyException e) {
				// Ignore.
			}
		}
	}

	public static void populateFromPerson(final Contact contact, final Person person, final Collection<PhoneNumber> phoneNumbers, final boolean populateDefaultPhoneNumber) {
		try {
			contact.setId(person.getId());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			contact.setName(person.getName());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			contact.setAddressFirstLine(person.getStreetName());
			contact.setAddressSecondLine(person.getPostcodeAndArea());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			// A fresh LookupLocation is built on each call; if getLocation throws, the Contact's
			// locations stay unchanged.
			LookupLocation lookupLocation = new LookupLocation();
			lookupLocation.set(person.getLocation());
			contact.setLocations(new LookupLocation[] { lookupLocation });
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try {
			if (populateDefaultPhoneNumber) {
				contact.setDefaultPhoneNumber(person.getPrimaryTelephoneNumber());
			}
		} catch (MissingAPIPropertyException e) {
			// ignore
		}
		// This runs outside any try, so whatever collection is passed, null included, goes to
		// setPhone.
		contact.setPhone(phoneNumbers);
	}



	public static void populateFromWrapperDefault(final Contact contact, final PersonGUIWrapper wrapper) {
		populateFromWrapper(contact, wrapper, true);
	}
	
	
	public static void populateFromCompany(Contact contact,
			Company company,
			Collection<PhoneNumber> phoneNumbers,
			boolean populateDefaultPhoneNumber) {
		// set contact identifier
		try{
			contact.setId(company.getId());
		}
		catch(MissingAPIPropertyException e){ }
		// set company information 
		try {			
			// The name is taken from getCompanyInfoAsString rather than from a plain name getter.
			contact.setName(company.getCompanyInfoAsString());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		//set address information 
		try {
			contact.setAddressFirstLine(company.getStreetName());			
			contact.setAddressSecondLine(company.getPostcodeAndArea());
		} catch (MissingAPIPropertyException e) {
			// Property missing; not populated.
		}
		try { 
			LookupLocation lookupLocation = new LookupLocation();
			lookupLocation.set(company.getLocation());
			contact.setLocations(new LookupLocation[] { lookupLocation });
		} catch (MissingAPIPropertyException e) {			
			// Property missing; not populated.
		}
		//set phone information		
		try {					       		
			if(populateDefaultPhoneNumber) {				
				contact.setDefaultPhoneNumber(company.getPrimaryTelephoneNumber());
			}			
		} catch (MissingAPIPropertyException e) {            
			// Property missing; not populated.
		}
		contact.setPhone(phoneNumbers);
	}
}
