/*
 * Covers where the splash screen sends a person. Without a stored user it goes to login. When
 * local data is gone or the time zone has moved, it goes to main after a full sync, and from a
 * push tap it goes on to the notification's screen. Each case logs in once, finishes main, alters
 * the local database, the server or the default time zone, and launches the splash again. Most
 * launches go through start, which waits for the splash to finish and returns what it opened. Two
 * tests lock the user on the server so the sync fails, and the error dialog must appear both in
 * the foreground and after a trip to the background.
 */
package com.dalsaren.humanos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.Holiday;
import com.dalsaren.humanos.databases.HolidayDao;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.TimeZone;

import stubhost.AppHost;

/** Start routing: Login without a user, a full sync without local data or after a time-zone change, else Main. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The local database emptied, as a new process finds it (no entities cached in the session). */
    private static void wipeLocalData() {
        // Rows are deleted table by table, and then the session's entity cache is cleared. Without
        // the clear, loads could still return entities cached before the delete.
        DaoMaster.deleteAll(Session.db().getDatabase());
        Session.db().clear();
    }

    private static Activity start(Intent intent) throws Exception {
        SplashActivity splash = AppHost.launch(SplashActivity.class, intent);
        // The splash is waited on because it leaves only once its start work is done.
        AppHost.waitUntil(splash::isFinishing);
        return AppHost.next(splash);
    }

    @Test
    public void noUserGoesToLogin() throws Exception {
        AppHost.freshInstall();
        assertTrue(start(new Intent()) instanceof LoginActivity);
    }

    @Test
    public void storedUserWithoutLocalDataGetsFullSyncThenMain() throws Exception {
        // Finishing main keeps the stored user, so the next launch finds someone logged in.
        Session.logIn("staff").finish();
        wipeLocalData();

        // The loaded profile and a positive change version show that the full sync ran before main
        // opened.
        assertTrue(start(new Intent()) instanceof MainActivity);
        assertEquals("Ton", DBUtils.loadProfile().getNickName());
        assertTrue(PreferenceManager.getInstance().getLocalDBChangedVersion() > 0);
    }

    @Test
    public void changedTimeZoneWipesTheDataAndSyncsAgain() throws Exception {
        Session.logIn("staff").finish();
        // A holiday kept only on this device shows whether the data was wiped, because it must be
        // gone after the launch.
        Session.db().getHolidayDao().insert(new Holiday(99, new Date(), "kept only on this device"));
        DateTimeZone zone = DateTimeZone.getDefault();
        TimeZone tz = TimeZone.getDefault();
        try {
            // The zone is moved three hours past the current offset. For example, 420 minutes
            // becomes 600, which is set as 600 × 60000 ms.
            int moved = Utils.getTimeZoneOffsetInMinute() + 180;
            DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(moved * 60000));
            // Both the Joda and the java.util default zones are set, so both libraries report the
            // same moved zone.
            TimeZone.setDefault(DateTimeZone.getDefault().toTimeZone());

            assertTrue(start(new Intent()) instanceof MainActivity);
            assertEquals(0, Session.db().getHolidayDao().queryBuilder().where(HolidayDao.Properties.HolidayId.eq(99L)).count());
            assertNotNull(DBUtils.loadProfile());
            // The moved offset in minutes must be stored as the previous device time zone.
            assertEquals(moved, PreferenceManager.getInstance().getPreviousDeviceTimeZone());
        } finally {
            // Both defaults are process-wide, so they are restored whatever the outcome to keep
            // them from leaking into later tests.
            DateTimeZone.setDefault(zone);
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void notificationExtrasAreHandedToMain() throws Exception {
        Session.logIn("staff").finish();
        // The first unread notification supplies the extras a push tap would carry, with its id
        // and type turned into strings.
        Notification message = DBUtils.getUnReadNotification().get(0);
        Intent tap = new Intent();
        tap.putExtra("NotificationID", String.valueOf(message.getNotificationId()));
        tap.putExtra("NotificationType", String.valueOf(message.getNotificationType()));
        tap.putExtra("Title", message.getTitle());
        tap.putExtra("ContentPrimaryKey", message.getContentPrimaryKey());

        Activity main = start(tap);
        // Main must receive the notification as a parcelable extra under its own key, and then
        // open the message screen itself.
        Notification handed = main.getIntent().getParcelableExtra(MainActivity.EXTRA_NOTIFICATION_ITEM);
        assertEquals(message.getNotificationId(), handed.getNotificationId());
        Activity opened = AppHost.next(main);
        assertTrue(opened instanceof CompanyMessageActivity);
        // The title showing on the opened screen confirms it loaded that notification.
        AppHost.waitUntil(() -> AppHost.visibleTexts(opened).contains(message.getTitle()));
    }

    /** A sync answer other than 0 and 3 shows the server's ErrorDetail and stays on the start screen. */
    @Test
    public void syncErrorShowsTheServersErrorDetail() throws Exception {
        Session.logIn("staff").finish();
        wipeLocalData();
        // Locking the staff user on the server makes the sync after the wipe fail with the
        // server's error detail.
        AppHost.runningServer().setUser("staff", "IsLocked", "Y");

        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        AppHost.waitUntil(() -> AppHost.dialog(splash, "AlertDialog") != null);
        TextView info = AppHost.dialog(splash, "AlertDialog").getView().findViewById(R.id.tvInfo);
        assertEquals("This user is locked", info.getText().toString());
        assertFalse(AppHost.asked(splash));
    }

    /** The sync's error arrives while the start screen is in the background: it waits there, shown on return. */
    @Test
    public void syncErrorWhileInTheBackgroundIsShownOnReturn() throws Exception {
        Session.logIn("staff").finish();
        wipeLocalData();
        AppHost.runningServer().setUser("staff", "IsLocked", "Y");

        // The splash is driven by hand through resume, pause, stop and a saved state, so its sync
        // answer arrives while it is in the background.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent())
                .create().start().postCreate(null).resume().pause().stop().saveInstanceState(new Bundle());
        SplashActivity splash = controller.get();
        AppHost.waitUntil(() -> AppHost.dialog(splash, "AlertDialog") != null);
        // Restarting and resuming brings it back, and the dialog must then be showing with the
        // server's text.
        controller.restart().resume();
        assertTrue(AppHost.dialog(splash, "AlertDialog").getDialog().isShowing());
        TextView info = AppHost.dialog(splash, "AlertDialog").getView().findViewById(R.id.tvInfo);
        assertEquals("This user is locked", info.getText().toString());
    }
}
