/*
 * Drives the leave screens as a logged-in user and checks each outcome twice: on the widgets and
 * in the rows the running server holds, which LeaveApp.serverLeaves reads back. Each test logs in
 * through AppHost, fills the request screen or calls LeaveApp.request, and moves between screens
 * with tapRow and follow. Screen contents that depend on a server answer are awaited with
 * AppHost.waitUntil or settle instead of being asserted at once. The amount helper waits out the
 * "-" placeholder before it reads the computed duration.
 */
package com.dalsaren.humanos.leave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.LeaveStatActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.LeaveListFragment;
import com.dalsaren.humanos.fragments.LeaveStatDetailFragment;
import com.dalsaren.humanos.fragments.LeaveStatSummaryFragment;
import com.dalsaren.humanos.managers.Utils;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import stubhost.AppHost;

/** The requester's jobs from the leave tab: request, preview, edit, delete, statistics; and the request's rules. */
@RunWith(RobolectricTestRunner.class)
public class MyLeaveTest {

    /**
     * Covers one request end to end: a part-day leave with an image attached, the attachment
     * removed through edit, and the leave found again in the list and on the calendar.
     */
    @Test
    public void timedLeaveWithAttachmentIsSavedAndShownInListAndCalendar() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        LocalDate day = LeaveApp.workdays(1).get(0);
        FragmentActivity detail = LeaveApp.newRequest(main);
        // Before any type is chosen, the balance list already shows the entry that
        // LeaveApp.balance(0, 10) builds.
        assertTrue(LeaveApp.texts(detail, R.id.recyclerView).contains(LeaveApp.balance(0, 10)));
        LeaveApp.chooseType(detail, "Annual leave");
        LeaveApp.pickDate(detail, R.id.tvFromDate, day);
        // Toggling all-day off brings the time fields into play, and the saved row later carries
        // IsAllDayLeave "N".
        detail.findViewById(R.id.lyt_checkbox_all_day).performClick();
        LeaveApp.pickTime(detail, R.id.tvFromTime, 13, 0);
        // From 13:00 the screen shows 4 in unit {1}, while the server stores the same leave as 0.5
        // of a day, as checked below.
        assertEquals(Utils.getDisplayLeaveText("4 {1}"), amount(detail));

        // The picker's answer as the system gives it: a file Uri of the chosen image.
        detail.findViewById(R.id.imvLeaveAttnFile).performClick();
        // The attachment button starts a chooser for a result, and its intent is kept so the
        // answer can be handed back to it.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A real 16 by 16 PNG is written to the cache dir so the app has readable image bytes to
        // upload.
        File png = new File(detail.getCacheDir(), "doctor-note.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHost.type(detail, R.id.etReason, "Dentist");
        AppHost.type(detail, R.id.etNote, "Back at 17:30");
        LeaveApp.save(detail);
        // The screen finishing is the signal the test waits for before it reads the server's row.
        AppHost.waitUntil(detail::isFinishing);

        Leave leave = LeaveApp.serverLeaves(day.getYear()).get(0);
        assertEquals("Dentist", leave.getReason());
        assertEquals("Back at 17:30", leave.getNote());
        assertEquals("N", leave.getIsAllDayLeave());
        assertEquals(0.5, leave.getAmountDay(), 1e-9);
        assertEquals(2, leave.getLeaveStatus());
        // The stored name is appended to Constant.AttachFileUrl to download the upload. Its bytes
        // must equal the cache file of that same name, so the app's local copy is expected under
        // the server's file name.
        try (InputStream in = new URL(Constant.AttachFileUrl + leave.getAttnFile()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(detail.getCacheDir(), leave.getAttnFile()).toPath()), in.readAllBytes());
        }

