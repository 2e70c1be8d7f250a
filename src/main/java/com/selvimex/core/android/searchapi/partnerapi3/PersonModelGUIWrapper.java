/*
 * Adapts one person Record from the partner API to the PersonGUIWrapper interface used for
 * display. Each getter reads the record on demand and throws MissingAPIPropertyException instead
 * of returning an empty value, so callers catch that exception to hide a field. Address getters go
 * through getAddress, which only checks that the addresses array is non-empty; the no-argument
 * forms always use the first address, and the phone and location getters skip null entries.
 */
package com.selvimex.core.android.searchapi.partnerapi3;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.Address;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.Ealias;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.PersonAddress;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.PersonInfo;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.PhoneNumber;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.Record;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class PersonModelGUIWrapper implements PersonGUIWrapper {

  /**
   * The wrapped record is kept by reference, so later changes to it show up in every getter.
   */
  private Record mPersonRecord;

  public PersonModelGUIWrapper(Record result) {
    this.mPersonRecord = result;
  }

  @Override
  public String getName() throws MissingAPIPropertyException {
    // First and last name are joined by one space only when both are present: "Anna" and "Berg"
    // give "Anna Berg", while a last name alone gives "Berg" with no leading space.
    StringBuilder stringBuilder = new StringBuilder();
    PersonInfo personInfo = mPersonRecord.getPersonInfo();
    if (personInfo != null) {
      if (!StringUtils.isBlank(personInfo.getFirstName())) {
        stringBuilder.append(personInfo.getFirstName());
      }
      if (!StringUtils.isBlank(personInfo.getLastName())) {
        if (!StringUtils.isBlank(stringBuilder.toString())) {
          stringBuilder.append(" ");
        }
        stringBuilder.append(personInfo.getLastName());
      }
    }
    String name = stringBuilder.toString();
    // Both a missing PersonInfo and two blank names end up here.
    if (StringUtils.isBlank(name)) {
      throw new MissingAPIPropertyException("person has no name");
    }
    return name;
  }

  @Override
  public String getPersonTitle() throws MissingAPIPropertyException {
    PersonInfo personInfo = mPersonRecord.getPersonInfo();
    if (personInfo == null || StringUtils.isBlank(personInfo.getTitle())) {
      throw new MissingAPIPropertyException("person have no title");
    }
    return personInfo.getTitle();
  }

  @Override
  public String getPersonAddressString(int i) throws MissingAPIPropertyException {
    PersonAddress address = getAddress(i);
    String streetName = address.getStreetName();
    String streetNumber = address.getStreetNumber();
    String zipCode = address.getZipCode();
    String postArea = address.getPostArea();
    // A comma separates street from place only when a zip code or post area follows. It goes after
    // the street number, or after the street name when there is no number, so no trailing comma is
    // left when the place is missing.
    if (!StringUtils.isBlank(zipCode) || !StringUtils.isBlank(postArea)) {
      if (!StringUtils.isBlank(streetNumber)) {
        streetNumber += ",";
      } else if (!StringUtils.isBlank(streetName)) {
        streetName += ",";
      }
    }
    return StringUtils.joinNonBlank(streetName, streetNumber, zipCode, postArea);
  }

  public String getStreetName(int i) throws MissingAPIPropertyException {
    PersonAddress address = getAddress(i);
    return StringUtils.joinNonBlank(address.getStreetName(), address.getStreetNumber());
  }

  public String getPostCodeAndArea(int i) throws MissingAPIPropertyException {
    PersonAddress address = getAddress(i);
    String zipCode = address.getZipCode();
    String postArea = address.getPostArea();
    // Exactly one suffix is added: a trailing space after a present zip code or, when the zip is
    // blank, a period after the post area.
    if (!StringUtils.isBlank(zipCode)) {
      zipCode += " ";
    } else if (!StringUtils.isBlank(postArea)) {
      postArea += ".";
    }
    return StringUtils.joinNonBlank(zipCode, postArea);
  }

  /**
   * Only checks that the array is non-empty; i must still lie within it and the entry must be
   * non-null, or the caller gets a runtime exception rather than MissingAPIPropertyException.
   */
  private PersonAddress getAddress(int i) throws MissingAPIPropertyException {
    if (!recordHasValidAddress()) {
      throw new MissingAPIPropertyException("No valid address");
    }
    return mPersonRecord.getAddresses()[i];
  }

  @Override
  public String getId() throws MissingAPIPropertyException {
    // A blank record id is treated as missing, so callers never receive an empty id.
    if (StringUtils.isBlank(mPersonRecord.getRecord_id())) {
      throw new MissingAPIPropertyException("No id");
    }
    return mPersonRecord.getRecord_id();
  }

  @Override
  public String getPrimaryTelephoneNumberFromFeature() throws MissingAPIPropertyException {
    String phoneNumber = null;

    // Returns the first non-blank number in array order, skipping null entries; later numbers are
    // ignored.
    if (mPersonRecord.getPhoneNumbers() != null && mPersonRecord.getPhoneNumbers().length > 0) {
      for (PhoneNumber phone : mPersonRecord.getPhoneNumbers()) {
        if (phone != null && !StringUtils.isBlank(phone.getPhoneNumber())) {
          phoneNumber = phone.getPhoneNumber();
          break;
        }
      }
    }
    if (StringUtils.isBlank(phoneNumber)) {
      throw new MissingAPIPropertyException("no phone number found");
    }
    return phoneNumber;
  }

  @Override
  public Collection<com.selvimex.core.android.searchapi.generic.model.PhoneNumber> getAllPhoneNumbers() throws MissingAPIPropertyException {
    Collection<com.selvimex.core.android.searchapi.generic.model.PhoneNumber> list = new ArrayList<com.selvimex.core.android.searchapi.generic.model.PhoneNumber>();

    // Each non-blank number is copied into the generic PhoneNumber type along with its type value;
    // duplicates are kept.
    if (mPersonRecord != null && mPersonRecord.getPhoneNumbers() != null && mPersonRecord.getPhoneNumbers().length > 0) {
      for (PhoneNumber phone : mPersonRecord.getPhoneNumbers()) {
        if (phone != null) {
          String number = phone.getPhoneNumber();
          if (!StringUtils.isBlank(number)) {
            list.add(new com.selvimex.core.android.searchapi.generic.model.PhoneNumber(number, phone.getType()));
          }
        }
      }
    }
    // The empty case also covers a null record or an array holding only null or blank entries.
    if (list.isEmpty()) {
      throw new MissingAPIPropertyException("No phone numbers");
    } else {
      return list;
    }
  }

  @Override
  public String getAddressString() throws MissingAPIPropertyException {
    throw new MissingAPIPropertyException("Not implemented yet");
  }

  @Override
  public String getPostcodeAndArea() throws MissingAPIPropertyException {
    // Both no-argument forms below read only the first address.
    return getPostCodeAndArea(0);
  }

  @Override
  public String getStreetName() throws MissingAPIPropertyException {
    return getStreetName(0);
  }

  @Override
  public List<String> getLinks(String type) throws MissingAPIPropertyException {
    List<String> output = new ArrayList<String>();
    Ealias[] ealiases = mPersonRecord.getEaliases();
    if (ealiases != null) {
      for (Ealias ealias : ealiases) {
        // The type match ignores case, and every matching alias is returned in array order.
        if (ealias != null && StringUtils.isEqualIgnoreCase(type, ealias.getType())) {
          output.add(ealias.getData());
        }
      }
    }
    if (output.isEmpty()) {
      throw new MissingAPIPropertyException("No links");
    }
    return output;
  }

  @Override
  public List<LookupLocation> getLocations() throws MissingAPIPropertyException {
    List<LookupLocation> locations = new ArrayList<LookupLocation>();
    // Only addresses that have coordinates become locations; an array in which none have
    // coordinates still fails after the loop.
    if (!recordHasValidAddress()) {
      throw new MissingAPIPropertyException("No locations");
    }
    PersonAddress[] addresses = mPersonRecord.getAddresses();
    for (PersonAddress address : addresses) {
      if (address != null && address.getCoordinates() != null) {
        LookupLocation location = new LookupLocation();
        location.setLatitude(address.getCoordinates().getLatitude());
        location.setLongitude(address.getCoordinates().getLongitude());
        locations.add(location);
      }
    }
    if (locations.isEmpty()) {
      throw new MissingAPIPropertyException("No locations");
    }
    return locations;
  }

  private boolean recordHasValidAddress() {
    return mPersonRecord != null && mPersonRecord.getAddresses() != null && mPersonRecord.getAddresses().length > 0;
  }

  @Override
  public String getPostCode() throws MissingAPIPropertyException {
    // Uses the first address and also fails when its zip code is blank, unlike getPostCodeAndArea,
    // which tolerates a blank zip code.
    PersonAddress address = getAddress(0);
    if (StringUtils.isBlank(address.getZipCode())) {
      throw new MissingAPIPropertyException("zip code is empty");
    }
    return address.getZipCode();
  }

  @Override
  public String getPostArea() throws MissingAPIPropertyException {
    PersonAddress address = getAddress(0);
    if (StringUtils.isBlank(address.getPostArea())) {
      throw new MissingAPIPropertyException("post area is empty");
    }
    return address.getPostArea();
  }

  @Override
  public Collection<Address> getAddresses() throws MissingAPIPropertyException {
    Collection<Address> addresses = new ArrayList<Address>();
    PersonAddress[] personAddresses = mPersonRecord.getAddresses();
    // ArrayUtils.isEmpty is true for both a null array and a zero-length array.
    if (ArrayUtils.isEmpty(personAddresses)) {
      throw new MissingAPIPropertyException("Person has no addresses");
    }
    for (PersonAddress address : personAddresses) {
      if (address != null) {
        // Each non-null entry is copied field by field into the generic Address, blank fields
        // included.
        addresses.add(new Address(address.getStreetName(), address.getStreetNumber(), address.getZipCode(), address.getPostArea()));
      }
    }
    // Reached when every entry is null.
    if (addresses.isEmpty()) {
      throw new MissingAPIPropertyException("Person has no addresses");
    }
    return addresses;
  }
}
