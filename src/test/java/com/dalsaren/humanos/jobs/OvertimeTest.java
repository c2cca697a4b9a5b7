/*
 * Drives the overtime screens end to end as staff and as admin, checking both what the screens
 * show and the rows the server stores. Each test logs in through AppHost and moves between screens
 * with the Session helpers. Requests start either from the my-overtime list's FAB or, through
 * newRequest, from the main screen's second tab and its FAB menu. setTime feeds a chosen time
 * straight into the detail fragment. decide opens a request, writes a note, taps approve or reject
 * and reloads the list.
 */
package com.dalsaren.humanos.jobs;

import static com.dalsaren.humanos.constants.enumOtStatus.Approved;
import static com.dalsaren.humanos.constants.enumOtStatus.Rejected;
import static com.dalsaren.humanos.constants.enumOtStatus.Waiting;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.fragments.OverTimeDetailFragment;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import stubhost.AppHost;

/** Overtime requests of staff, decided by admin (staff's approver). */
@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {

    @Test
    public void myRequestIsCreatedThenOpenedForEditAndDeleted() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity list = AppHost.drawer(main, R.id.nav_my_over_time);
        list.findViewById(R.id.fab).performClick();
        // The create screen is the one the list's FAB starts; next waits for it and lets it load.
        Activity create = Session.next(list);
        AppHost.type(create, R.id.etTaskDetail, "Server room move");
        Session.chooseProject(create, "POS maintenance");
        Session.save(create, R.id.action_save);
        // row fails unless the table holds exactly one row, so this also proves a single request
        // was sent.
        JsonObject sent = Session.row("RequestOvertime");
        assertEquals(asList(2, Waiting.getValue()), asList(sent.get("ProjectID").getAsInt(), sent.get("OtStatus").getAsInt()));

        // Running the list through stop and restart makes it reload, so the new request appears.
        Session.comeBack(list);
        assertTrue(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).containsAll(asList("Server room move", Waiting.getName())));
        Activity edit = Session.open(list, R.id.recyclerView, "Server room move");
        assertTrue(AppHost.visibleTexts(edit).contains("POS maintenance"));
        // An existing request opens with save hidden in the menu.
        assertFalse(shadowOf(edit).getOptionsMenu().findItem(R.id.action_save).isVisible());
        Session.save(edit, R.id.action_delete);
        // Deleting keeps the row and marks it IsDeleted "Y", which is why row still finds exactly
        // one.
        assertEquals("Y", Session.row("RequestOvertime").get("IsDeleted").getAsString());
        Session.comeBack(list);
        assertFalse(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).contains("Server room move"));
    }

    /** From the calendar's FAB menu a request starts at the day's shift end and lasts an hour. */
    @Test
    public void approverApprovesOneRequestAndRejectsAnother() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        // The expected start is the valid clock-out time of today's first attendance record.
        Date shiftEnd = DBUtils.getTimeAttendanceList(Utils.getToday()).get(0).getValidClockOutTime();
        AppCompatActivity first = newRequest(main, "Stock count");
        // Start and end must read shift end and shift end plus 3600000 ms (one hour), in the
        // d/M/yyyy HH:mm format the screen uses.
        assertEquals(asList(Utils.getDateString(shiftEnd, "d/M/yyyy HH:mm"), Utils.getDateString(new Date(shiftEnd.getTime() + 3600000), "d/M/yyyy HH:mm")),
                asList(Session.text(first, R.id.tvStartDate), Session.text(first, R.id.tvEndDate)));
        Session.save(first, R.id.action_save);
        AppCompatActivity late = newRequest(main, "Late delivery");
        setTime(late, R.id.lyt_start_date, "FLAG_TAG_START_TIME_PICKER", 23, 15); // the end moves an hour on, at most to 23:59
        assertTrue(Session.text(late, R.id.tvEndDate).endsWith("23:59"));
        Session.save(late, R.id.action_save);

        MainActivity admin = AppHost.switchUser(main, "admin", "admin1234");
        Activity list = AppHost.drawer(admin, R.id.nav_over_time_approve);
        decide(list, "Stock count", R.id.btnApprove, "OK for Friday");
        decide(list, "Late delivery", R.id.btnReject, "Too late");
        assertTrue(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).containsAll(asList(Approved.getName(), Rejected.getName())));
        // The test takes rows in the order the requests were saved: index 0 is Stock count and
        // index 1 is Late delivery.
        JsonObject approved = AppHost.runningServer().rows("RequestOvertime").get(0), rejected = AppHost.runningServer().rows("RequestOvertime").get(1);
        // The hours are split into normal and overtime parts, so their sum is checked; the
        // hour-long request totals 1.0.
        assertEquals(asList(Approved.getValue(), "OK for Friday", 1.0), asList(approved.get("OtStatus").getAsInt(),
                approved.get("Reason").getAsString(), approved.get("NormalHour").getAsDouble() + approved.get("OverHour").getAsDouble()));
        // Late delivery runs from 23:15 to the capped 23:59, which is 44 minutes or about 0.733 h,
        // expected here as 0.73.
        assertEquals(asList(Rejected.getValue(), 0.73), asList(rejected.get("OtStatus").getAsInt(),
                rejected.get("NormalHour").getAsDouble() + rejected.get("OverHour").getAsDouble()));

        // The same row now opens a read-only preview.
        Activity preview = Session.open(list, R.id.recyclerView, "Stock count"); // no longer waiting: preview only
        assertTrue(AppHost.visibleTexts(preview).containsAll(asList("OK for Friday", Approved.getName())));
        assertEquals(View.GONE, preview.findViewById(R.id.lyt_approval_button).getVisibility());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() throws Exception {
        // The request starts at the day's shift end and ends an hour later.
        AppCompatActivity request = newRequest(AppHost.logIn("staff", "staff1234"), "Stock count");
        String end = Session.text(request, R.id.tvEndDate);
        // Moving the end to 00:30 on the same day puts it before the start.
        setTime(request, R.id.lyt_end_date, "FLAG_TAG_END_TIME_PICKER", 0, 30);
        // The refusal shows as a dialog with this message, and the end date text stays as it was.
        Session.dialog(request.getString(R.string.end_time_before_start_time));
        assertEquals(end, Session.text(request, R.id.tvEndDate));
    }

    /**
     * Selects the main screen's second tab, opens the FAB menu, picks the overtime entry, follows
     * the screen it starts and types the task detail.
     */
    private static AppCompatActivity newRequest(MainActivity main, String detail) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch finish before the FAB is used.
        AppHost.settle(300);
        main.fab.performClick();
        main.lytFabMenuRequestOT.performClick();
        AppCompatActivity request = Session.next(main);
        AppHost.type(request, R.id.etTaskDetail, detail);
        return request;
    }

    /** Opens the date picker, keeps its date, and sets this time in the time picker it opens. */
    private static void setTime(AppCompatActivity request, int row, String pickerTag, int hour, int minute) {
        // Tapping the row opens the date picker; tapping OK keeps its date and opens the time
        // picker under pickerTag.
        request.findViewById(row).performClick();
        Session.tap(Session.dialog("OK"), "OK");
        RadialTimePickerDialogFragment picker = (RadialTimePickerDialogFragment) request.getSupportFragmentManager().findFragmentByTag(pickerTag);
        // The dialog is closed and the time is passed to the fragment's onTimeSet, the same call
        // the picker would make.
        picker.dismiss();
        ((OverTimeDetailFragment) request.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onTimeSet(picker, hour, minute);
        AppHost.settle(100);
    }

    /**
     * After the decision the detail screen finishes, and comeBack reloads the list so the new
     * status shows.
     */
    private static void decide(Activity list, String request, int button, String note) throws Exception {
        Activity detail = Session.open(list, R.id.recyclerView, request);
        AppHost.type(detail, R.id.etApprovalNote, note);
        detail.findViewById(button).performClick();
        AppHost.waitUntil(detail::isFinishing);
        Session.comeBack(list);
    }
}
