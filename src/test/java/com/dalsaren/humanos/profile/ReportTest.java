/*
 * Tests the admin's reports, built from TimeAttendance and Leave rows written to the test server
 * before signing in. shift finds a user's seeded row for a day, and clock writes a copy of it back
 * with new clock times. The report tests move days with the arrow buttons, read counts from tab
 * titles and names from the first attendance fragment's adapter, choose sorts from the filter
 * dialog and filter with the search view. The map test writes today's clock-in positions for two
 * users and opens MapActivity directly, since its drawer entry is hidden.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.MapActivity;
import com.dalsaren.humanos.activities.TodayReportActivity;
import com.dalsaren.humanos.fragments.ReportTodayAttendanceFragment;
import com.dalsaren.humanos.views.adapters.ReportTodayAttendanceListAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

/** The admin's reports: the day's attendance and leave (tabs, days, search, sort) and the map's user list. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * An ISO date such as yyyy-MM-dd, so it prefixes OnDate values and builds clock times.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    @Test
    public void todayReportShowsTheServersRowsForTheChosenDay() throws Exception {
        AppHost.freshInstall();
        clock(1, YESTERDAY, "07:50", "17:40"); // Anong: on time
        clock(2, YESTERDAY, "08:50", "16:50"); // Thanakorn: late and early
        // Each 'd is replaced by a quote plus yesterday's date, so 'dT08:00:00 becomes that date
        // at 08:00; Gson's lenient parsing accepts the unquoted keys and single quotes.
        JsonObject leave = JsonParser.parseString(("{LeaveID:0, UserID:3, LeaveTypeID:1, StartDate:'dT08:00:00', EndDate:'dT17:00:00', IsAllDayLeave:Y,"
                + " IsIncHoliday:N, IsAdmin:N, AmountDay:1, AmountTime:1, LeaveText:'1 {0}', CreateTime:'dT07:00:00', LeaveStatus:3, ApproveUserID:1,"
                + " ApproveTime:'dT07:30:00', IsDeleted:N, Reason:Flu}").replace("'d", "'" + YESTERDAY)).getAsJsonObject();
        AppHost.runningServer().put("Leave", leave); // Malai: an approved sick leave, as the server keeps it
        MainActivity main = Session.signIn("admin", "admin1234");
        Activity report = AppHost.drawer(main, R.id.nav_today_report);
        AppHost.settle(1000);
        // Today nobody has clocked in, so only the first tab counts all 3 users.
        assertEquals(List.of("(3)", "(0)", "(0)", "(0)", "(0)", "(0)"), tabCounts(report)); // today: no one in yet

        report.findViewById(R.id.ivPrevious).performClick();
        AppHost.settle(1000);
        // Moving back a day reloads the counts from yesterday's rows; the first tab still counts
        // all 3.
        assertEquals(List.of("(3)", "(1)", "(1)", "(1)", "(0)", "(1)"), tabCounts(report));
        assertTrue(AppHost.visibleTexts(report).containsAll(List.of("08:50", "16:50", "Flu", "Sick leave")));

        shadowOf(report).clickMenuItem(R.id.action_filter);
        Session.dialogView(report, "Dialog", R.id.rdoClockInDesc).performClick();
        // Clock-in descending: 08:50, then 07:50, then the user on leave with no clock-in last.
        assertEquals(List.of("Thanakorn", "Anong", "Malai"), names(report));
        ((TodayReportActivity) report).getSearchView().setQuery("mali", false);
        AppHost.settle(200);
        // The query narrows the list to the one user it matches.
        assertEquals(List.of("Malai"), names(report));

        ((TodayReportActivity) report).getSearchView().setQuery("", false);
        report.findViewById(R.id.ivNext).performClick();
        AppHost.settle(1000);
        // With the query cleared, moving forward shows today's counts again.
        assertEquals(List.of("(3)", "(0)", "(0)", "(0)", "(0)", "(0)"), tabCounts(report));
    }

    @Test
    public void reportSortsEveryWayWithMissingTimesLastAndSearchesNamesAndCodes() throws Exception {
        AppHost.freshInstall();
        clock(1, YESTERDAY, "08:20", null);    // Anong, Admin, Management: not out
        clock(2, YESTERDAY, "08:50", "17:00"); // Thanakorn, Employee, Field Service
        clock(3, YESTERDAY, "08:10", "18:00"); // Malai, Employee, Accounting
        Activity report = AppHost.drawer(Session.signIn("admin", "admin1234"), R.id.nav_today_report);
        report.findViewById(R.id.ivPrevious).performClick();
        AppHost.settle(1000);
        // Clock-in ascending: 08:10, 08:20, 08:50.
        assertEquals(List.of("Malai", "Anong", "Thanakorn"), names(report)); // clock in, earliest first (the start)
        int[] modes = {R.id.rdoClockInDesc, R.id.rdoClockOutAsc, R.id.rdoClockOutDesc, R.id.rdoNameAsc, R.id.rdoNameDesc, R.id.rdoDepartment, R.id.rdoPosition};
        // Orders pair with modes by index; clock-out ascending gives 17:00, 18:00 and descending
        // 18:00, 17:00, with the missing clock-out last both times.
        String[][] orders = {{"Thanakorn", "Anong", "Malai"}, {"Thanakorn", "Malai", "Anong"}, {"Malai", "Thanakorn", "Anong"},
                {"Anong", "Malai", "Thanakorn"}, {"Thanakorn", "Malai", "Anong"}, {"Malai", "Thanakorn", "Anong"}, {"Anong", "Malai", "Thanakorn"}};
        for (int i = 0; i < modes.length; i++) {
            shadowOf(report).clickMenuItem(R.id.action_filter);
            Session.dialogView(report, "Dialog", modes[i]).performClick();
            AppHost.settle(100);
            // The message carries the index so a failure names the sort mode.
            assertEquals("sort " + i, List.of(orders[i]), names(report));
        }
        ((TodayReportActivity) report).getSearchView().setQuery("E0002", false); // contact code, any case
        AppHost.settle(100);
        // The code is matched regardless of case.
        assertEquals(List.of("Thanakorn"), names(report));
        ((TodayReportActivity) report).getSearchView().setQuery("SRI", false);  // last name
        AppHost.settle(100);
        assertEquals(List.of("Anong"), names(report));
    }

    @Test
    public void mapReportListsTheUsersLastPlacesWithItsDrawerEntryHidden() throws Exception {
        AppHost.freshInstall();
        String today = LocalDate.now().toString();
        for (long user = 1; user <= 2; user++) {
            // The copy is changed and written back, so the server's row changes only on put.
            JsonObject t = shift(user, today).deepCopy();
            // User 1 gets 08:01 at 13.7271, 100.5241 and user 2 gets 08:02 at 13.7272, 100.5242.
            t.addProperty("ClockInTime", today + "T08:0" + user + ":00");
            t.addProperty("ClockInLatitude", "13.727" + user);
            t.addProperty("ClockInLongitude", "100.524" + user);
            AppHost.runningServer().put("TimeAttendance", t);
        }
        MainActivity main = Session.signIn("admin", "admin1234");
        assertTrue(Session.drawerShows(main, R.id.nav_today_report));
        assertFalse(Session.drawerShows(main, R.id.nav_today_map));
        // the intent the hidden drawer entry would send
        Activity map = AppHost.launch(MapActivity.class, new Intent(main, MapActivity.class));
        // The list fills from the server, so the test waits for both rows first.
        AppHost.waitUntil(() -> ((RecyclerView) map.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        AppHost.settle(200);
        assertEquals(List.of("Ann", "Ton"), AppHost.visibleTexts(map.findViewById(R.id.recyclerView)));
    }

    private static List<String> tabCounts(Activity report) {
        TabLayout tabs = report.findViewById(R.id.tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = String.valueOf(tabs.getTabAt(i).getText());
            // The count is the text after the title's last space, e.g. "Name (3)" gives "(3)".
            out.add(title.substring(title.lastIndexOf(' ') + 1));
        }
        return out;
    }

    /** First names in the "all" list, as shown. */
    private static List<String> names(Activity report) {
        List<String> out = new ArrayList<>();
        for (Fragment f : ((AppCompatActivity) report).getSupportFragmentManager().getFragments()) {
            // Only the first attendance fragment is read, taken to be the "all" list; with none
            // found the list is empty.
            if (!(f instanceof ReportTodayAttendanceFragment)) continue;
            ReportTodayAttendanceListAdapter list = ((ReportTodayAttendanceFragment) f).getAdapter();
            for (int i = 0; i < list.getItemCount(); i++) out.add(list.getItem(i).getfName());
            return out;
        }
        return out;
    }

    private static JsonObject shift(long user, String day) {
        for (JsonObject t : AppHost.runningServer().rows("TimeAttendance"))
            if (t.get("UserID").getAsLong() == user && t.get("OnDate").getAsString().startsWith(day)) return t;
        throw new AssertionError("no shift for " + user + " on " + day);
    }

    /** The user's clock times on that day, as the server keeps them (local wall times). */
    private static void clock(long user, String day, String in, String out) {
        JsonObject t = shift(user, day).deepCopy();
        t.addProperty("ClockInTime", day + "T" + in + ":00");
        // With a null out the copy keeps the ClockOutTime of the seeded row.
        if (out != null) t.addProperty("ClockOutTime", day + "T" + out + ":00");
        AppHost.runningServer().put("TimeAttendance", t);
    }
}
