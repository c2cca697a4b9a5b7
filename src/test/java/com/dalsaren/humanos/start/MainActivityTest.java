/*
 * Checks the main screen as two seed users see it. The staff user gets the name header, the unread
 * counter, only the staff entries of the drawer, three tabs in a fixed order and the FAB menu. The
 * admin user must see every drawer entry and open each one. One test changes the staff user's
 * permission string on the running server before signing in, so the FAB menu's layout can be
 * measured with one item hidden. Screens opened from the drawer are checked only for their class
 * and for showing some text.
 */
package com.dalsaren.humanos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.*;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.DBUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubhost.AppHost;

/** The main screen: toolbar, drawer header and counters, tabs, the FAB menu, and each drawer entry's screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsTheUserAndWhatTheyMayUse() throws Exception {
        MainActivity main = Session.logIn("staff");
        // The toolbar title must be the app name.
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar_viewpager)).getTitle().toString());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, so its header and menu can be read at once.
        NavigationView nav = main.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Ton", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Thanakorn Jaidee", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
        assertNotNull(((ImageView) header.findViewById(R.id.image)).getDrawable());
        // The notification item's counter lives in its action view and must show the number of
        // unread rows in the local database.
        TextView unread = nav.getMenu().findItem(R.id.nav_notification).getActionView().findViewById(R.id.tvCounter);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(String.valueOf(DBUtils.getUnReadNotification().size()), unread.getText().toString());
        Menu menu = nav.getMenu();
        // These entries must be visible to the staff user.
        for (int id : new int[]{R.id.nav_profile, R.id.nav_notification, R.id.nav_expense, R.id.nav_payslip, R.id.nav_contact}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        // Approval, master data and today's report entries stay hidden for the staff user.
        for (int id : new int[]{R.id.nav_leave_approve, R.id.nav_approve_expense, R.id.nav_master_data, R.id.nav_today_report}) {
            assertFalse(menu.findItem(id).isVisible());
        }

        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab order must be clock, calendar, leave.
        assertEquals(Arrays.asList(main.getString(R.string.clock), main.getString(R.string.calendar), main.getString(R.string.leave)),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // The FAB is checked on the calendar tab, and settling lets the page change finish before
        // it is read.
        tabs.getTabAt(MainActivity.PAGE_CALENDAR).select();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, main.fab.getVisibility());
        // One tap opens the menu, and with the staff user's permissions all three items are shown.
        main.fab.performClick();
        for (View item : new View[]{main.lytFabMenuAddLeave, main.lytFabMenuAddJob, main.lytFabMenuRequestOT}) {
            assertEquals(View.VISIBLE, item.getVisibility());
        }
    }

    /** Leave but no job permission: the leave item rises to the first place and the overtime item to the second. */
    @Test
    public void fabMenuLiftsEachShownItemToItsPlace() throws Exception {
        // The install is reset, then the server's contact row 2 is edited before signing in, so
        // the first sync already brings the changed permission.
        AppHost.freshInstall();
        // The edit is made on a deep copy and stored back with put, so the server's row changes
        // only through put.
        JsonObject staff = AppHost.runningServer().row("Contact", 2).deepCopy();
        staff.addProperty("MobilePermission", "212221000000010"); // leave visible ('1'), jobs none
        AppHost.runningServer().put("Contact", staff);
        MainActivity main = AppHost.signIn("staff", "staff1234");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(MainActivity.PAGE_CALENDAR).select();
        AppHost.settle(300);
        main.fab.performClick();
        // One second of main-looper time lets the menu's opening animation reach its end before
        // the offsets are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Translation is in pixels, so the dp values are scaled by the density. At density 2 the
        // leave item must sit at -100 px and the overtime item at -204 px, each within half a
        // pixel.
        float dp = main.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, main.lytFabMenuAddLeave.getVisibility());
        assertEquals(-50 * dp, main.lytFabMenuAddLeave.getTranslationY(), 0.5f);
        // The job item stays hidden, so the overtime item takes the second place.
        assertFalse(main.lytFabMenuAddJob.getVisibility() == View.VISIBLE);
        assertEquals(-102 * dp, main.lytFabMenuRequestOT.getTranslationY(), 0.5f);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        // Each pair is a drawer item and the activity it must start. The user's own and the
        // approval entries for overtime and for expenses start the same class.
        Object[][] screens = {{R.id.nav_profile, ViewProfileActivity.class}, {R.id.nav_notification, NotificationListActivity.class},
                {R.id.nav_my_over_time, OverTimeListActivity.class}, {R.id.nav_expense, ExpenseListActivity.class},
                {R.id.nav_payslip, PaySlipActivity.class}, {R.id.nav_leave_approve, LeaveListApproveActivity.class},
                {R.id.nav_approve_request_attendance, RequestAttendanceListActivity.class}, {R.id.nav_over_time_approve, OverTimeListActivity.class},
                {R.id.nav_approve_expense, ExpenseListActivity.class}, {R.id.nav_today_report, TodayReportActivity.class},
                {R.id.nav_contact, ContactsActivity.class}, {R.id.nav_master_data, MasterDataActivity.class},
                {R.id.nav_setting, SettingActivity.class}, {R.id.nav_about, AboutActivity.class}};
        // The admin user is used because every entry in the table must be visible.
        MainActivity main = Session.logIn("admin");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (Object[] e : screens) {
            assertTrue(menu.findItem((Integer) e[0]).isVisible());
            menu.performIdentifierAction((Integer) e[0], 0);
            // next takes the activity main started. Finishing it afterwards leaves main in front
            // for the next entry.
            Activity screen = AppHost.next(main);
            assertEquals(e[1], screen.getClass());
            AppHost.settle(500);
            // Settling gives the screen time to load, after which it must show some text.
            assertFalse(AppHost.visibleTexts(screen).isEmpty());
            screen.finish();
        }
        // The privacy policy entry opens an outside viewer, so its started intent is read directly
        // and not followed to a screen.
        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Constant.PrivacyPolicyURL, web.getDataString());
    }
}
