/*
 * Drives the clock tab of a logged-in staff user through the prompts it raises without being
 * asked, and checks what answering each one does. The test logs in with AndroidAppVer set to 1.30
 * and pulls to refresh. It waits for the company message dialog and expects the upgrade dialog
 * beside it; that dialog's positive button must open the store page. It then checks the message
 * text, closes the message and polls the stub server for the notification's new status. Last, it
 * accepts the Bluetooth reminder and expects the adapter to be on.
 */
package com.dalsaren.humanos.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.NotifyUpgradeVersionDialog;
import com.dalsaren.humanos.fragments.UrgentMessageAlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

/** What the clock tab brings up on its own: the upgrade prompt, company messages, the Bluetooth reminder. */
@RunWith(RobolectricTestRunner.class)
public class ClockPromptsTest {

    @Test
    public void upgradeMessagesAndBluetoothPrompts() throws Exception {
        MainActivity main = Clock.logIn("staff", "staff1234", "AndroidAppVer", "1.30");
        Clock.pull(AppHost.fragment(main, ClockCheckFragment.class));
        // Only the message dialog is waited for; the upgrade dialog is read straight after, so it
        // must already be showing by the time the message appears.
        AppHost.waitUntil(() -> Clock.dialog(main, UrgentMessageAlertDialog.class) != null);
        UrgentMessageAlertDialog message = Clock.dialog(main, UrgentMessageAlertDialog.class);
        NotifyUpgradeVersionDialog upgrade = Clock.dialog(main, NotifyUpgradeVersionDialog.class);
        assertTrue(Clock.dialogTexts(upgrade).contains(main.getString(R.string.upgrade_version_title)));
        Clock.tap(main, NotifyUpgradeVersionDialog.class, R.id.btnPositive);
        // The positive button must start an activity whose data is the market URI for the app's
        // package.
        assertEquals("market://details?id=com.dalsaren.humanos", shadowOf(main).getNextStartedActivity().getDataString());

        String shown = Clock.dialogTexts(message);
        // Either of the two seeded messages may be the one shown, so the test accepts either; the
        // shown text is the failure message.
        assertTrue(shown, shown.contains("Office closed for maintenance") || shown.contains("New expense rules"));
        // The web view becomes visible only after its content loads, so the test polls for it
        // instead of asserting at once.
        AppHost.waitUntil(() -> message.getDialog().findViewById(R.id.mWebView).getVisibility() == android.view.View.VISIBLE);
        Clock.tap(main, UrgentMessageAlertDialog.class, R.id.btnCloseDialog);
        // Closing the dialog must move user 2's notification to status 2 on the server. The server
        // read can throw a checked exception, which the lambda cannot pass on, so it is wrapped in
        // an AssertionError.
        AppHost.waitUntil(() -> {
            try {
                for (JsonObject n : AppHost.runningServer().rows("Notification"))
                    if (n.get("ToUserID").getAsLong() == 2 && n.get("NotificationStatus").getAsInt() == 2) return true;
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The reminder is told apart from other confirm dialogs by its title text; if several
        // match, the last fragment in the manager's list wins.
        ConfirmDialog reminder = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmDialog && Clock.dialogTexts((ConfirmDialog) f).contains(main.getString(R.string.turn_on_bluetooth_title))) reminder = (ConfirmDialog) f;
        assertNotNull(reminder);
        reminder.getDialog().findViewById(R.id.btnPositive).performClick();
        // The short settle gives the enable request time to take effect before the adapter state
        // is read.
        AppHost.settle(200);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
