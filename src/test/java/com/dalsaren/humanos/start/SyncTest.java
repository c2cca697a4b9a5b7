/*
 * Exercises a sync started from the main screen the way a pull gesture would, by calling the clock
 * fragment's refresh listener directly. Server data is first changed through
 * Session.fromOtherDevice, which logs in separately. The refresh must then bring those changes
 * into the header and the drawer counters. Another test pushes the stored change version back so
 * the sync reloads every table in full. The last two tests check that a 401 answer and a confirmed
 * log out both clear the preferences and local tables and end on the login screen.
 */
package com.dalsaren.humanos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LoginActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.databases.Holiday;
import com.dalsaren.humanos.databases.HolidayDao;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import stubhost.AppHost;

/** Sync from the main screen (pull to refresh), its answer codes, the 401 path and log out. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static void pullToRefresh(MainActivity main) {
        // Only a ClockCheckFragment is treated as the refresh listener; if none is attached,
        // nothing is refreshed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClockCheckFragment) ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        }
    }

    private static TextView counter(MainActivity main, int item) {
        // The counter is a TextView inside the drawer item's action view.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item).getActionView().findViewById(R.id.tvCounter);
    }

    private static void assertLoggedOut(Activity login) {
        // Logged out means the login screen, user id 0, no token, and empty contact and
        // notification tables.
        assertTrue(login instanceof LoginActivity);
        assertEquals(0, PreferenceManager.getInstance().getUserId());
        assertNull(PreferenceManager.getInstance().getToken());
        assertEquals(0, Session.db().getContactDao().count());
        assertEquals(0, Session.db().getNotificationDao().count());
    }

    @Test
    public void pullToRefreshUpdatesTheCountersAndProfile() throws Exception {
        MainActivity main = Session.logIn("admin");
        // The unread count before the refresh is the base for the one new notification expected
        // after it.
        int unread = DBUtils.getUnReadNotification().size();
        // The staff user files an expense of 250 elsewhere. The admin must then see one expense to
        // approve and one more unread notification.
        Session.fromOtherDevice("staff", "Expense", "Json=" + Session.json("{\"ExpenseTypeID\":3,\"Amount\":250}"));
        // The admin renames contact 1 to Annie, and the admin's own header is expected to show it.
        Session.fromOtherDevice("admin", "Contact/UpdateAll", "JsonContact=" + Session.json("{\"ContactID\":1,\"NickName\":\"Annie\"}"));

        pullToRefresh(main);
        TextView nickName = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvTitle);
        // The test waits for the header title to change before it reads the counters.
        AppHost.waitUntil(() -> nickName.getText().toString().equals("Annie"));
        assertEquals(View.VISIBLE, counter(main, R.id.nav_approve_expense).getVisibility());
        assertEquals("1", counter(main, R.id.nav_approve_expense).getText().toString());
        assertEquals(String.valueOf(unread + 1), counter(main, R.id.nav_notification).getText().toString());
    }

    /** Answer code 3 (local data outdated): every table is rebuilt from the full copy sent with it. */
    @Test
    public void outdatedLocalDataIsReloadedInFull() throws Exception {
        MainActivity main = Session.logIn("staff");
        // A local-only holiday and a change version of 1 are set up. After the refresh, that
        // holiday must be gone while other holidays were reloaded.
        Session.db().getHolidayDao().insert(new Holiday(99, new Date(), "kept only on this device"));
        PreferenceManager.getInstance().setLocalDBChangedVersion(1);

        pullToRefresh(main);
        // Waiting until the stored version moves off 1 shows that the reload finished.
        AppHost.waitUntil(() -> PreferenceManager.getInstance().getLocalDBChangedVersion() != 1);
        assertEquals(0, Session.db().getHolidayDao().queryBuilder().where(HolidayDao.Properties.HolidayId.eq(99L)).count());
        assertTrue(Session.db().getHolidayDao().count() > 0);
        assertNotNull(DBUtils.loadProfile());
    }

    /** A token the server no longer knows (HTTP 401) wipes the data and the preferences and starts over at Splash. */
    @Test
    public void unauthorizedAnswerLogsOutThroughSplash() throws Exception {
        MainActivity main = Session.logIn("staff");
        AppHost.server();

        pullToRefresh(main);
        // On the 401 the main screen finishes and the splash opens next, which must then lead to a
        // logged-out login screen.
        AppHost.waitUntil(main::isFinishing);
        Activity splash = AppHost.next(main);
        assertTrue(splash instanceof SplashActivity);
        assertLoggedOut(AppHost.next(splash));
    }

    @Test
    public void logOutAfterConfirmingGoesBackToLogin() throws Exception {
        MainActivity main = Session.logIn("staff");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AppHost.settle(100);
        // Logging out asks for confirmation first, and pressing the positive button finishes main
        // at once.
        AppHost.dialog(main, "ConfirmDialog").getView().findViewById(R.id.btnPositive).performClick();
        assertTrue(main.isFinishing());
        assertLoggedOut(AppHost.next(main));
    }
}
