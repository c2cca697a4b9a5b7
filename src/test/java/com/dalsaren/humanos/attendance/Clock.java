package com.dalsaren.humanos.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.fragments.SelectLocationFragment;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import com.google.gson.JsonObject;

import stubhost.AppHost;

/** The shared steps of this package's tests: a fresh install logged in from the launcher, and the host's parts. */
final class Clock {
    private Clock() {
    }

    /** Launcher -> Login (typed user and password) -> MainActivity, as a person does; env: name, value pairs set on the server first. */
    static MainActivity logIn(String user, String password, String... env) throws Exception {
        AppHost.freshInstall();
        for (int i = 0; i < env.length; i += 2) setEnv(env[i], env[i + 1]);
        return AppHost.signIn(user, password);
    }

    /** Sets the company-wide UserEnvironment value, or else the server's own setting of that name (AndroidAppVer). */
    static void setEnv(String name, String value) {
        boolean env = false;
        for (JsonObject e : AppHost.runningServer().rows("UserEnvironment"))
            if (e.get("EnvName").getAsString().equals(name) && e.get("UserID").isJsonNull()) {
                e.addProperty("EnvValue", value);
                AppHost.runningServer().put("UserEnvironment", e);
                env = true;
            }
        if (!env) AppHost.runningServer().setting(name, value);
    }

    /** The user's shift row on the given day (yyyy-MM-dd). */
    static JsonObject shift(long userId, String day) {
        for (JsonObject t : AppHost.runningServer().rows("TimeAttendance"))
            if (t.get("UserID").getAsLong() == userId && t.get("OnDate").getAsString().startsWith(day)) return t;
        return null;
    }

    /** Pull to refresh on a tab: the spinner starts, the tab asks for a sync and stops the spinner when the data arrives. */
    static void pull(Fragment tab) {
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.lytSwipeRefresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        AppHost.waitUntil(() -> !swipe.isRefreshing());
        AppHost.settle(200);
    }

    /** Pulls again while a sync started earlier (login, another screen) answered before the wanted data was on the server. */
    static void pullUntil(Fragment tab, java.util.function.BooleanSupplier arrived) {
        for (int i = 0; i < 5 && !arrived.getAsBoolean(); i++) pull(tab);
        if (!arrived.getAsBoolean()) throw new AssertionError("the sync did not bring the data");
    }

    /** The calendar tab, chosen as a person taps it. */
    static CalendarFragment calendarTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.PAGE_CALENDAR);
        AppHost.settle(300);
        return AppHost.fragment(main, CalendarFragment.class);
    }

    /** A tap on a day of the Caldroid month, as Caldroid hands it to its listener. */
    static void selectDay(CalendarFragment calendar, LocalDate day) {
        CaldroidFragment month = (CaldroidFragment) calendar.getFragmentManager().findFragmentById(R.id.calendar);
        month.getCaldroidListener().onSelectDate(java.sql.Date.valueOf(day), null);
        AppHost.settle(200);
    }

    /** The day's cell of the Caldroid month as its adapter draws it. */
    static View dayCell(CalendarFragment calendar, LocalDate day) {
        CaldroidFragment month = (CaldroidFragment) calendar.getFragmentManager().findFragmentById(R.id.calendar);
        DateTime d = new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0);
        for (CaldroidGridAdapter a : month.getDatePagerAdapters()) {
            int i = a.getDatetimeList().indexOf(d);
            if (i >= 0) return a.getView(i, null, null);
        }
        throw new AssertionError("no cell for " + day);
    }

    /** Taps lytIdentifyLocation of the screen, gives the picker a fix and returns it with its rows shown. */
    static SelectLocationActivity openPicker(FragmentActivity from, View identify, double lat, double lon) throws Exception {
        identify.performClick();
        SelectLocationActivity picker = (SelectLocationActivity) AppHost.follow(from);
        ((SelectLocationFragment) picker.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onLocationChanged(fix(lat, lon));
        AppHost.settle(200);
        texts(picker.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
        return picker;
    }

    /** Taps the picker's row showing that location name; when the picker answers, the caller gets its result. */
    static void pickRow(FragmentActivity from, SelectLocationActivity picker, String name) {
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppHost.visibleTexts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).findViewById(R.id.lyt_parent).performClick();
        AppHost.settle(200);
        if (picker.isFinishing()) {
            AppHost.back(from, picker);
            AppHost.settle(100);
        }
    }

    /** A fix as the fused location provider hands it to a LocationListener. */
    static Location fix(double lat, double lon) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** The showing DialogFragment of the activity with the given type, or null. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        AppHost.settle(100);
        T last = null;
        for (Fragment f : all(a.getSupportFragmentManager().getFragments()))
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) last = type.cast(f);
        return last;
    }

    private static List<Fragment> all(List<Fragment> top) {
        List<Fragment> out = new java.util.ArrayList<>(top);
        for (Fragment f : top) if (f.isAdded()) out.addAll(all(f.getChildFragmentManager().getFragments()));
        return out;
    }

    /** Taps a button of the latest showing dialog of that type and lets the app answer. */
    static void tap(FragmentActivity a, Class<? extends DialogFragment> type, int buttonId) {
        AppHost.settle(200);
        DialogFragment d = dialog(a, type);
        if (d == null) throw new AssertionError("no " + type.getSimpleName() + " showing");
        d.getDialog().findViewById(buttonId).performClick();
        AppHost.settle(200);
    }

    static String dialogTexts(DialogFragment d) {
        return String.join("|", AppHost.visibleTexts(d.getDialog().getWindow().getDecorView()));
    }

    /** The screen's texts after a layout pass, as a person sees them once the frame is drawn. */
    static String texts(Fragment f) {
        View root = f.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return String.join("|", AppHost.visibleTexts(f.getView()));
    }

    /** Lets the clock's one-second timer tick. */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.settle(100);
    }

    /** Whether the user's shift today has that field on the server. */
    static boolean has(long userId, String key) {
        JsonObject t = shift(userId, today());
        return t.has(key) && !t.get(key).isJsonNull();
    }

    /** Now as the history shows it. */
    static String hhmm() {
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
