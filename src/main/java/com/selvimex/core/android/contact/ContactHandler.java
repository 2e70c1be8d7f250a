/*
 * Reads and writes the Android Contacts provider. hasContact uses the instance's Context to ask
 * the PhoneLookup filter URI whether any stored contact matches a number. saveNewContact is static
 * and uses its own Context argument. It checks the Contact, then queues a raw-contact insert
 * followed by name, phone, optional postal and email data rows that point back to that insert, and
 * submits them in one applyBatch call. It reports failure by returning false, and shows a Toast
 * only when required fields are missing.
 */
package com.selvimex.core.android.contact;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.widget.Toast;

import com.core.app.R;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.Email;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.ArrayList;

public class ContactHandler {
	
	private Context context;
	private static String TAG = "CORE_CONTACT_HANDLER";
	
	public ContactHandler (Context context){
		this.context = context;
	}
	

	  /**
	   * Checks if the contact associated with the specified phone number exists in the Contacts content provider.
	   *
	   * @param phoneNumber - the phone number to the contact in question
	   * @return true if the number exists in one of the contacts or false if not.
	   */
	public boolean hasContact(String phoneNumber) {
		
		DebugLog.logDebug(TAG,"ContactHandler: hasContact()");

		// Null numbers and numbers of one or two characters return false without querying the
		// provider.
		if(phoneNumber==null || phoneNumber.length() < 3){
			return false;
		}

		// Uri.encode keeps characters such as '+', '#' or spaces from breaking the path segment.
		final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		DebugLog.logDebug(TAG,"ContactHandler: hasContact() start.. ");

		final String[] projection = { PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER };

		Cursor phoneLookupCursor = context.getContentResolver().query(uri, projection, null, null, null); 

		// The cursor is closed after hasRows reads it, whatever the result.
		boolean flag = hasRows(phoneLookupCursor);
		
		if(phoneLookupCursor!=null)
			phoneLookupCursor.close();

		return flag;
	}
	
	/**
	 * Returns true only when the cursor is non-null and has at least one row; moveToFirst also
	 * positions the cursor on that row.
	 */
	private boolean hasRows(Cursor c) {
		return c == null ? false : c.moveToFirst();
	}
	
	  /**
	   * Saves the specified Contact information to the Contacts content provider.
	   *
	   * @param context - the Context
	   * @param con - the Contact to be persisted
	   * @param account - the Account the contact is to be saved to or null if saved to the default Account
	   */
	public static boolean saveNewContact(Context context, Contact con, Account account)
	  {
	      String name = null;
	      String type = null;
	      
	         
	      
		  // Name and default phone number are both required; a missing address or email list only
		  // drops those rows.
		  if(con != null && con.getName() != null && con.getDefaultPhoneNumber() != null){
		      // Check for personal contact vs. generic core created contact
		      if(account != null && !StringUtils.isEqual("com.selvimex.core.android.contact.DefaultAccount", account.type))
		      {
		          // Only a non-null account whose type is not the DefaultAccount type is copied;
		          // otherwise name and type stay null and the raw contact is inserted without an
		          // account.
		          name = account.name;
		          type = account.type;		          
		      }		      
		      
		      DebugLog.logDebug(TAG,"ContactHandler: saveNewContract() Started for contact:  "+con.getName());
		  
		      ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		  
		      int phoneNumberType = con.getPhoneNumberType();
		      
		      // ops is empty here, so the index is 0. Every later data row uses
		      // withValueBackReference to fill its RAW_CONTACT_ID with the id the first insert
		      // produces, so this insert must stay first in the list.
		      int rawContactInsertIndex = ops.size(); // cache index for back references.
		      ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
		              .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT)
		              .withValue(RawContacts.ACCOUNT_TYPE, type)
		              .withValue(RawContacts.ACCOUNT_NAME, name).build());
		      
		      // Name info.		      
		      ops.add(ContentProviderOperation
		              .newInsert(ContactsContract.Data.CONTENT_URI)
		              .withValueBackReference(StructuredName.RAW_CONTACT_ID,rawContactInsertIndex)
		              .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
		              .withValue(StructuredName.DISPLAY_NAME, con.getName())
		              .build());
		      
