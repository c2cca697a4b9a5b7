/*
 * Covers unusual clock times entered from today's cell in the calendar history. The open helper
 * taps the in or out side of that cell. It feeds the form's picker callbacks directly, gives a GPS
 * fix and note, and submits. With approval on, each entry becomes a request. The admin approves
 * one and rejects the other through decide, and the approved time must then show on the staff
 * clock tab. With ApprovedUnusualClockCheck set to N, the times go straight into the shift, and
 * the server's late and early statuses are checked.
 */
package com.dalsaren.humanos.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ApprovedUnusualClockCheckActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.RequestAttendanceListActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.UnusualClockTimeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubhost.AppHost;

/** Unusual clock times from a calendar history cell: a request an approver decides, or a direct submit; late and early statuses. */
@RunWith(RobolectricTestRunner.class)
public class UnusualClockTimeTest {

    @Test
    public void requestIsApprovedOrRejectedAndTheApprovedTimeSyncsToTheRequester() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        CalendarFragment calendar = Clock.calendarTab(main);
        JsonObject shift = Clock.shift(2, Clock.today()).deepCopy();
        shift.addProperty("ClockInTime", Clock.today() + "T08:40:00"); // the clock-in the approver sees next to the request
        AppHost.runningServer().put("TimeAttendance", shift);
        // With approval required, each submit ends in an alert instead of finishing the screen, so
        // the test taps its positive button.
        UnusualClockTimeActivity in = open(main, calendar, R.id.lyt_in, 8, 25, "Forgot to clock in");
        Clock.tap(in, AlertDialog.class, R.id.btnPositive);
        UnusualClockTimeActivity out = open(main, calendar, R.id.lyt_out, 17, 45, "Phone battery died");
        Clock.tap(out, AlertDialog.class, R.id.btnPositive);
        // Two submits must give exactly two request rows, one clock-in and one clock-out.
        assertEquals(2, AppHost.runningServer().rows("RequestAttendance").size());

        MainActivity admin = AppHost.switchUser(main, "admin", "admin1234");
        AppHost.tapDrawer(admin, R.id.nav_approve_request_attendance);
        RequestAttendanceListActivity list = (RequestAttendanceListActivity) AppHost.follow(admin);
        // Row 0 is approved and row 1 rejected. The assertion of [2, 3] on the server's row order
        // relies on the list showing requests in that same order, with 2 for approved and 3 for
        // rejected.
        decide(list, 0, R.id.btnApprove);
        decide(list, 1, R.id.btnReject);
        assertEquals("[2, 3]", statuses());

