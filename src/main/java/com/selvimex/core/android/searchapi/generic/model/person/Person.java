/*
 * Persists a person search result to the "person" table through ORMLite and exposes its stored
 * text fields to search result consumers. Setters store raw values. The street, postcode-and-area
 * and telephone getters treat a blank value as absent and throw MissingAPIPropertyException, so
 * callers must catch it instead of testing for empty strings. getAddressString combines street and
 * postcode-and-area into one display line. The record id comes from the inherited entity.
 */
package com.selvimex.core.android.searchapi.generic.model.person;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(daoClass = AndroidBaseDaoImpl.class, tableName = "person")
public class Person extends CoreSearchResultEntity implements SearchResult
{
	/**
	 * Column name shared with queries that filter or sort on the name column, so renaming it
	 * changes the schema.
	 */
	public static final String PERSON_COLUMN_NAME = "name";

	@DatabaseField(columnName = PERSON_COLUMN_NAME)
	private String name;

	@DatabaseField
	private String postcodeAndArea;

	@DatabaseField
	private String streetName;

	@DatabaseField
	private String primaryTelephoneNumber;

	@DatabaseField
	private String personTitle;

	public void setStreetName(String streetName)
	{
		this.streetName = streetName;
	}

	public void setPostcodeAndArea(String postcodeAndArea)
	{
		this.postcodeAndArea = postcodeAndArea;
	}

	public void setPrimaryTelephoneNumber(String primaryTelephoneNumber)
	{
		this.primaryTelephoneNumber = primaryTelephoneNumber;
	}

	/**
	 * Blank, not just null, counts as missing here, so a whitespace-only street also throws.
	 */
	public String getStreetName() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(streetName))
		{
			throw new MissingAPIPropertyException("no streetName;");
		}
		return streetName;
	}

	public String getPostcodeAndArea() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(postcodeAndArea))
		{
			throw new MissingAPIPropertyException("no postcodeAndArea;");
		}
		return postcodeAndArea;
	}

	public String getPrimaryTelephoneNumber() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(primaryTelephoneNumber))
		{
			throw new MissingAPIPropertyException("no primary phone number");
		}
		return primaryTelephoneNumber;
	}

	@Override
	public String getSelvimexId() throws MissingAPIPropertyException
	{
		// Reuses the id held by CoreSearchResultEntity, so the search id and the database key are
		// the same value.
		return getId();
	}

	public String getName() throws MissingAPIPropertyException
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPostCode() throws MissingAPIPropertyException
	{
		return null;
	}

	public String getPostArea() throws MissingAPIPropertyException
	{
		return null;
	}

	public String getPersonAddressString(int index) throws MissingAPIPropertyException
	{
		return null;
	}

	public String getPersonTitle() throws MissingAPIPropertyException
	{
		return personTitle;
	}

	public void setPersonTitle(String personTitle)
	{
		this.personTitle = personTitle;
	}

	/**
	 * The street is kept only when the postcode-and-area is also present. For example, "High St"
	 * with postcode-and-area "AB1 Town" gives "High St," joined with "AB1 Town". "High St" with a
	 * blank postcode-and-area gives a null first part and a blank second part, so the street is
	 * dropped and the method throws.
	 */
	public String getAddressString() throws MissingAPIPropertyException
	{
		String streetAndcomma = (!StringUtils.isBlank(postcodeAndArea) && !StringUtils.isBlank(streetName)) ? streetName + "," : null;

		String address = StringUtils.joinNonBlank(new String[] { streetAndcomma, postcodeAndArea });
		// Also covers the case where both parts are blank, since joinNonBlank then has nothing to
		// join.
		if (StringUtils.isBlank(address))
		{
			throw new MissingAPIPropertyException("No address details");
		}
		return address;
	}

	@Override
	public String getIconGroup()
	{
		return "PoiGroupPerson";
	}

	public Collection<String> getLinks(String linkName) throws MissingAPIPropertyException
	{
		return null;
	}
}
