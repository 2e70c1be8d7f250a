/*
 * Converts Contact objects to and from JSON with the shared Jackson ObjectMapper from
 * JsonMapperProvider, and reads a Contact from an Intent extra that holds that JSON. Jackson's
 * checked exceptions are logged and rethrown as RuntimeException with the cause attached, so
 * callers of toJson and fromJson handle no checked exceptions. The file also maps a contact's
 * search country to a country-name string resource and returns the launcher icon resource.
 */
package com.selvimex.core.android.contact;

import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.ContactBundleException;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.helpers.errors.ValidationException;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * This class will serialize and restore a Contact object
 * to and from json.
 * It will also determine what icon to use when displaying the app icon with the contact information.
 */
public class ContactUtils {

	private static String TAG = "CORE_CONTACT_UTILITIES";
	
	public static int getLauncherIconResource(){
		return R.drawable.launcher_icon;		
	}
	
	/**
	 * Returns the string resource of the country name for the contact's search country.
	 */
	public static int getCountryNameResource(Contact contact){
		// The comparison is case-sensitive: only lowercase "dk", "no" and "se" match, so "DK" or a
		// null country falls through to the unknown-country resource.
		String searchCountry= contact.getSearchCountry();
		
		if(searchCountry != null && searchCountry.equals("dk".toLowerCase())){
			return R.string.country_name_denmark;
		}else if(searchCountry != null && searchCountry.equals("no".toLowerCase())){			
			return R.string.country_name_norway;
		}else if(searchCountry != null && searchCountry.equals("se".toLowerCase())){	
			return  R.string.country_name_sweden;
		}		
		return R.string.country_name_unknown;
	}
	/**
	 * In Jackson, JsonGenerationException and JsonMappingException are subclasses of IOException,
	 * so they must be caught before it.
	 */
	public static String toJson(Contact maClass){
    	ObjectMapper mapper = JsonMapperProvider.getMapper();		
		String json =null;
		try {			
			json = mapper.writeValueAsString(maClass);				
		} catch (JsonGenerationException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"could not generate json string.",e);			
		} catch (JsonMappingException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"could not map Contact to json - jsonMappingException",e);	
		} catch (IOException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"IOException",e);			
		}
		return json;
    }
    
	public static Contact fromJson(String json){
		// The whole JSON text is written to the debug log before parsing.
		DebugLog.logDebug(TAG,"createFromJson " + json);
    	ObjectMapper mapper = JsonMapperProvider.getMapper();		
		Contact ci = null;
		try {			
			ci = mapper.readValue(json, Contact.class);				
		} catch (JsonParseException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"could not parse json string",e);			
		} catch (JsonMappingException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"could not map json string to CallerID - jsonMappingException",e);	
		} catch (IOException e) {
			DebugLog.logDebug(TAG,e.toString());
			throw new RuntimeException(TAG+"IOException",e);			
		}
		return ci;
      }

	/**
	 * A missing extra raises ContactBundleException, malformed JSON raises an unchecked
	 * RuntimeException from fromJson, and JSON that decodes to null, such as the literal null,
	 * raises ValidationException.
	 */
	public static Contact fromIntent(Intent intent) throws ContactBundleException, ValidationException {
		// The key must match the one the sending side used when it put the JSON into the Intent.
		String json =  intent.getStringExtra("com.selvimex.common.android.contact.model.Contact");
		
		if(json == null){
			throw new ContactBundleException("json string of contact is null");
		}
		
		Contact c = fromJson(json);
		
		if(c == null){
			throw new ValidationException("A null contact was created from the intent");
		}
		
		return c;
	}   
}