		      // Phone info. 
		      ops.add(ContentProviderOperation
		              .newInsert(ContactsContract.Data.CONTENT_URI)
		              .withValueBackReference(Phone.RAW_CONTACT_ID,rawContactInsertIndex)
		              .withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
		              .withValue(Phone.TYPE, phoneNumberType)
		              .withValue(Phone.NUMBER,con.getDefaultPhoneNumber())
		              .build());
		      
		      // Address info. 
		      if(con.getAddressFirstLine()!=null && con.getAddressFirstLine().length()>0){
		    	  
		    	  // 2 and 1 are StructuredPostal.TYPE_WORK and TYPE_HOME: a contact whose phone
		    	  // type is Phone.TYPE_WORK gets a work address, and any other type gets a home
		    	  // address.
		    	  int addressType = (phoneNumberType == Phone.TYPE_WORK) ? 2 : 1;
		    	  
			      // This row is added only when the first address line is non-empty; the second
			      // line is stored as REGION and may be null.
			      ops.add(ContentProviderOperation
			              .newInsert(ContactsContract.Data.CONTENT_URI)
			              .withValueBackReference(StructuredPostal.RAW_CONTACT_ID,rawContactInsertIndex)
			              .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
			              .withValue(StructuredPostal.TYPE, addressType)
			              .withValue(StructuredPostal.STREET,con.getAddressFirstLine())
			              .withValue(StructuredPostal.REGION,con.getAddressSecondLine())
			              .build());
		      }
		      
		      // Email info. 
		      Email [] emails = con.getEmail();
		      if(emails != null){		      
			      for(int i =0; i< emails.length; i++){
				      // StructuredPostal.RAW_CONTACT_ID is the same raw_contact_id column that
				      // every Data row has, so each email row still links to the new raw contact;
				      // one row is added per array element.
				      ops.add(ContentProviderOperation
				              .newInsert(ContactsContract.Data.CONTENT_URI)
				              .withValueBackReference(StructuredPostal.RAW_CONTACT_ID,rawContactInsertIndex)
				              .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				              .withValue(ContactsContract.CommonDataKinds.Email.DATA, emails[i].getAddress())
				              .build());  
			      }
		      }
		      // save to contact provider
		      try {
				// Every exception from the batch is logged and turned into false; no Toast is
				// shown on this path.
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		      } catch (RemoteException e) {
		    	  DebugLog.logError(TAG,"ContactHandler: saveNewContract() RemoteException:  "+e.getMessage());
		    	  return false;
			  } catch (OperationApplicationException e) {
				  DebugLog.logError(TAG,"ContactHandler: saveNewContract() OperationApplicationException:  "+e.getMessage());
				  return false;
			  } catch (Exception e){
			      DebugLog.logError(TAG,"ContactHandler: saveNewContract() Exception:  "+e.getMessage());
			      return false;
			  }
		      
		      DebugLog.logDebug(TAG,"ContactHandler: saveNewContract() Finished for contact:  "+con.getName());
	  	}else{
	  		
	  		// contact could not be saved. Show the reason. 
	  		StringBuilder errSB = new StringBuilder(context.getString(R.string.caller_id_save_dialogue_failure)+ ": ");
	  		
	  		// The checks run in order, so only the first missing item is named; for example, a
	  		// null name together with a null number reports only the unknown-name text.
	  		if(con == null){
	  			errSB.append(context.getString(R.string.generic_error));
	  		}else if(con.getName() == null){
	  			errSB.append(context.getString(R.string.unknown_name));
	  		}else if(con.getDefaultPhoneNumber() == null){
	  			errSB.append(context.getString(R.string.caller_id_unknown_phone_number));
	  		}
	  		
  			Toast.makeText(context, errSB.toString(), Toast.LENGTH_LONG).show();
  			
  			return false;
	  	}
	  
	  	// Reached only when the batch was applied without throwing.
	  	return true;
	  }

	 	      	 
}
