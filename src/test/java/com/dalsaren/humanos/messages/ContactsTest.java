/*
 * Walks the contacts screen opened from the drawer: the full list, a search that narrows it to one
 * person, the call button, and the detail screen with its own dial action. Rows are counted and
 * found through Session. Dialing is checked on the intents Robolectric records, not on a call
 * being placed.
 */
package com.dalsaren.humanos.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ContactDetailActivity;
import com.dalsaren.humanos.activities.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void drawerListsContactsSearchesDialsAndOpensTheDetail() throws Exception {
        Activity contacts = AppHost.drawer(AppHost.logIn("staff", "staff1234"), R.id.nav_contact);
        assertTrue(contacts instanceof ContactsActivity);
        assertTrue(AppHost.visibleTexts(contacts).containsAll(List.of("Anong Srisuk (Ann)", "0812345678", "Malai Thongdee (Mali)", "Thanakorn Jaidee (Ton)")));

        ((SearchView) shadowOf(contacts).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("thana", false);
        AppHost.waitUntil(() -> Session.rows(contacts) == 1);
        View row = Session.row(contacts, "Thanakorn Jaidee (Ton)");
        assertEquals(List.of("Thanakorn Jaidee (Ton)", "0898765432"), AppHost.visibleTexts(row));
        row.findViewById(R.id.btnCall).performClick();
        // The call button starts ACTION_DIAL with a tel: Uri of the row's number.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0898765432", dial.getDataString());

        row.findViewById(R.id.cardview_parent).performClick();
        Activity detail = AppHost.next(contacts);
        assertTrue(detail instanceof ContactDetailActivity);
        assertTrue(AppHost.visibleTexts(detail).contains("Thanakorn Jaidee (Ton)"));
        // The detail lists four rows: the three values checked next plus the phone number.
        assertEquals(4, Session.rows(detail));
        for (String value : new String[]{"Thanakorn Jaidee", "thanakorn@example.com", "ton.jaidee"}) Session.row(detail, value);
        // Tapping the phone row in the detail dials the same number.
        Session.row(detail, "0898765432").findViewById(R.id.cardview_parent).performClick();
        assertEquals("tel:0898765432", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
