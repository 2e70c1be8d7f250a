/*
 * Holds one postal address of a person as plain properties: street name and number, zip code, post
 * area, coordinates, and the persons the address is shared with. Equality and hashing are value
 * based over the five address fields only. Two instances with the same street, number, zip code,
 * post area and equal coordinates therefore match even when their sharedWithPersons arrays differ.
 * Null is accepted for every field, and two nulls compare equal.
 */
package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

import com.selvimex.core.android.searchapi.partnerapi3.model.Coordinates;

public class PersonAddress
{
    private String streetName;
    private String streetNumber;
    private String zipCode;
    private String postArea;
    private Coordinates coordinates;
    /**
     * Other persons listed at the same address; it is left out of equals and hashCode, so changing
     * it does not move an instance to another bucket in a hash set or map.
     */
    private PersonInfo[] sharedWithPersons;

    public PersonInfo[] getSharedWithPersons()
    {
        return sharedWithPersons;
    }

    public void setSharedWithPersons(PersonInfo[] sharedWithPersons)
    {
        this.sharedWithPersons = sharedWithPersons;
    }

    public String getStreetName()
    {
        return streetName;
    }

    public void setStreetName(String streetName)
    {
        this.streetName = streetName;
    }

    public String getStreetNumber()
    {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber)
    {
        this.streetNumber = streetNumber;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    public String getPostArea()
    {
        return postArea;
    }

    public void setPostArea(String postArea)
    {
        this.postArea = postArea;
    }

    public Coordinates getCoordinates()
    {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates)
    {
        this.coordinates = coordinates;
    }

    @Override
    public int hashCode()
    {
        // Combines the five fields in a fixed order with the usual multiply-by-31 scheme, and a
        // null field contributes 0; for example, an address with all five fields null yields 31^5
        // = 28629151.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.coordinates == null) ? 0 : this.coordinates.hashCode());
        result = prime * result + ((this.postArea == null) ? 0 : this.postArea.hashCode());
        result = prime * result + ((this.streetName == null) ? 0 : this.streetName.hashCode());
        result = prime * result + ((this.streetNumber == null) ? 0 : this.streetNumber.hashCode());
        result = prime * result + ((this.zipCode == null) ? 0 : this.zipCode.hashCode());
        // Math.abs is applied after combining, so two combined values that differ only in sign
        // give the same hash.
        return Math.abs(result);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a
        // PersonAddress even when all fields match.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        PersonAddress other = (PersonAddress) obj;
        // Each field check below treats two nulls as equal and a null against a non-null as
        // unequal. It returns false at the first mismatch, in the order coordinates, post area,
        // street name, street number, zip code.
        if (this.coordinates == null)
        {
            if (other.coordinates != null)
            {
                return false;
            }
        }
        else if (!this.coordinates.equals(other.coordinates))
        {
            return false;
        }
        if (this.postArea == null)
        {
            if (other.postArea != null)
            {
                return false;
            }
        }
        else if (!this.postArea.equals(other.postArea))
        {
            return false;
        }
        if (this.streetName == null)
        {
            if (other.streetName != null)
            {
                return false;
            }
        }
        else if (!this.streetName.equals(other.streetName))
        {
            return false;
        }
        if (this.streetNumber == null)
        {
            if (other.streetNumber != null)
            {
                return false;
            }
        }
        else if (!this.streetNumber.equals(other.streetNumber))
        {
            return false;
        }
        if (this.zipCode == null)
        {
            if (other.zipCode != null)
            {
                return false;
            }
        }
        else if (!this.zipCode.equals(other.zipCode))
        {
            return false;
        }
        return true;
    }
}
