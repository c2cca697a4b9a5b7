/*
 * Feeds push messages into the app and follows where they lead: a system notification that opens
 * its message, a refresh message that brings local data in line with the server, and the screen
 * each notification type opens. Session.push turns a notification row into a shown system
 * notification, and Session.open taps it into MainActivity. The json and key helpers build request
 * bodies and read the single ID each server table holds after setup.
 */
package com.dalsaren.humanos.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushShowsASystemNotificationThatOpensTheMessage() throws Exception {
        AppHost.logIn("staff", "staff1234");
        // The row taken from the server is pushed, and the call returns the system notification it
        // produced.
        android.app.Notification shown = Session.push(Session.serverNotification(2, "Office closed for maintenance"));
        assertEquals("Office closed for maintenance", shadowOf(shown).getContentTitle());
        assertEquals("The head office is closed this Saturday.", shadowOf(shown).getContentText());
        assertEquals(R.drawable.ic_notification, shown.getSmallIcon().getResId());
        // Tapping it starts MainActivity with the Notification parcel as an extra, and main then
        // moves on to the message screen for the urgent type.
        MainActivity main = Session.open(shown);
        Notification item = main.getIntent().getParcelableExtra(MainActivity.EXTRA_NOTIFICATION_ITEM);
        assertEquals(enumNotificationType.UrgentMessage.getValue(), item.getNotificationType());
        assertTrue(AppHost.next(main) instanceof CompanyMessageActivity);
    }

    @Test
    public void refreshDataMessageSyncs() throws Exception {
        AppHost.logIn("staff", "staff1234");
        // Deleting through the API leaves the local copy untouched, so three active notifications
        // remain until a push asks for a refresh.
        HttpManager.getInstance().getService().deleteAllNotification().execute(); // the same user, on another device
        AppHost.settle(500);
        assertEquals(3, DBUtils.getActiveNotifications().size());
        // A push carrying Refresh "Y" makes the app sync, which empties the local list and clears
        // every shown system notification.
        AppHost.push(Collections.singletonMap("Refresh", "Y"));
        AppHost.waitUntil(() -> DBUtils.getActiveNotifications().isEmpty());
        assertTrue(shadowOf(Session.notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void everyNotificationTypeOpensItsScreen() throws Exception {
        AppHost.logIn("staff", "staff1234");
        ApiService api = HttpManager.getInstance().getService();
        LocalDate day = LocalDate.now().plusDays(20);
        // One leave, one overtime request and one expense are created so that the routes opening
        // them have a real key. The key helper checks that each table holds exactly one row.
        api.createLeave(null, json("{\"LeaveTypeID\":1,\"StartDate\":\"" + day + "T08:30:00\",\"EndDate\":\"" + day.plusDays(6) + "T17:30:00\"}")).execute();
        api.createRequestOvertime(0, "{\"OtStart\":\"" + day + "T18:00:00\",\"OtEnd\":\"" + day + "T20:00:00\"}").execute();
        api.createExpense(null, json("{\"ExpenseTypeID\":3,\"Amount\":250}")).execute();
        String leave = key("Leave", "LeaveID"), ot = key("RequestOvertime", "OtRequestID"), expense = key("Expense", "ExpenseID");
        String[][] routes = { // type in enum order, its content key, where it leads
                {"NA", "0", null}, {"LeaveRequest", leave, "LeaveApproveActivity"}, {"LeaveApprove", leave, "PreviewLeaveActivity"},
                {"NormalMessage", "2", "CompanyMessageActivity"}, {"UrgentMessage", "1", "CompanyMessageActivity"},
                {"LeaveApprovedAlert", leave, "PreviewLeaveActivity"}, {"InnerMessage", "", "InnerMessageActivity"},
                {"ApproveUnusualClockCheck", "5", "ApprovedUnusualClockCheckActivity"}, {"RequestUnusualClockCheck", "5", "ApprovedUnusualClockCheckActivity"},
                {"ExpenseRequest", expense, "ExpenseDetailActivity"}, {"ExpenseApprove", expense, "ExpenseDetailActivity"},
                {"OTRequest", ot, "OverTimeDetailActivity"}, {"OTApprove", ot, "OverTimeDetailActivity"},
                {"ChangeShiftRequest", "0", null}, {"ChangeShiftApprove", "0", null},
                {"WarningLate", "1", "WarningDialog"}, {"WarningAbsence", "1", "WarningDialog"}};
        // The table needs one entry per enum value, in the enum's order, because each name is
        // checked against values()[type].
        assertEquals(enumNotificationType.values().length, routes.length);
        for (int type = 0; type < routes.length; type++) {
            String[] route = routes[type];
            assertEquals(route[0], enumNotificationType.values()[type].name());
            JsonObject row = new JsonObject();
            // The IDs and the status are all set to 1, so only the type, key, title and message
            // change from route to route.
            for (String k : new String[]{"NotificationID", "FromUserID", "ToUserID", "NotificationStatus"}) row.addProperty(k, 1);
            row.addProperty("NotificationType", type);
            row.addProperty("ContentPrimaryKey", route[1]);
            row.addProperty("Title", route[0]);
            row.addProperty("Message", route[0]);
            MainActivity main = Session.open(Session.push(row));
            // Types without a screen must start no activity that has a component and must show no
            // warning dialog.
            if (route[2] == null) {
                AppHost.settle(300);
                Intent started = shadowOf(main).peekNextStartedActivity();
                assertTrue(route[0], started == null || started.getComponent() == null);
                assertNull(route[0], main.getSupportFragmentManager().findFragmentByTag("WarningDialog"));
            } else if (route[2].equals("WarningDialog")) {
                // Warning types show a dialog tagged WarningDialog whose view contains the title.
                assertTrue(AppHost.visibleTexts(Session.dialog(main, "WarningDialog").getWindow().getDecorView()).contains(route[0]));
            } else {
                // Every other type must open the named activity next.
                assertEquals(route[0], "com.dalsaren.humanos.activities." + route[2], AppHost.next(main).getClass().getName());
            }
        }
    }

    private static RequestBody json(String json) {
        // The body is sent as text/plain and carries the JSON string.
        return RequestBody.create(MediaType.parse("text/plain"), json);
    }

    private static String key(String table, String key) {
        // Exactly one row is required so the key cannot belong to another record.
        assertEquals(table, 1, AppHost.runningServer().rows(table).size());
        return AppHost.runningServer().rows(table).get(0).get(key).getAsString();
    }
}
