/*
 * Robolectric tests of the calendar tab. Each puts rows on the stub server from AppHost and pulls
 * to refresh until the app's local database holds them. It then reads either the tab's visible
 * texts or the drawable behind a day cell's dot. Every day is an offset from TODAY, and user 2 in
 * the rows is the staff account the tests log in with.
 */
package com.dalsaren.humanos.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubhost.AppHost;

/** The calendar tab: the chosen day's history, tasks, jobs, leaves and holiday, Today, pull to refresh, and the day marks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    static final LocalDate TODAY = LocalDate.now();

    @Test
    public void chosenDayShowsItsDetailsAndTodayComesBack() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        CalendarFragment calendar = Clock.calendarTab(main);
        String shown = Clock.texts(calendar);
        // Today's 08:00 history row and the task come from the server's starting data and must be
        // present right after login.
        assertTrue(shown, shown.contains("|08:00|") && shown.contains("Replace the core switch in warehouse B"));

        JsonObject job = new JsonObject();
        job.addProperty("JobGuid", "job-calendar-1");
        job.addProperty("UserID", 2);
        job.addProperty("OnDate", TODAY.plusDays(3).toString());
        job.addProperty("JobDetail", "Check the UPS batteries");
        job.addProperty("JobStatus", 1);
        job.addProperty("SourceType", 1);
        job.addProperty("IsDeleted", "N");
        // Rows put on the server reach the app only through a sync, which the pull below triggers.
        AppHost.runningServer().put("Job", job);
        AppHost.runningServer().put("Leave", leave(3, 3, "N"));
        DaoSession db = ((MainApplication) main.getApplication()).getDaoSession();
        // Waits for both the job and the leave; pullUntil pulls at most five times and fails the
        // test if either table is still empty.
        Clock.pullUntil(calendar, () -> db.getJobDao().count() > 0 && db.getLeaveDao().count() > 0);

        Clock.selectDay(calendar, TODAY.plusDays(3));
        shown = Clock.texts(calendar);
        // Day +3 carries the seeded holiday, the new job and the leave at once, so one selection
        // checks all three parts of the day view.
        assertTrue(shown, shown.contains("Company foundation day") && shown.contains("Check the UPS batteries"));
        assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.lyt_leave).getVisibility());

        // The Today menu item selects the current date again, so day +3's holiday and job
        // disappear and today's 08:00 row returns.
        shadowOf(main).clickMenuItem(R.id.action_today);
        AppHost.settle(200);
        shown = Clock.texts(calendar);
        assertFalse(shown, shown.contains("Company foundation day") || shown.contains("Check the UPS batteries"));
        assertTrue(shown, shown.contains("|08:00|"));
    }

    /** One dot a day as the server's statuses say: green on time, orange late, red one side only, blue a full-day leave; holidays in their colour. */
    @Test
    public void dayMarksFollowTheAttendance() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        CalendarFragment calendar = Clock.calendarTab(main);
        // Worked cases: yesterday in at 07:50 and out at 17:40 gives green, today in at 08:50
        // gives orange, tomorrow with no clock-out gives red, and the all-day leave on day +2
        // gives blue.
        mark(-1, "07:50", "17:40");
        mark(0, "08:50", "17:40");
        mark(1, "08:20", null);
        AppHost.runningServer().put("Leave", leave(2, 4, "Y"));
        // Waits on the dot of the leave, which is put last; the clock rows were put before it.
        Clock.pullUntil(calendar, () -> dot(calendar, 2) == R.drawable.ic_dot_blue);
        assertEquals(R.drawable.ic_dot_green, dot(calendar, -1));
        assertEquals(R.drawable.ic_dot_orange, dot(calendar, 0));
        assertEquals(R.drawable.ic_dot_red, dot(calendar, 1));
        // Day +3 is the holiday: no dot image, but its date text takes the holiday colour.
        assertEquals(R.drawable.ic_calendar_transparent, dot(calendar, 3));
        TextView holiday = Clock.dayCell(calendar, TODAY.plusDays(3)).findViewById(R.id.tvDate);
        assertEquals(main.getResources().getColor(R.color.caldroid_holiday), holiday.getCurrentTextColor());
    }

    /** A clock-in (and clock-out) on the server; it computes the statuses as it syncs them. */
    private static void mark(int day, String in, String out) throws Exception {
        String d = TODAY.plusDays(day).toString();
        // A copy of the server's shift row for that day, changed here and stored by put. shift
        // returns null when no row exists, so the starting data must hold shifts for days -1 to
        // +1.
        JsonObject t = Clock.shift(2, d).deepCopy();
        t.addProperty("ClockInTime", d + "T" + in + ":00");
        t.addProperty("ClockInLocationID", 1);
        // A null clock-out leaves both clock-out fields unset, the one-side-only case.
        if (out != null) t.addProperty("ClockOutTime", d + "T" + out + ":00");
        if (out != null) t.addProperty("ClockOutLocationID", 1);
        AppHost.runningServer().put("TimeAttendance", t);
    }

    /** An approved all-day leave of staff on that day. */
    private static JsonObject leave(int day, int type, String incHoliday) {
        JsonObject l = new JsonObject();
        l.addProperty("LeaveID", 0);
        l.addProperty("UserID", 2);
        l.addProperty("LeaveTypeID", type);
        l.addProperty("StartDate", TODAY.plusDays(day) + "T08:00:00");
        l.addProperty("EndDate", TODAY.plusDays(day) + "T17:00:00");
        l.addProperty("IsAllDayLeave", "Y");
        l.addProperty("IsIncHoliday", incHoliday);
        l.addProperty("IsAdmin", "N");
        l.addProperty("AmountDay", 1);
        l.addProperty("AmountTime", 1);
        l.addProperty("LeaveStatus", 3);
        l.addProperty("IsDeleted", "N");
        l.addProperty("Reason", "Family trip");
        return l;
    }

    private static int dot(CalendarFragment calendar, int day) {
        ImageView dot = Clock.dayCell(calendar, TODAY.plusDays(day)).findViewById(R.id.ivDotImage);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }
}
