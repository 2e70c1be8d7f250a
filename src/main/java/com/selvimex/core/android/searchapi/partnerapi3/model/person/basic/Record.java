/*
 * Represents one person search hit as deserialized properties (person info, phone numbers,
 * company, ealiases, addresses, presentation, type and record id) and adapts it to the Listing
 * interface. The Listing methods derive their answers from record_id and the phone number array
 * instead of storing separate values. They are marked JsonIgnore so Jackson does not treat them as
 * JSON properties.
 */
package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

import com.selvimex.core.android.search.util.StringHashes;
import com.selvimex.core.android.searchapi.Listing;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A person search hit exposed as a Listing. The record_id serves as the Selvimex id and as the source
 * of the id hash.
 */
public class Record implements Listing
{
    private PersonInfo personInfo;
    private PhoneNumber[] phoneNumbers;
    private Company company;
    private Ealias[] ealiases;
    private PersonAddress[] addresses;
    /**
     * The underscore in the name carries into the getter and setter, so Jackson maps this field to
     * a JSON property named record_id.
     */
    private String record_id;
    private PersonPresentation presentation;
    private String type;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getRecord_id()
    {
        return record_id;
    }

    public void setRecord_id(String record_id)
    {
        this.record_id = record_id;
    }

    public PersonInfo getPersonInfo()
    {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo)
    {
        this.personInfo = personInfo;
    }

    public Company getCompany()
    {
        return company;
    }

    public void setCompany(Company company)
    {
        this.company = company;
    }

    public PersonAddress[] getAddresses()
    {
        return addresses;
    }

    public void setAddresses(PersonAddress[] addresses)
    {
        this.addresses = addresses;
    }

    public PhoneNumber[] getPhoneNumbers()
    {
        return phoneNumbers;
    }

    public void setPhoneNumbers(PhoneNumber[] phoneNumbers)
    {
        this.phoneNumbers = phoneNumbers;
    }

    public Ealias[] getEaliases()
    {
        return ealiases;
    }

    public void setEaliases(Ealias[] ealiases)
    {
        this.ealiases = ealiases;
    }

    public PersonPresentation getPresentation()
    {
        return presentation;
    }

    public void setPresentation(PersonPresentation presentation)
    {
        this.presentation = presentation;
    }

    @Override
    @JsonIgnore
    public int getHashCodeFromId()
    {
        return StringHashes.hashOf(this.record_id);
    }

    @Override
    @JsonIgnore
    public String getSelvimexId()
    {
        return this.record_id;
    }

    @Override
    @JsonIgnore
    public String getPrimaryTelephoneNumber()
    {
        // The first element counts as the primary number; with a null or empty array there is
        // none, and null is returned rather than an exception being thrown.
        if (phoneNumbers != null && phoneNumbers.length > 0)
        {
            return phoneNumbers[0].getPhoneNumber();
        }
        return null;
    }
}
