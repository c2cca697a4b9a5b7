/*
 * Opens one company message and one inner message from the notification list and checks what each
 * screen shows. Both tests then wait until the notification is read in two places: the server's
 * row from Session.serverNotification and the local record that Session.local finds for it.
 */
package com.dalsaren.humanos.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.InnerMessageActivity;
import com.dalsaren.humanos.constants.enumNotificationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The status value of a read notification, compared against both the server JSON and the local
     * record.
     */
    private static final int READ = enumNotificationStatus.Read.getValue();

    @Test
    public void companyMessageShowsTheServersHtmlAndIsMarkedRead() throws Exception {
        Activity screen = AppHost.drawer(AppHost.logIn("staff", "staff1234"), R.id.nav_notification);
        Session.row(screen, "New expense rules").findViewById(R.id.lyt_parent).performClick();
        Activity message = AppHost.next(screen);
        assertTrue(message instanceof CompanyMessageActivity);
        WebView web = message.findViewById(R.id.mWebView);
        // The WebView becomes visible only once its content is loaded, so the test waits for that
        // before reading what it loaded.
        AppHost.waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.visibleTexts(message).contains("New expense rules"));
        // The HTML handed to loadDataWithBaseURL must equal the server's message body character
        // for character.
        assertEquals("<p>From this month own-car mileage is paid at <b>5 THB per km</b>. Please record the start and end place of every trip.</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        AppHost.waitUntil(() -> Session.serverNotification(2, "New expense rules").get("NotificationStatus").getAsInt() == READ
                && Session.local(Session.serverNotification(2, "New expense rules")).getNotificationStatus() == READ);
    }

    @Test
    public void innerMessageIsShownAndMarkedRead() throws Exception {
        Activity screen = AppHost.drawer(AppHost.logIn("mali", "mali1234"), R.id.nav_notification);
        // The row is found by the lower-case phrase from the message body, which the list row
        // shows as well as the title.
        Session.row(screen, "stock count").findViewById(R.id.lyt_parent).performClick();
        Activity message = AppHost.next(screen);
        assertTrue(message instanceof InnerMessageActivity);
        assertTrue(AppHost.visibleTexts(message).contains("Stock count"));
        // The line break in the message body is kept in the shown text.
        assertTrue(AppHost.visibleTexts(message).contains("Please help with the stock count on Friday.\nMeet at warehouse B at 09:00."));
        AppHost.waitUntil(() -> Session.serverNotification(3, "Stock count").get("NotificationStatus").getAsInt() == READ
                && Session.local(Session.serverNotification(3, "Stock count")).getNotificationStatus() == READ);
    }
}