        assertTrue(LeaveApp.myLeaves(main).contains("Dentist"));
        // The attachment removed on edit: the leave reopened from the list has none, nor has the server's row.
        RecyclerView rows = AppHost.fragment(main, LeaveListFragment.class).getView().findViewById(R.id.recyclerView);
        LeaveApp.tapRow(rows, "Dentist");
        Activity preview = LeaveApp.follow(main);
        AppHost.settle(300);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.lty_attn_file).getVisibility());
        shadowOf(preview).clickMenuItem(R.id.action_edit);
        FragmentActivity edit = (FragmentActivity) LeaveApp.follow(preview);
        AppHost.settle(300);
        edit.findViewById(R.id.imvLeaveAttnFile).performClick();
        // In edit, the attachment button opens a bottom sheet whose remove entry clears the file
        // before the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_bottom_sheet_remove).performClick();
        LeaveApp.save(edit);
        AppHost.waitUntil(edit::isFinishing);
        assertNull(LeaveApp.serverLeaves(day.getYear()).get(0).getAttnFile());
        preview.finish();
        // Main is paused and resumed before the second tap so that the list shows the edited
        // leave.
        AppHost.controller(main).pause().resume();
        AppHost.settle(300);
        LeaveApp.tapRow(rows, "Dentist");
        assertEquals(View.GONE, LeaveApp.follow(main).findViewById(R.id.lty_attn_file).getVisibility());

        LeaveApp.tab(main, R.id.tabs, MainActivity.PAGE_CALENDAR);
        Fragment calendar = AppHost.fragment(main, CalendarFragment.class);
        // A tap on the day in the month grid, as Caldroid reports it.
        ((CaldroidFragment) AppHost.fragment(main, CaldroidFragment.class)).getCaldroidListener()
                .onSelectDate(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()), null);
        AppHost.settle(300);
        // Once the selected date is handled, the leave list under the month grid shows the leave
        // by its reason.
        assertTrue(AppHost.visibleTexts(calendar.getView().findViewById(R.id.recyclerViewLeave)).contains("Dentist"));
    }

    /**
     * Saving must be refused while the type or the reason is empty, and nothing may reach the
     * server.
     */
    @Test
    public void saveIsRefusedWithoutTypeOrReason() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        FragmentActivity detail = LeaveApp.newRequest(main);
        TextView type = detail.findViewById(R.id.tvLeaveType);
        EditText reason = detail.findViewById(R.id.etReason);
        LeaveApp.save(detail);
        assertEquals(detail.getText(R.string.error_message_required_leave_type), type.getError());
        assertEquals(detail.getText(R.string.error_message_required_leave_detail), reason.getError());

        LeaveApp.chooseType(detail, "Sick leave");
        assertNull(type.getError());
        // The reason's error is cleared by hand so that the second refusal has to set it again.
        // With a type chosen, an empty reason alone still blocks the save.
        reason.setError(null);
        LeaveApp.save(detail);
        assertNotNull(reason.getError());
        // Half a second later the screen is still open and the server holds no leave for this
        // year.
        AppHost.settle(500);
        assertFalse(detail.isFinishing());
        assertTrue(LeaveApp.serverLeaves(LocalDate.now().getYear()).isEmpty());
    }

    /**
     * Friday to Monday spans 4 calendar days: Annual leave counts the 2 working days and
     * Ordination leave counts all 4. Friday plus 10 days spans 7 working days (that Friday, the
     * next Monday to Friday and the final Monday), one more than Personal leave's 6 a year.
     */
    @Test
    public void durationCountsWorkingDaysUnlessTheTypeCountsHolidaysAndQuotaIsKept() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        LocalDate friday = LocalDate.now().plusDays(4);
        while (friday.getDayOfWeek() != DayOfWeek.FRIDAY) friday = friday.plusDays(1);
        FragmentActivity detail = LeaveApp.newRequest(main);
        LeaveApp.chooseType(detail, "Annual leave");
        LeaveApp.pickDate(detail, R.id.tvFromDate, friday);
        LeaveApp.pickDate(detail, R.id.tvToDate, friday.plusDays(3));
        assertEquals(Utils.getDisplayLeaveText("2 {0}"), amount(detail));
        LeaveApp.chooseType(detail, "Ordination leave");
        assertEquals(Utils.getDisplayLeaveText("4 {0}"), amount(detail));

        // Personal leave allows 6 days a year: 7 working days are refused by the server.
        LeaveApp.chooseType(detail, "Personal leave");
        LeaveApp.pickDate(detail, R.id.tvToDate, friday.plusDays(10));
        assertEquals(Utils.getDisplayLeaveText("7 {0}"), amount(detail));
        AppHost.type(detail, R.id.etReason, "Long trip");
        LeaveApp.save(detail);
        // The refusal arrives as a dialog with the server's text, while the request screen stays
        // open and no row is created.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("Personal leave: only 6.0 of 6 days are left this year"));
        assertFalse(detail.isFinishing());
        assertTrue(LeaveApp.serverLeaves(friday.getYear()).isEmpty());
    }

    /**
     * Opens a one-day sick leave from the list into its preview, edits the reason and deletes the
     * leave, checking the preview and the server after each step.
     */
    @Test
    public void previewEditAndDeleteMyLeave() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        LocalDate day = LeaveApp.workdays(1).get(0).plusWeeks(4); // five weeks ahead, past the shift rows: still one day
        LeaveApp.request(main, "Sick leave", day, "Flu");

        LeaveApp.tapRow(AppHost.fragment(main, LeaveListFragment.class).getView().findViewById(R.id.recyclerView), "Flu");
        FragmentActivity preview = (PreviewLeaveActivity) AppHost.follow(main);
        AppHost.settle(300);
        assertTrue(AppHost.visibleTexts(preview).containsAll(Arrays.asList("Sick leave", "Flu", Utils.getDisplayLeaveText("1 {0}"))));

        shadowOf(preview).clickMenuItem(R.id.action_edit);
        // The edit intent is peeked, not taken, before follow moves on to the detail screen,
        // because it is needed again to deliver the result back.
        Intent edit = shadowOf(preview).peekNextStartedActivityForResult().intent;
        FragmentActivity detail = (LeaveDetailActivity) AppHost.follow(preview);
        AppHost.settle(300);
        AppHost.type(detail, R.id.etReason, "Flu, doctor's note attached later");
        LeaveApp.save(detail);
        AppHost.waitUntil(detail::isFinishing);
        // Robolectric does not pass results between activities by itself. The detail screen's
        // result code and intent are therefore handed to the preview, which then shows the new
        // reason.
        shadowOf(preview).receiveResult(edit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppHost.settle(200);
        assertTrue(AppHost.visibleTexts(preview).contains("Flu, doctor's note attached later"));
        assertEquals("Flu, doctor's note attached later", LeaveApp.serverLeaves(day.getYear()).get(0).getReason());

        shadowOf(preview).clickMenuItem(R.id.action_delete);
        AppHost.settle(200);
        ((DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("ConfirmDialog")).getDialog()
                .findViewById(R.id.btnPositive).performClick();
        // The preview closes once the delete is done. The server then holds no leave, and the list
        // no longer shows the reason.
        AppHost.waitUntil(preview::isFinishing);
        assertTrue(LeaveApp.serverLeaves(day.getYear()).isEmpty());
        assertFalse(LeaveApp.myLeaves(main).contains("Flu, doctor's note attached later"));
    }

    /**
     * One approved day of Personal leave must show as 1 of 6 in that year's statistics. The
     * following year must show 0 of 6 with an empty detail list.
     */
    @Test
    public void statisticsOfAYearWithSummaryAndDetail() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        LocalDate day = LeaveApp.workdays(1).get(0);
        LeaveApp.request(main, "Personal leave", day, "Moving house");
        // Admin approves the request just created, and the test then returns to the staff user to
        // view the statistics.
        main = AppHost.switchUser(main, "admin", "admin1234");
        LeaveApp.decide(main, day, "Moving house", R.id.btnApprove);
        main = AppHost.switchUser(main, "staff", "staff1234");
        LeaveApp.leaveTab(main);

        shadowOf(main).clickMenuItem(R.id.action_stat);
        FragmentActivity stat = (LeaveStatActivity) AppHost.follow(main);
        AppHost.settle(300);
        TextView year = stat.findViewById(R.id.tvMonth);
        // The screen opens on the current year.
        assertEquals(String.valueOf(LocalDate.now().getYear()), year.getText().toString());
        // The leave day can fall in the next year, so the year label is stepped forward with
        // ivNext until it matches.
        while (!year.getText().toString().equals(String.valueOf(day.getYear()))) {
            stat.findViewById(R.id.ivNext).performClick();
            AppHost.settle(300);
        }
        View summary = AppHost.fragment(stat, LeaveStatSummaryFragment.class).getView();
        View detail = AppHost.fragment(stat, LeaveStatDetailFragment.class).getView();
        assertTrue(AppHost.visibleTexts(summary).contains(LeaveApp.balance(1, 6)));
        ((ViewPager) stat.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.settle(200);
        assertTrue(AppHost.visibleTexts(detail).contains("Moving house"));

        stat.findViewById(R.id.ivNext).performClick();
        AppHost.settle(500);
        assertEquals(String.valueOf(day.getYear() + 1), year.getText().toString());
        // The next year counts nothing used, and the detail page shows its empty view instead of
        // the leave.
        assertTrue(AppHost.visibleTexts(summary).contains(LeaveApp.balance(0, 6)));
        assertFalse(AppHost.visibleTexts(detail).contains("Moving house"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvEmpty).getVisibility());
    }

    /** The duration the server computed ("-" while it is asked). */
    private static String amount(Activity detail) {
        TextView amount = detail.findViewById(R.id.tvAmountLeaveDay);
        // The text is compared with contentEquals because getText returns a CharSequence, not a
        // String.
        AppHost.waitUntil(() -> !"-".contentEquals(amount.getText()));
        return amount.getText().toString();
    }
}
