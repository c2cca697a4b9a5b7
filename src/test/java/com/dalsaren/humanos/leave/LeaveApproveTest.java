/*
 * Tests leave approval across two users: staff files whole-day requests through the LeaveApp
 * helpers, then switch to admin, who decides on them. The first test follows one request through
 * the drawer's pending counter, the approve screen with its balance, the server's stored status,
 * and back to staff, who see the new status and a notification. The second test files three
 * requests, approves one and rejects one, and checks which reasons each status tab of the approve
 * list shows.
 */
package com.dalsaren.humanos.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.NotificationListActivity;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.managers.HttpManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LeaveApproveTest {

    @Test
    public void approverApprovesAndTheRequesterSeesItAfterSync() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        // workdays picks weekdays at least a week ahead, skipping the two seeded holiday days, all
        // within one year.
        LocalDate day = LeaveApp.workdays(1).get(0);
        LeaveApp.request(main, "Annual leave", day, "Wedding");

        main = AppHost.switchUser(main, "admin", "admin1234");
        LeaveApp.leaveTab(main);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        AppHost.settle(300);
        // The approve entry's action view holds the pending count, one for the single request.
        View counter = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_leave_approve).getActionView();
        assertEquals(Arrays.asList("1"), AppHost.visibleTexts(counter));

        Activity list = LeaveApp.approveList(main, day);
        LeaveApp.tapRow(list.findViewById(R.id.recyclerView), "Wedding");
        Activity approve = (LeaveApproveActivity) AppHost.follow(list);
        AppHost.settle(300);
        List<String> shown = AppHost.visibleTexts(approve);
        // The balance reads 0 of 10 days used, since nothing is approved yet.
        assertTrue(shown.containsAll(Arrays.asList("Wedding", "Annual leave", enumLeaveStatus.Waiting.getName(), LeaveApp.balance(0, 10))));
        approve.findViewById(R.id.btnApprove).performClick();
        AppHost.waitUntil(approve::isFinishing);
        // This asks the server through the app's service and does not rely on the screen; the
        // year's only leave must have status 3.
        assertEquals(3, HttpManager.getInstance().getService().getLeave4ApproveList(String.valueOf(day.getYear()), "0")
                .execute().body().getData().getLeave().get(0).getLeaveStatus());

        main = AppHost.switchUser(main, "staff", "staff1234");
        LeaveApp.leaveTab(main);
        assertTrue(LeaveApp.myLeaves(main).containsAll(Arrays.asList("Wedding", enumLeaveStatus.Approved.getName())));
        AppHost.tapDrawer(main, R.id.nav_notification);
        Activity notifications = (NotificationListActivity) AppHost.follow(main);
        AppHost.settle(300);
        // Approval reaches the requester as a notification whose text ends this way.
        assertTrue(LeaveApp.texts(notifications, R.id.recyclerView).stream().anyMatch(t -> t.endsWith(" approved your leave.")));
    }

    @Test
    public void statusTabsFilterTheApproversList() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        List<LocalDate> days = LeaveApp.workdays(3);
        List<String> reasons = Arrays.asList("Trip", "Clinic", "Moving");
        for (int i = 0; i < 3; i++) LeaveApp.request(main, "Annual leave", days.get(i), reasons.get(i));
        main = AppHost.switchUser(main, "admin", "admin1234");
        LeaveApp.decide(main, days.get(1), "Clinic", R.id.btnApprove);
        LeaveApp.decide(main, days.get(2), "Moving", R.id.btnReject);

        Activity list = LeaveApp.approveList(main, days.get(0));
        TabLayout status = list.findViewById(R.id.tabLayoutLeaveStatus);
        // Index by tab: tab 0 shows all three, tab 1 only the still-waiting Trip, tab 2 the
        // approved Clinic and tab 3 the rejected Moving.
        String[][] shownByTab = {{"Trip", "Clinic", "Moving"}, {"Trip"}, {"Clinic"}, {"Moving"}};
        // Going from the last tab down means each select moves to another tab, so tab 0 is reached
        // by a real change even if it was selected when the list opened.
        for (int tab = 3; tab >= 0; tab--) {
            status.getTabAt(tab).select();
            AppHost.settle(300);
            List<String> rows = LeaveApp.texts(list, R.id.recyclerView);
            for (String reason : reasons)
                assertEquals(tab + " " + reason, Arrays.asList(shownByTab[tab]).contains(reason), rows.contains(reason));
        }
    }
}
