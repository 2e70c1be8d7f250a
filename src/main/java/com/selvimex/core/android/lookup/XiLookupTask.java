package com.selvimex.core.android.lookup;

import android.content.Context;

import com.core.resources.R;
import com.selvimex.core.android.contact.ContactFiller;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIAPILookupImplementation;
import com.selvimex.core.android.searchapi.xi.XIApiParserMobileFull;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.url.XIUrlParser;
import com.selvimex.core.android.searchapi.xi.wrapper.CompanyModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.PersonModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.PhoneNumberModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.XISearchResultWrapper;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.settings.model.Settings;

import java.util.ArrayList;

/**
 * XiLookupTask represents a XiLookup to do
 * 
 * The caller of the class has to give a LookupListener for
 * when the lookup is done.
 */
public class XiLookupTask implements APILookupCallbackInterface {

	/**
	 * Interface for when the lookup has finished.
	 *
	 */
	public interface LookupListener {
		public void onLookupFinished(XiLookupTask task);
	}
	
	private XIAPILookupImplementation lookupImpl;
	private LookupListener listener;
	private PhoneNumberCleaner request;
	private Contact contact;
	private String displayType;
	private String selvimexId;
	private String appCode;
	private Settings settings;

	/**
	 * Create new XiLookupTask for a specific end device.
	 * 
	 * @param manager
	 * 						CommunicationManager instance for the device that does the lookup
	 * @param context
	 * 						Current context
	 * @param settings
	 * 						Settings related to this end device
	 */
	public XiLookupTask(CommunicationManager manager, Context context, Settings settings){
		// The constructor fixes a first-phase lookup with the mobile full parser and a count of 1.
		// Only the search term and country change per lookup.
		this.settings = settings;
		// appCode starts as the app's resource value and is overwritten by resolveCountry on every
		// lookup.
		this.appCode = context.getString(R.string.appCode);
		XIUrlParser parser = new XIUrlParser(this.settings, appCode,true);
		this.lookupImpl = new XIAPILookupImplementation(manager, this);
		this.lookupImpl.setPhaseValue(SearchParameters.SearchPhase.FIRST);
		this.lookupImpl.setAPIParser(new XIApiParserMobileFull());
		this.lookupImpl.setURLParser(parser);
		// The relevance level comes from the XI mobile full settings, so those settings must be
		// present.
		this.lookupImpl.setRelevanceLevel(this.settings.getXIMobileFull().getParameterValues().getPhoneNumberRelevance());
		this.lookupImpl.setCount(1);
	}

	/**
	 * Lookup.
	 * 
	 * Validates input data, prepares the contact and starts the
	 * lookup through Xi
	 * When the lookup is done the parent will be called.
	 * 
	 * @param contact
	 * 						The contact/caller
	 * @param request
	 * 						The phone number to do the lookup for.
	 * @param completeListener
	 * 						Listener to tell the parent when the lookup is done.
	 */
	public void lookup(Contact contact, PhoneNumberCleaner request, LookupListener completeListener) 
	throws PhoneException, ContactLookupException {
		// Verify data from input
		this.request = request;
		this.listener = completeListener;
		this.contact = contact;
		
		// Request, listener and contact are stored before this check. An unsupported country
		// throws ContactLookupException and no lookup is sent.
		CountryCodes.checkSupportedCountry(this.request.getCountryName());
		lookupImpl.setSearchTerm(this.request.getNationalNumber());
		// After this line, getAppCode returns the country used by the latest lookup.
		appCode = this.resolveCountry();
		lookupImpl.setCountry(appCode);	
		this.contact.setSearchCountry(request.getCountryName());
		// The result arrives later through lookupComplete.
		lookupImpl.lookup();
	}
	
	/**
	 * Called when the lookup is done.
	 */
	@Override
	public void lookupComplete(BaseAPILookup lookup) {
		// The listener is called on every completion: success, failure or an invalid result.
		if(lookupImpl.isSuccessful()){
			SearchResultModel foundXi = lookupImpl.getResponse();
			try{
				parseResponse(foundXi);
				// Only the first listing is read, which matches the count of 1 set in the
				// constructor.
				Feature feature = (Feature) foundXi.getListing(0);
				ArrayList<PhoneNumber> phoneNumberList = new ArrayList<PhoneNumber>();
				try{
					phoneNumberList.addAll(
							PhoneNumberModelFactory.getAllPhoneNumbersFromFeature(feature));
				}catch(MissingAPIPropertyException missingPhoneEx){}
				// displayType is only ever set to "person" or "company" by parseResponse. Any
				// other value leaves the contact unfilled.
				if(displayType == "person"){
					Person person = PersonModelFactory.createPersonFromXIFeature(feature);
					ContactFiller.populateFromPerson(contact, person, phoneNumberList,false);
				}else if(displayType == "company"){
					Company company = CompanyModelFactory.createCompanyFromXIFeature(feature);
					ContactFiller.populateFromCompany(contact, company, phoneNumberList, false);
				}
			}catch(XIInvalidSearchResultException e){}		
		}
		listener.onLookupFinished(this);
	}
	
	/**
	 * Resolves the lookup country.
	 * Uses the app code when the number has the app's own prefix,
	 * otherwise the country of the number.
	 */
	private String resolveCountry() throws PhoneException{
		String prefix = request.getCountryPrefix();
		String country;
		
		// A number with the app's own prefix is looked up under the app code. Any other prefix
		// uses the number's country name.
		if(prefix.equals(settings.getAppPhoneNbrPrefix())){
			country = appCode;
		}else{
			country = request.getCountryName();
		}
		
		return country;
	}

	/*
	 * Reads the listing id and the display type from the Xi response
	 */
	private void parseResponse(SearchResultModel xiResponse) 
	throws XIInvalidSearchResultException{
		XISearchResultWrapper foundXi;
		if(xiResponse != null){
			// Reads the response again from lookupImpl and casts it. A response of another type
			// throws ClassCastException.
			foundXi = (XISearchResultWrapper) lookupImpl.getResponse();
			selvimexId = foundXi.getListing(0).getSelvimexId();
			com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull wrapper = foundXi.getSearchResults();
			String DisplayType = wrapper.getDispl().getIndex();
			// The index is matched against WP or YP, ignoring case. Any other index leaves
			// displayType unchanged.
			if(CoreSearchResult.DisplayType.WP.name().equalsIgnoreCase(DisplayType)){
				displayType = "person";
			}else if(CoreSearchResult.DisplayType.YP.name().equalsIgnoreCase(DisplayType)){
				displayType = "company";
			}
		}
	}

	/*
	 * Returns the request
	 */
	public PhoneNumberCleaner getRequest() {
		return request;
	}

	/*
	 * Aborts the lookup
	 */
	public void abort() {
		lookupImpl.abortLookup();	
	}

	/*
	 * Returns the contact
	 */
	public Contact getContact() {
		return contact;
	}

	/*
	 * Returns the id of the first listing
	 */
	public String getSelvimexId() {
		return selvimexId;
	}
	
	/*
	 * Returns the displayType (what should be displayed/fetched)
	 */
	public String getDisplayType() {
		return displayType;
	}

	/*
	 * Returns the country used for the lookup
	 */
	public String getAppCode() {
		return appCode;
	}

	/*
	 * Returns true if lookup is success
	 */
	public boolean isSuccessful() {
		return lookupImpl.isSuccessful();
	}

	/*
	 * Returns true if lookup is in progress
	 */
	public boolean isLookupInProgress() {
		return lookupImpl.isLookupInProgress();
	}

}
