/*
 * Fills one contact from an empty Person and one from an empty Company through ContactFiller's two
 * static fill methods, passing each the same one-entry list of numbers.
 */
package com.selvimex.core.android.contact;

import static org.junit.Assert.assertSame;

import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collection;
import java.util.Collections;

/** A contact filled from a search hit keeps the hit's phone numbers, also when the hit has no primary number. */
@RunWith(RobolectricTestRunner.class)
public class ContactFillerTest {

    /**
     * A single fixed-line number; the tests compare by identity, so the filler must give the
     * contact this very collection.
     */
    private final Collection<PhoneNumber> numbers = Collections.singletonList(new PhoneNumber("08-123 45 67", "fixed"));

    @Test
    public void theNumbersAreKeptForAPersonOrCompanyWithoutAPrimaryNumber() {
        Contact fromPerson = new Contact();
        ContactFiller.populateFromPerson(fromPerson, new Person(), numbers, true);
        assertSame(numbers, fromPerson.getPhone());

        Contact fromCompany = new Contact();
        ContactFiller.populateFromCompany(fromCompany, new Company(), numbers, true);
        assertSame(numbers, fromCompany.getPhone());
    }
}
