package com.dalsaren.humanos.leave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.fragments.LeaveListFragment;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.google.android.material.tabs.TabLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

/** What a person does on the leave screens: tap, pick, type. */
final class LeaveApp {
    private LeaveApp() {
    }

    static Activity follow(Activity from) {
        try {
            return AppHost.follow(from);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void leaveTab(MainActivity main) {
        tab(main, R.id.tabs, MainActivity.PAGE_LEAVE);
    }

    static void tab(Activity activity, int tabsId, int index) {
        ((TabLayout) activity.findViewById(tabsId)).getTabAt(index).select();
        AppHost.settle(300);
    }

    /** n working days of one year (no weekend, no seed holiday today+3 / today+24), a week ahead or later. */
    static List<LocalDate> workdays(int n) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = today.plusDays(7); days.size() < n; d = d.plusDays(1)) {
            if (!days.isEmpty() && d.getYear() != days.get(0).getYear()) days.clear();
            if (d.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) <= 0 && !d.equals(today.plusDays(3)) && !d.equals(today.plusDays(24))) days.add(d);
        }
        return days;
    }

    /** The leave tab's FAB: a new request. */
    static FragmentActivity newRequest(MainActivity main) {
        leaveTab(main);
        main.fab.performClick();
        FragmentActivity detail = (FragmentActivity) follow(main);
        AppHost.settle(300);
        return detail;
    }

    static void chooseType(FragmentActivity detail, String typeName) {
        detail.findViewById(R.id.lyt_leave_type).performClick();
        AppHost.settle(200);
        tapRow(AppHost.dialog(detail, "LeaveTypeDialog").getDialog().findViewById(R.id.recyclerView), typeName);
    }

    /** Taps tvFromDate / tvToDate and picks the day in the calendar picker. */
    static void pickDate(FragmentActivity detail, int field, LocalDate d) {
        detail.findViewById(field).performClick();
        AppHost.settle(200);
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment) AppHost.dialog(detail, field == R.id.tvFromDate ? "from_date" : "to_date");
        picker.onDayOfMonthSelected(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        AppHost.settle(300);
    }

    /** Taps tvFromTime / tvToTime and sets the clock in the radial picker. */
    static void pickTime(FragmentActivity detail, int field, int hour, int minute) {
        detail.findViewById(field).performClick();
        AppHost.settle(200);
        DialogFragment picker = AppHost.dialog(detail, field == R.id.tvFromTime ? "from_time" : "to_time");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.time_picker)).setTime(hour, minute);
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        AppHost.settle(300);
    }

    static void save(FragmentActivity detail) {
        shadowOf(detail).clickMenuItem(R.id.action_save);
        AppHost.settle(300);
    }

    /** A whole-day request, saved, back on the main screen. */
    static void request(MainActivity main, String typeName, LocalDate day, String reason) {
        FragmentActivity detail = newRequest(main);
        chooseType(detail, typeName);
        pickDate(detail, R.id.tvFromDate, day);
        AppHost.type(detail, R.id.etReason, reason);
        save(detail);
        AppHost.waitUntil(detail::isFinishing);
    }

    /** The approver's way: drawer's leave-approve entry, the leave's year tab. */
    static Activity approveList(MainActivity main, LocalDate day) {
        AppHost.tapDrawer(main, R.id.nav_leave_approve);
        Activity list = follow(main);
        TabLayout years = list.findViewById(R.id.tabLayoutYear);
        for (int i = 0; i < years.getTabCount(); i++) if (String.valueOf(day.getYear()).equals(String.valueOf(years.getTabAt(i).getText()))) tab(list, R.id.tabLayoutYear, i);
        return list;
    }

    /** Then the leave's row and the approve or reject button of LeaveApproveActivity. */
    static void decide(MainActivity main, LocalDate day, String reason, int button) {
        Activity list = approveList(main, day);
        tapRow(list.findViewById(R.id.recyclerView), reason);
        Activity approve = follow(list);
        AppHost.settle(300);
        approve.findViewById(button).performClick();
        AppHost.waitUntil(approve::isFinishing);
        list.finish();
    }

    /** The logged-in user's leaves of a year as the server holds them, asked through the app's service. */
    static List<Leave> serverLeaves(int year) throws Exception {
        return HttpManager.getInstance().getService().getLeave4UserLeaveList(String.valueOf(year), "0").execute().body().getData().getLeave();
    }

    /** A balance row as the stand-in server words it in the app's language. */
    static String balance(int used, int max) {
        String day = Utils.getDisplayLeaveText("{0}");
        return used + " " + day + " / " + max + " " + day;
    }

    /** Taps the row that shows the text, scrolling to it as a person would. */
    static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppHost.row(list, i);
            if (AppHost.visibleTexts(row).contains(text)) {
                row.findViewById(R.id.lyt_parent).performClick();
                AppHost.settle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /** The texts of all rows of a list, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(AppHost.visibleTexts(AppHost.row(list, i)));
        return out;
    }

    static List<String> texts(Activity activity, int listId) {
        return rows(activity.findViewById(listId));
    }

    static List<String> myLeaves(MainActivity main) {
        return rows(AppHost.fragment(main, LeaveListFragment.class).getView().findViewById(R.id.recyclerView));
    }
}
