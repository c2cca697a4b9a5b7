/*
 * Robolectric tests of clocking in, clocking out and breaks on the clock tab, each from a fresh
 * install with settings passed as Clock.logIn's name, value pairs. A test feeds the fragment a
 * location fix, a ranged beacon or a choice in the location picker, and confirms the dialog that
 * follows. It then waits until the stub server's shift row for user 2 today holds the expected
 * fields. The identify type recorded on the server is 1 after a GPS fix, 2 after a beacon and 3
 * after a manual pick, as the assertions below expect.
 */
package com.dalsaren.humanos.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ClockCheckReasonDialog;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.FilterLocationDialog;
import com.dalsaren.humanos.fragments.OptionLocationDialog;
import com.google.gson.JsonObject;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Collections;

import stubhost.AppHost;

/** Clock in and out, and breaks, on the clock tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ClockCheckTest {
    /**
     * Coordinates of the seeded Head office location; the navigate intent asserted below uses the
     * same pair.
     */
    static final double[] HEAD_OFFICE = {13.7278, 100.5241};

    @Test
    public void oneButtonByGpsFixClocksInThenOut() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        // No fix or beacon has arrived yet, and the button starts disabled.
        assertFalse(main.findViewById(R.id.btnClockCheck).isEnabled());

        // About 0.0001 degrees off on each axis, roughly 11 m north and 11 m east, close enough
        // for Head office to be matched.
        clock.onLocationChanged(Clock.fix(13.7279, 100.5242));
        assertTrue(Clock.texts(clock).contains("Head office"));
        main.findViewById(R.id.btnClockCheck).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        // The history row shows the clock-in time between separators, so matching on the current
        // minute succeeds only once the new row is drawn.
        AppHost.waitUntil(() -> Clock.texts(clock).contains("|" + Clock.hhmm() + "|"));
        JsonObject shift = Clock.shift(2, Clock.today());
        assertEquals(1, shift.get("ClockInLocationIdentifyType").getAsInt());
        assertEquals(1, shift.get("ClockInLocationID").getAsInt());

        // One tick of the one-second timer redraws the button label for the next step, clock out.
        Clock.tick();
        assertTrue(Clock.texts(clock).contains(main.getString(R.string.clock_out)));
        // The clock-out also goes by a GPS fix at the same spot.
        clock.onLocationChanged(Clock.fix(13.7279, 100.5242));
        main.findViewById(R.id.btnClockCheck).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockOutTime"));
        Clock.tick();
        assertTrue(Clock.texts(clock).contains(main.getString(R.string.thank)));
    }

    @Test
    public void clockInByGpsFixOnDeviceWithoutBluetooth() throws Exception {
        // With Bluetooth unsupported there is no adapter for beacon ranging, and the GPS fix alone
        // must still allow a clock-in.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = Clock.logIn("staff", "staff1234");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        clock.onLocationChanged(Clock.fix(HEAD_OFFICE[0], HEAD_OFFICE[1]));
        main.findViewById(R.id.btnClockCheck).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
    }

    @Test
    public void twoButtonsByRangedBeacon() throws Exception {
        // The setting swaps the single button for separate clock-in and clock-out buttons.
        MainActivity main = Clock.logIn("staff", "staff1234", "UseTwoButtonsForClockCheck", "Y");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.btnClockCheck).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_2_button_clock_check).getVisibility());

        // A beacon with these ids and an RSSI of -60 dBm must match the one the server seeds for
        // Head office; it is handed to the application as a ranging result.
        Beacon entrance = new Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e").setId2("1").setId3("1").setRssi(-60).build();
        ((MainApplication) RuntimeEnvironment.getApplication()).didRangeBeaconsInRegion(Collections.singletonList(entrance), new Region("r", null, null, null));
        AppHost.settle(200);
        assertTrue(Clock.texts(clock).contains("Head office"));
        main.findViewById(R.id.btnClockIn).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
        main.findViewById(R.id.btnClockOut).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockOutTime"));
        JsonObject shift = Clock.shift(2, Clock.today());
        // Beacon 1 is recorded as the clock-in beacon, and the clock-out is typed 2, the beacon
        // case.
        assertEquals(1, shift.get("ClockInBeaconID").getAsInt());
        assertEquals(2, shift.get("ClockOutLocationIdentifyType").getAsInt());
    }

    @Test
    public void manualLocationWithFilterAndOptionsThenReason() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        clock.onLocationChanged(Clock.fix(13.7330, 100.5241)); // about 580 m north: nothing near
        // The picker gets the same far fix, so its rows carry distances from that point.
        SelectLocationActivity picker = Clock.openPicker(main, main.findViewById(R.id.lytIdentifyLocation), 13.7330, 100.5241);
        Fragment list = picker.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        String shown = Clock.texts(list);
        assertTrue(shown, shown.contains("Head office") && shown.contains("Client: Siam Logistics"));

        // Unchecking chkClient and pressing OK hides the client rows and leaves Head office.
        shadowOf(picker).clickMenuItem(R.id.action_filter);
        FilterLocationDialog filter = Clock.dialog(picker, FilterLocationDialog.class);
        ((CheckBox) filter.getDialog().findViewById(R.id.chkClient)).setChecked(false);
        Clock.tap(picker, FilterLocationDialog.class, R.id.btnOk);
        shown = Clock.texts(list);
        assertTrue(shown, shown.contains("Head office") && !shown.contains("Client: Siam Logistics"));

        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // After the filter the first row is Head office, whose more button opens the options
        // dialog with its navigate button.
        rows.getChildAt(0).findViewById(R.id.btnMore).performClick();
        AppHost.settle(200);
        Clock.tap(picker, OptionLocationDialog.class, R.id.btnNavigate);
        assertTrue(shadowOf(picker).getNextStartedActivity().getData().toString().startsWith("google.navigation:q=13.7278,100.5241"));

        // Picking the row finishes the picker and hands its result back to the main screen.
        Clock.pickRow(main, picker, "Head office");
        assertTrue(picker.isFinishing());
        // From about 580 m away the clock-in opens the reason dialog rather than a confirm. The
        // typed reason is stored as UnusualClockInNote, and the recorded distance exceeds 500.
        main.findViewById(R.id.btnClockCheck).performClick();
        ClockCheckReasonDialog reason = Clock.dialog(main, ClockCheckReasonDialog.class);
        ((EditText) reason.getDialog().findViewById(R.id.etReason)).setText("Meeting at the car park");
        Clock.tap(main, ClockCheckReasonDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
        JsonObject shift = Clock.shift(2, Clock.today());
        assertEquals("Meeting at the car park", shift.get("UnusualClockInNote").getAsString());
        assertEquals(3, shift.get("ClockInLocationIdentifyType").getAsInt());
        assertTrue(shift.get("ClockInDistance").getAsInt() > 500);
    }

    @Test
    public void photoTakenWhenNeedImageAttendanceCaseAsks() throws Exception {
        // With this setting value, clocking in at a known location opens the camera before any
        // confirm.
        MainActivity main = Clock.logIn("staff", "staff1234", "NeedImageAttendanceCase", "1");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        clock.onLocationChanged(Clock.fix(HEAD_OFFICE[0], HEAD_OFFICE[1]));
        main.findViewById(R.id.btnClockCheck).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A 40 by 30 bitmap under the data extra, the shape of a camera thumbnail result.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
        // The photo row links to today's shift by TimeAttendanceID and carries clock type 1, the
        // clock-in.
        JsonObject p = AppHost.runningServer().rows("AttendancePhoto").get(0);
        assertEquals(Clock.shift(2, Clock.today()).get("TimeAttendanceID"), p.get("TimeAttendanceID"));
        assertEquals(1, p.get("ClockType").getAsInt());

        Clock.tick(); // clocking out away from any location, where this setting asks for no photo
        clock.onLocationChanged(Clock.fix(13.7330, 100.5241));
        Clock.pickRow(main, Clock.openPicker(main, main.findViewById(R.id.lytIdentifyLocation), 13.7330, 100.5241), "Client: Siam Logistics");
        main.findViewById(R.id.btnClockCheck).performClick();
        ((EditText) Clock.dialog(main, ClockCheckReasonDialog.class).getDialog().findViewById(R.id.etReason)).setText("Visiting a client");
        Clock.tap(main, ClockCheckReasonDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockOutTime"));
        // Still one photo: the manual clock-out with a reason took none.
        assertEquals(1, AppHost.runningServer().rows("AttendancePhoto").size());
    }

    @Test
    public void breakStartAndEnd() throws Exception {
        // The setting makes the break buttons visible; both break steps confirm through
        // ConfirmDialog like a clock-in.
        MainActivity main = Clock.logIn("staff", "staff1234", "UseBreakTimeButton", "Y");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytBreakTimeButton).getVisibility());
        clock.onLocationChanged(Clock.fix(HEAD_OFFICE[0], HEAD_OFFICE[1]));
        main.findViewById(R.id.btnClockCheckBreakStart).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "TimeBreakStart"));
        main.findViewById(R.id.btnClockCheckBreakEnd).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "TimeBreakEnd"));
        // The break's end time shows in parentheses as the current minute.
        assertTrue(Clock.texts(clock).contains("(" + Clock.hhmm() + ")"));
    }
}
