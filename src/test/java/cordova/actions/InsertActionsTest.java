/*
 * Opens the first module page and calls its insertContact and insertEvent actions with JSON
 * argument arrays, then checks the insert intents they start. Contact arguments are positional:
 * first name, last name, phone, email, then address parts, with the company last. Event arguments
 * are title, description, location, start, end and an all-day flag.
 */
package cordova.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.ModulePageHarness;

/** A module page opens the contact and calendar insert screens, prefilled from its arguments. */
@RunWith(RobolectricTestRunner.class)
public class InsertActionsTest {

    /**
     * Closing the static harness after each test keeps one page from leaking into the next.
     */
    @After
    public void closePage() {
        ModulePageHarness.close();
    }

    private ModulePageHarness page;

    @Before
    public void openModulePage() throws Exception {
        page = new ModulePageHarness().openFirstModule();
        // Drops anything the page launched while opening, so the next started activity is the
        // insert.
        shadowOf(page.activity).clearNextStartedActivities();
    }

    @Test
    public void insertContactJoinsNameAndAddress() throws Exception {
        page.call("insertContact", "[\"Ada\", \"Lovelace\", \"555-0101\", \"ada@example.org\", \"1 Main St\", null, \"Springfield\", \"IL\", null, null, \"Acme\"]");
        Intent insert = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
        assertEquals("Ada Lovelace", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("555-0101", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("ada@example.org", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        // The postal extra joins the non-null street, city and state with single spaces and skips
        // the null slots.
        assertEquals("1 Main St Springfield IL", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("Acme", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        // The name needs both parts.
        page.call("insertContact", "[\"Ada\", null, \"555-0101\"]");
        insert = shadowOf(page.activity).getNextStartedActivity();
        // With the last name null the first name alone is not used, and with no address fields no
        // postal extra is added.
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.NAME));
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.POSTAL));
    }

    @Test
    public void insertEventParsesItsDates() throws Exception {
        page.call("insertEvent", "[\"Gala\", \"Spring gala\", \"Hall\", \"2026-03-01T18:00:00Z\", \"2026-03-01T21:30:00+01:00\", true]");
        Intent insert = shadowOf(page.activity).getNextStartedActivity();
        // The MIME type is the calendar's single-event item type.
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals("Gala", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Hall", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The start 18:00Z and the end 21:30+01:00, which is 20:30Z, are 9000000 ms or two and a
        // half hours apart, so the end's offset is applied.
        assertEquals(1772388000000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1772397000000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertTrue(insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
    }
}
