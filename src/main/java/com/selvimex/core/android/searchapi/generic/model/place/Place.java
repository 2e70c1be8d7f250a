/*
 * Persists a place search result to the "place" table through ORMLite and builds display strings
 * from its label, postcode and area. Each getter throws MissingAPIPropertyException when its value
 * is blank. The two string builders add a separator only when an earlier part was written, then
 * throw if nothing was written. Type, label, postcode and area are set independently, so any
 * subset may be present.
 */
package com.selvimex.core.android.searchapi.generic.model.place;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = AndroidBaseDaoImpl.class, tableName = "place")
public class Place extends CoreSearchResultEntity implements SearchResult
{
	/**
	 * Column name kept as a constant so queries on the label column and the field mapping agree.
	 */
	public static final String LABEL_COLUMN_NAME = "label";

	@DatabaseField
	private String postcode;

	@DatabaseField
	private String area;

	@DatabaseField
	private String type;

	@DatabaseField(columnName = LABEL_COLUMN_NAME)
	private String label;

	public void setPostcode(String postcode)
	{
		this.postcode = postcode;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getType() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(type))
		{
			throw new MissingAPIPropertyException("no type;");
		}
		return type;
	}

	/**
	 * Postcode "AB1" with area "Town" gives "AB1 Town". Area alone gives "Town" with no leading
	 * space, because the space is added only after a postcode.
	 */
	public String getAddressString() throws MissingAPIPropertyException
	{
		StringBuilder stringBuilder = new StringBuilder();
		boolean postcodeExists = false;

		if (!StringUtils.isBlank(postcode))
		{
			stringBuilder.append(postcode);
			postcodeExists = true;
		}

		if (!StringUtils.isBlank(area))
		{
			appendIfTrue(postcodeExists, " ", stringBuilder);
			stringBuilder.append(area);
		}

		// The trim removes outer whitespace carried in the stored values, so a value of only
		// spaces ends up blank and throws below.
		String address = stringBuilder.toString().trim();

		if (StringUtils.isBlank(address))
		{
			throw new MissingAPIPropertyException("No address");
		}
		return address;
	}

	/**
	 * Label "Cafe", postcode "AB1" and area "Town" give "Cafe, AB1 Town". Label and area alone
	 * give "Cafe Town", because the comma goes only between label and postcode. Postcode and area
	 * alone give "AB1 Town".
	 */
	public String getNameAndAddressString() throws MissingAPIPropertyException
	{
		StringBuilder stringBuilder = new StringBuilder();
		boolean labelExists = false;
		boolean postcodeExists = false;

		if (!StringUtils.isBlank(label))
		{
			stringBuilder.append(label);
			labelExists = true;
		}

		if (!StringUtils.isBlank(postcode))
		{
			appendIfTrue(labelExists, ", ", stringBuilder);
			stringBuilder.append(postcode);
			postcodeExists = true;
		}

		if (!StringUtils.isBlank(area))
		{
			// A space is needed whenever anything precedes the area, whether that is a label or a
			// postcode.
			appendIfTrue(labelExists || postcodeExists, " ", stringBuilder);
			stringBuilder.append(area);
		}

		String address = stringBuilder.toString().trim();

		if (StringUtils.isBlank(address))
		{
			throw new MissingAPIPropertyException("No address");
		}
		return address;
	}

	/**
	 * Keeps the separator rules above in one place, so a separator never starts the string.
	 */
	private void appendIfTrue(boolean condition, String textToAppend, StringBuilder stringBuilder)
	{
		if (condition)
		{
			stringBuilder.append(textToAppend);
		}
	}

	public String getArea() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(area))
		{
			throw new MissingAPIPropertyException("no area;");
		}
		return area;
	}

	public String getPostcode() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(postcode))
		{
			throw new MissingAPIPropertyException("no postcode;");
		}
		return postcode;
	}

	public String getLabel() throws MissingAPIPropertyException
	{
		if (StringUtils.isBlank(label))
		{
			throw new MissingAPIPropertyException("no label");
		}
		return label;
	}

	@Override
	public String getSelvimexId() throws MissingAPIPropertyException
	{
		return getId();
	}

	@Override
	public String getIconGroup()
	{
		return "PoiGroupLocation";
	}
}
