/*
 * Drives the first login from start to end on a fresh install. The splash screen hands over to the
 * login screen, which stays behind a waiting dialog until the push token arrives. The login screen
 * then rejects a wrong password and accepts the right one. A successful login is checked in three
 * places: the stored preferences, the server's user record and the local greenDAO tables.
 */
package com.dalsaren.humanos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.managers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInStoresTheSessionAndOpensMain() throws Exception {
        AppHost.freshInstall();
        // The login screen is the activity the splash starts, and the waiting dialog is read
        // before any token is delivered.
        FragmentActivity login = (FragmentActivity) AppHost.next(AppHost.launch(SplashActivity.class, new Intent()));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        AppHost.deliverToken("fcm-token-of-this-phone");
        AppHost.settle(100);
        assertFalse(waiting.isShowing());

        // Submit starts disabled while both fields are still empty.
        assertFalse(login.findViewById(R.id.btnSubmit).isEnabled());
        Session.type(login, "staff", "wrong");
        login.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(() -> AppHost.dialog(login, "AlertDialog") != null);
        TextView info = AppHost.dialog(login, "AlertDialog").getView().findViewById(R.id.tvInfo);
        assertEquals("Wrong user name or password", info.getText().toString());
        // A rejected login leaves the stored user id at 0.
        assertEquals(0, PreferenceManager.getInstance().getUserId());

        Session.type(login, "staff", "staff1234");
        login.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(login::isFinishing);
        assertTrue(AppHost.next(login) instanceof MainActivity);
        assertEquals(2, PreferenceManager.getInstance().getUserId());
        assertNotNull(PreferenceManager.getInstance().getToken());
        // The server's staff record must now hold the token delivered above.
        assertEquals("fcm-token-of-this-phone", AppHost.runningServer().user("staff").get("FirebaseToken").getAsString());
        DaoSession db = Session.db();
        // Exactly three contacts are expected after the first sync, while the other tables only
        // need to be non-empty.
        assertEquals(3, db.getContactDao().count());
        assertTrue(db.getTimeAttendanceDao().count() > 0);
        assertTrue(db.getNotificationDao().count() > 0);
        assertTrue(db.getMasLeaveTypeDao().count() > 0);
    }
}
