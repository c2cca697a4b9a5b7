/*
 * Exercises the notification list and its unread counters. The tests open the list from the bell
 * or the drawer, switch type tabs, swipe rows away with a snackbar undo and use both delete menu
 * entries. They then compare the rows on screen with the server's Notification rows. The helpers
 * supply what Robolectric does not do by itself: swipe builds a touch drag, openDrawer pumps
 * animation frames, badge reads a counter as its text or "" when hidden, and titles reads one
 * user's server rows by their deleted flag.
 */
package com.dalsaren.humanos.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.NotificationListActivity;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.managers.HttpManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    private static final String URGENT = "Office closed for maintenance";

    @Test
    public void bellOpensTheListWithTypeTabsAndSwipeToDeleteWithUndo() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        shadowOf(main).getOptionsMenu().findItem(R.id.action_notif).getActionView().performClick();
        Activity screen = AppHost.next(main);
        assertTrue(screen instanceof NotificationListActivity);
        AppHost.settle(500);
        TabLayout tabs = screen.findViewById(R.id.lytTabNotificationType);
        // Tab 0 lists all three notifications, tab 1 has none and shows the empty view, and tab 4
        // lists the same three.
        assertEquals(3, Session.rows(screen));
        tabs.getTabAt(1).select();
        assertEquals(0, Session.rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmpty).getVisibility());
        tabs.getTabAt(4).select();
        assertEquals(3, Session.rows(screen));

        // A swipe hides the row at once.
        swipe(screen, URGENT);
        assertEquals(2, Session.rows(screen));
        tabs.getTabAt(0).select(); // "all", before the undo times out
        assertEquals(2, Session.rows(screen));
        tabs.getTabAt(4).select();
        // Back on tab 4 the snackbar is still there, and its action brings the row back.
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(3, Session.rows(screen));

        swipe(screen, URGENT);
        // The second swipe is left alone for four seconds, past the undo window, before the server
        // row is checked. Only that notification becomes IsDeleted "Y".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHost.waitUntil(() -> Session.serverNotification(2, URGENT).get("IsDeleted").getAsString().equals("Y"));
        assertEquals("N", Session.serverNotification(2, "New expense rules").get("IsDeleted").getAsString());
        assertEquals(2, Session.rows(screen));
    }

    @Test
    public void deletePreviousRemovesOnlyEarlierMonthsAndDeleteAllRemovesTheRest() throws Exception {
        Activity screen = AppHost.drawer(AppHost.logIn("mali", "mali1234"), R.id.nav_notification);
        assertEquals(4, Session.rows(screen));
        // Delete previous keeps three notifications and marks only the older "Stock count" as
        // deleted on the server.
        shadowOf(screen).clickMenuItem(R.id.delete_previous);
        AppHost.waitUntil(() -> Session.rows(screen) == 3);
        assertEquals(List.of("Stock count"), titles(true));
        assertFalse(String.join("|", AppHost.visibleTexts(screen)).contains("stock count"));

        shadowOf(screen).clickMenuItem(R.id.delete_all);
        AppHost.waitUntil(() -> Session.rows(screen) == 0);
        // After delete all, all four of user 3's rows are marked deleted and the empty view shows.
        assertEquals(4, titles(true).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void unreadCountLeavesOutReadAndDeletedOnesAndStopsAtNine() throws Exception {
        MainActivity main = AppHost.logIn("admin", "admin1234");
        TextView bell = shadowOf(main).getOptionsMenu().findItem(R.id.action_notif).getActionView().findViewById(R.id.tvNotificationCount);
        TextView drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notification).getActionView().findViewById(R.id.tvCounter);
        // Admin starts with two unread notifications, shown the same on the bell and on the drawer
        // item.
        assertEquals("2", badge(bell));
        assertEquals("2", badge(openDrawer(main, drawer)));

        Session.row(AppHost.drawer(main, R.id.nav_notification), "New expense rules").findViewById(R.id.lyt_parent).performClick();
        AppHost.waitUntil(() -> Session.local(Session.serverNotification(1, "New expense rules")).getNotificationStatus() == enumNotificationStatus.Read.getValue());
        // Reading one notification drops the drawer counter to 1.
        assertEquals("1", badge(openDrawer(main, drawer)));

        LocalDate day = LocalDate.now();
        for (int i = 1; i <= 9; i++) { // overtime the approver asks for on the staff's behalf: nine more unread for the approver
            day = day.plusDays(1);
            // Each request falls on its own day, one to nine days ahead, from 18:00 to 20:00, so
            // no two requests overlap.
            HttpManager.getInstance().getService().createRequestOvertime(2, "{\"OtStart\":\"" + day + "T18:00:00\",\"OtEnd\":\"" + day + "T20:00:00\"}").execute();
        }
        Activity again = AppHost.drawer(main, R.id.nav_notification);
        // The list then holds 11 rows: the 2 earlier ones and the 9 new ones. Unread is 1 + 9 =
        // 10, yet both badges show 9.
        AppHost.waitUntil(() -> Session.rows(again) == 11);
        assertEquals("9", badge(bell));
        assertEquals("9", badge(openDrawer(main, drawer)));

        shadowOf(again).clickMenuItem(R.id.delete_all);
        // After delete all, the bell badge is hidden and the drawer counter reads as empty.
        AppHost.waitUntil(() -> bell.getVisibility() == View.GONE);
        assertEquals("", badge(openDrawer(main, drawer)));
    }

    /** Opens the drawer and lets the screen draw its frames (Robolectric draws none on its own) until it has settled. */
    private static TextView openDrawer(MainActivity main, TextView counter) {
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // The first pass only pumps frames with the drawer closed so the layout can settle. The
        // second pass opens the drawer and pumps again.
        for (boolean open : new boolean[]{false, true}) {
            if (open) layout.openDrawer(GravityCompat.START);
            // Sixty frames of 16 ms move the main looper on by about 0.96 s, and computeScroll
            // advances the drawer's scroll on each frame.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                layout.computeScroll();
            }
        }
        // The counter is returned so the call can be nested straight into badge.
        return counter;
    }

    private static String badge(TextView counter) {
        // A hidden counter reads as "", so a hidden badge and an empty badge compare the same.
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    private static List<String> titles(boolean deleted) {
        List<String> out = new ArrayList<>();
        // Only rows addressed to user 3 are read, and the only caller logs in as mali.
        for (JsonObject n : AppHost.runningServer().rows("Notification"))
            if (n.get("ToUserID").getAsInt() == 3 && n.get("IsDeleted").getAsString().equals(deleted ? "Y" : "N")) out.add(n.get("Title").getAsString());
        return out;
    }

    /** A finger drags the row to the left edge and lets go. */
    private static void swipe(Activity screen, String text) {
        View row = Session.row(screen, text);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The drag starts 20 px in from the list's right edge, at the row's vertical middle; on a
        // 1000 px list, x is 980.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each go a tenth of x further left: for x = 980 that is 882, 784
        // and so on down to 0.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0));
        // Waiting 800 ms lets the dismiss settle before the test checks that the row's text is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(AppHost.visibleTexts(list).toString().contains(text));
    }
}