        MainActivity staff = AppHost.switchUser(admin, "staff", "staff1234");
        ClockCheckFragment clock = AppHost.fragment(staff, ClockCheckFragment.class);
        // Which request was approved depends on which one is first on the server. RequestType 1 is
        // the clock-in, so 08:25 is expected; otherwise it is the 17:45 clock-out.
        String approved = AppHost.runningServer().rows("RequestAttendance").get(0).get("RequestType").getAsInt() == 1 ? "|08:25|" : "|17:45|";
        assertTrue(Clock.texts(clock), Clock.texts(clock).contains(approved));
    }

    /** ApprovedUnusualClockCheck=N: the times go straight to the shift, and the server marks them late and early. */
    @Test
    public void directSubmitIsMarkedLateAndEarly() throws Exception {
        // Setting N skips approval, so each submit writes straight to the shift and the screen
        // finishes.
        MainActivity main = Clock.logIn("staff", "staff1234", "ApprovedUnusualClockCheck", "N");
        CalendarFragment calendar = Clock.calendarTab(main);
        open(main, calendar, R.id.lyt_in, 9, 15, "Flat tyre");
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
        open(main, calendar, R.id.lyt_out, 16, 0, "Doctor's appointment");
        AppHost.waitUntil(() -> Clock.has(2, "ClockOutTime"));
        JsonObject shift = Clock.shift(2, Clock.today());
        // Clocking in at 09:15 and out at 16:00 must give status 2 on both sides.
        assertEquals(2, shift.get("ClockInStatus").getAsInt());
        assertEquals(2, shift.get("ClockOutStatus").getAsInt());
        // Masking with 6 leaves only bits 2 and 4. The result must be exactly 6, so the attendance
        // status carries both the late and the early flag whatever its other bits are.
        assertEquals(2 | 4, shift.get("AttendanceStatus").getAsInt() & (2 | 4));
        assertEquals(Clock.today() + "T09:15:00", shift.get("ClockInTime").getAsString());
        // The calendar must show the new clock-in too, not only the server.
        assertTrue(Clock.texts(calendar).contains("|09:15|"));
    }

    /** Taps today's history cell (in or out), picks the date and time as the pickers hand them over, gets a GPS fix, types the note and submits. */
    private static UnusualClockTimeActivity open(MainActivity main, CalendarFragment calendar, int side, int hour, int minute, String note) throws Exception {
        // The returned text is dropped; only the call itself is needed before the history rows are
        // read.
        Clock.texts(calendar);
        RecyclerView history = calendar.getView().findViewById(R.id.recyclerViewClockCheck);
        // Today's cell is taken to be the first row of the history list; side picks its in or out
        // half.
        history.getChildAt(0).findViewById(side).performClick();
        UnusualClockTimeActivity screen = (UnusualClockTimeActivity) AppHost.follow(main);
        UnusualClockTimeFragment form = (UnusualClockTimeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // The settle lets the form put up its date picker fragment, which is looked up by tag
        // next.
        AppHost.settle(200);
        LocalDate today = LocalDate.now();
        // The date picker callback takes a zero-based month, so March (getMonthValue 3) is passed
        // as 2.
        form.onDateSet((CalendarDatePickerDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment"),
                today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        AppHost.settle(200);
        // The date step opens the time picker under this tag; its callback gets the hour and
        // minute as given.
        form.onTimeSet((RadialTimePickerDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("timePickerDialogFragmentFromDatePicker"), hour, minute);
        // The form needs a fix before it submits.
        form.onLocationChanged(Clock.fix(13.7278, 100.5241));
        ((EditText) screen.findViewById(R.id.etNote)).setText(note);
        screen.findViewById(R.id.btnClockCheck).performClick();
        // Either ending counts: a direct submit finishes the screen, while a request shows an
        // alert the caller dismisses.
        AppHost.waitUntil(() -> screen.isFinishing() || Clock.dialog(screen, AlertDialog.class) != null);
        return screen;
    }

    private static void decide(RequestAttendanceListActivity list, int row, int button) throws Exception {
        // The list loads asynchronously; both requests must be in the adapter before a row is
        // picked by position.
        AppHost.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        Clock.texts(list.getSupportFragmentManager().getFragments().get(0));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.lyt_parent).performClick();
        ApprovedUnusualClockCheckActivity detail = (ApprovedUnusualClockCheckActivity) AppHost.follow(list);
        // The detail loads its request after opening; either note means it has arrived.
        AppHost.waitUntil(() -> Clock.texts(detail.getSupportFragmentManager().getFragments().get(0)).contains("Forgot to clock in")
                || Clock.texts(detail.getSupportFragmentManager().getFragments().get(0)).contains("Phone battery died"));
        String shown = Clock.texts(detail.getSupportFragmentManager().getFragments().get(0));
        // The approver must see the existing 08:40 clock-in exactly when the request is the
        // clock-in one, and not on the clock-out request.
        assertEquals(shown, shown.contains("Forgot to clock in"), shown.contains(" 08:40"));
        detail.findViewById(button).performClick();
        // A decision closes the detail, which tells the test the answer was sent.
        AppHost.waitUntil(detail::isFinishing);
    }

    /**
     * Collects RequestStatus in the server's row order, so the result reads like "[2, 3]".
     */
    private static String statuses() throws Exception {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (JsonObject q : AppHost.runningServer().rows("RequestAttendance")) out.add(q.get("RequestStatus").getAsInt());
        return out.toString();
    }
}
