/*
 * Checks two rules behind the clock tab against a stub server, each driven through the real
 * fragment and activities. The first test switches the over-distance setting between values 1 and
 * 2 with syncEnv. With 1, a far location is refused both in the location picker and when clocking
 * in from the tab. With 2, the clock-in is submitted with its distance and no note. The second
 * test seeds a clock-in on the server before the app makes its own. The app must then take the
 * server's time instead of failing. Each setting change goes through the server and a pull to
 * refresh, so the app only sees a value once its local store holds it.
 */
package com.dalsaren.humanos.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.managers.DBUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

/** The rules the clock tab rests on: the over-distance behaviour and the server's duplicate clock-in answer (code 7). */
@RunWith(RobolectricTestRunner.class)
public class ClockRulesTest {
    static final double FAR_LAT = 13.7330, FAR_LON = 100.5241; // about 580 m from the head office

    /** ALLOW_WITH_REASON is in ClockCheckTest; here NOT_ALLOW refuses (picker and clock tab) and ALLOW submits without a reason. */
    @Test
    public void overDistanceIsRefusedOrAllowedAsTheSettingSays() throws Exception {
        // Value 1 is the refusing behaviour; the far fix below makes both the picker and the clock
        // tab refuse.
        MainActivity main = Clock.logIn("staff", "staff1234", "CheckInOverDistanceBehavior", "1");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        // The fix is fed straight to the fragment, so later distance checks measure from the far
        // point.
        clock.onLocationChanged(Clock.fix(FAR_LAT, FAR_LON));
        SelectLocationActivity picker = Clock.openPicker(main, main.findViewById(R.id.lytIdentifyLocation), FAR_LAT, FAR_LON);
        Clock.pickRow(main, picker, "Head office");
        // A refused pick leaves the picker open with the too-far alert instead of returning the
        // location.
        assertFalse(picker.isFinishing());
        assertTrue(Clock.dialogTexts(Clock.dialog(picker, AlertDialog.class)).contains(main.getString(R.string.disallow_clockcheck_because_too_far)));

        // Switching to 2 only long enough for the pick to succeed, then back to 1, leaves a
        // location already chosen. The clock-in button must then refuse on its own check, not just
        // the picker's.
        syncEnv(clock, "CheckInOverDistanceBehavior", "2");
        picker = Clock.openPicker(main, main.findViewById(R.id.lytIdentifyLocation), FAR_LAT, FAR_LON);
        Clock.pickRow(main, picker, "Head office");
        syncEnv(clock, "CheckInOverDistanceBehavior", "1");
        main.findViewById(R.id.btnClockCheck).performClick();
        assertTrue(Clock.dialogTexts(Clock.dialog(main, AlertDialog.class)).contains(main.getString(R.string.disallow_clockcheck_because_too_far)));
        // The refusal must not have written a clock-in for user 2.
        assertFalse(Clock.has(2, "ClockInTime"));

        syncEnv(clock, "CheckInOverDistanceBehavior", "2");
        main.findViewById(R.id.btnClockCheck).performClick();
        assertTrue(Clock.dialogTexts(Clock.dialog(main, ConfirmDialog.class)).contains(main.getString(R.string.confirm_clock_in)));
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        AppHost.waitUntil(() -> Clock.has(2, "ClockInTime"));
        JsonObject shift = Clock.shift(2, Clock.today());
        // The recorded distance must be over 500. The far point is about 580 m away, so it exceeds
        // the limit yet is still accepted; with value 2 no unusual-clock-in note is stored.
        assertTrue(shift.get("ClockInDistance").getAsInt() > 500);
        assertFalse(shift.has("UnusualClockInNote"));
    }

    /** A clock-in made elsewhere first: the server answers code 7, the app syncs instead of showing an error and moves on to clock-out. */
    @Test
    public void duplicateClockInSyncsTheShift() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234");
        ClockCheckFragment clock = AppHost.fragment(main, ClockCheckFragment.class);
        // The edit is made on a copy of the shift, so the change reaches the server only through
        // put. That mimics a clock-in made from elsewhere.
        JsonObject shift = Clock.shift(2, Clock.today()).deepCopy();
        shift.addProperty("ClockInTime", Clock.today() + "T08:10:00");
        shift.addProperty("ClockInLocationID", 1);
        shift.addProperty("ClockInLocationIdentifyType", 1);
        AppHost.runningServer().put("TimeAttendance", shift);

        // This fix sits near the head office, so the distance rule does not get in the way of the
        // duplicate case.
        clock.onLocationChanged(Clock.fix(13.7278, 100.5241));
        main.findViewById(R.id.btnClockCheck).performClick();
        Clock.tap(main, ConfirmDialog.class, R.id.btnPositive);
        // The app is expected to pick up the server's 08:10 clock-in; the pipes mark it as one
        // whole shown text.
        AppHost.waitUntil(() -> Clock.texts(clock).contains("|08:10|"));
        // No error alert means the duplicate answer was handled by syncing, not reported.
        assertNull(Clock.dialog(main, AlertDialog.class));
        // The tab is expected to read clock-out once the clock moves on.
        Clock.tick();
        assertTrue(Clock.texts(clock).contains(main.getString(R.string.clock_out)));
        // The server must keep the seeded 08:10 time, not one from the app's own attempt.
        assertEquals(Clock.today() + "T08:10:00", Clock.shift(2, Clock.today()).get("ClockInTime").getAsString());
    }

    /** An admin changes the setting on the server; pull to refresh brings it to the app. */
    private static void syncEnv(ClockCheckFragment clock, String name, String value) throws Exception {
        // Wait until the local environment table holds the new value; without it, the next action
        // could still run under the old setting.
        Clock.setEnv(name, value);
        Clock.pull(clock);
        AppHost.waitUntil(() -> value.equals(DBUtils.getUserEnvironment(name).getEnvValue()));
    }
}
