/*
 * Exercises the admin's master data screens against the running test server. The tiles screen
 * lists locations and projects with their counts; each editor saves through its save menu item,
 * and the tests then read the server's MasLocation and MasProject rows. No device position arrives
 * by itself, so fixes built by fix are handed straight to the fragments' onLocationChanged, and
 * content waits briefly before it finds the fragment in contentContainer. The last test rewrites a
 * user's permission text on the server before signing in, checking that tiles follow permissions
 * and that the server refuses a save from a user who may only view.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.MasterProjectActivity;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.EditMasterLocationFragment;
import com.dalsaren.humanos.fragments.SelectLocationFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubhost.AppHost;

/** Master data (admin): location and project lists and editors, and the tiles the permissions allow. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {

    @Test
    public void locationsAreEditedAndCreatedFromMasterData() throws Exception {
        MainActivity main = Session.logIn("admin", "admin1234");
        Activity tiles = AppHost.drawer(main, R.id.nav_master_data);
        // Tile texts alternate label and count: 3 locations and 2 projects in the seeded data.
        assertEquals(List.of(main.getString(R.string.locations), "3", main.getString(R.string.projects), "2"), AppHost.visibleTexts(tiles.findViewById(R.id.recyclerView)));
        Session.row(tiles.findViewById(R.id.recyclerView), 0).performClick();
        Activity list = AppHost.follow(tiles);
        // The pause lets the list load from the server before a row is clicked.
        AppHost.settle(500);

        // findViewById returns the first recycler view below the view pager, which is taken to be
        // the office page's list.
        Session.row(list.findViewById(R.id.viewpager).findViewById(R.id.recyclerView), 0).performClick(); // office page: Head office
        Activity edit = AppHost.follow(list);
        ((EditText) edit.findViewById(R.id.etLocationName)).setText("Head office Silom");
        ((Switch) edit.findViewById(R.id.swIsUsedForClockCheck)).setChecked(false);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The editor finishes only after the save returns, so waiting on isFinishing orders the
        // server read after it.
        AppHost.waitUntil(edit::isFinishing);
        JsonObject head = AppHost.runningServer().row("MasLocation", 1);
        assertEquals("Head office Silom", head.get("LocationText").getAsString());
        // The switch turned off is stored as "N".
        assertEquals("N", head.get("IsUsedForClockCheck").getAsString());

        list.findViewById(R.id.fab).performClick(); // a new office; no map, so no fix until the device gives one
        Activity added = AppHost.follow(list);
        ((EditText) added.findViewById(R.id.etLocationName)).setText("Bangna branch");
        shadowOf(added).clickMenuItem(R.id.action_save);
        AppHost.settle(300);
        // Without a fix the editor refuses to save and shows the no-location error dialog.
        assertTrue(AppHost.dialogTexts().contains(added.getString(R.string.error_not_available_location)));
        ((EditMasterLocationFragment) content(added)).onLocationChanged(fix(13.6685, 100.6345));
        EditText name = added.findViewById(R.id.etLocationName);
        name.setText("   "); // spaces only are no name
        shadowOf(added).clickMenuItem(R.id.action_save);
        AppHost.settle(300);
        // The name error appears and row 4, the next id after the three seeded locations, is still
        // missing, so a blank name never reaches the server.
        assertEquals(added.getString(R.string.error_message_required_location_name), String.valueOf(name.getError()));
        assertNull(AppHost.runningServer().row("MasLocation", 4));
        name.setText("Bangna branch");
        shadowOf(added).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(added::isFinishing);
        JsonObject bangna = AppHost.runningServer().row("MasLocation", 4);
        // The latitude is stored as the text of the fix, and LocationType "1" is what a location
        // created from this page gets.
        assertEquals(List.of("Bangna branch", "1", "13.6685"), List.of(bangna.get("LocationText").getAsString(),
                bangna.get("LocationType").getAsString(), bangna.get("Latitude").getAsString()));
        AppHost.settle(500);
        // After the list reloads it shows both the renamed and the new location.
        assertTrue(AppHost.visibleTexts(list).containsAll(List.of("Head office Silom", "Bangna branch")));
    }

    @Test
    public void locationEditorOpensFromTheClockScreensLocationList() throws Exception {
        MainActivity main = Session.logIn("admin", "admin1234");
        // Each ClockCheckFragment on the main screen gets the same fix; with none present the loop
        // does nothing.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ClockCheckFragment) ((ClockCheckFragment) f).onLocationChanged(fix(13.7000, 100.6000));
        main.findViewById(R.id.lytIdentifyLocation).performClick();
        Activity select = AppHost.follow(main);
        ((SelectLocationFragment) content(select)).onLocationChanged(fix(13.7280, 100.5240));

        select.findViewById(R.id.fab).performClick();
        // The FAB opens an empty editor; follow starts it without leaving the select screen, whose
        // list is used next.
        assertEquals("", ((EditText) AppHost.follow(select).findViewById(R.id.etLocationName)).getText().toString());
        Session.row(select.findViewById(R.id.recyclerView), 0).findViewById(R.id.btnMore).performClick(); // nearest: Head office
        Session.dialogView(select, "Dialog", R.id.btnEditLocation).performClick();
        Activity edit = AppHost.follow(select);
        EditText name = edit.findViewById(R.id.etLocationName);
        assertEquals("Head office", name.getText().toString());
        name.setText("Head office Rama IV");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(edit::isFinishing);
        JsonObject head = AppHost.runningServer().row("MasLocation", 1);
        // The latitude stays the stored 13.7278, not the fix's 13.7280, so renaming does not move
        // the location.
        assertEquals(List.of("Head office Rama IV", "13.7278"), List.of(head.get("LocationText").getAsString(), head.get("Latitude").getAsString()));
    }

    @Test
    public void projectIsRenamedAndAddedWithCroppedIconsUploaded() throws Exception {
        MainActivity main = Session.logIn("admin", "admin1234");
        Activity tiles = AppHost.drawer(main, R.id.nav_master_data);
        Session.row(tiles.findViewById(R.id.recyclerView), 1).performClick();
        Activity list = AppHost.follow(tiles);
        AppHost.settle(500);
        // The two seeded projects, in the order the server returns them.
        assertEquals(List.of("POS maintenance", "Warehouse network upgrade"), AppHost.visibleTexts(list.findViewById(R.id.recyclerView)));
        Session.row(list.findViewById(R.id.recyclerView), 0).performClick();
        Activity edit = AppHost.follow(list);

        Session.changePhoto(edit, "pos.png");
        ((EditText) edit.findViewById(R.id.etLocationName)).setText("POS maintenance 2025");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(edit::isFinishing);
        JsonObject pos = AppHost.runningServer().row("MasProject", 2);
        assertEquals("POS maintenance 2025", pos.get("ProjectName").getAsString());
        // The icon's file name comes from the saved row; the upload can finish after the editor
        // closes, hence the wait for the file.
        File icon = AppHost.runningServer().file("ProjectIcon", pos.get("IconFileName").getAsString());
        AppHost.waitUntil(icon::exists);
        Bitmap uploaded = BitmapFactory.decodeFile(icon.getPath());
        // A 160x120 image is cropped to a square on its shorter side, giving 120x120.
        assertEquals(List.of(120, 120), List.of(uploaded.getWidth(), uploaded.getHeight())); // 160x120 cropped square
        AppHost.settle(500);
        assertTrue(AppHost.visibleTexts(list).contains("POS maintenance 2025"));

        list.findViewById(R.id.fab).performClick();
        Activity added = AppHost.follow(list);
        assertEquals("", ((EditText) added.findViewById(R.id.etLocationName)).getText().toString());
        Session.changePhoto(added, "kiosk.png");
        ((EditText) added.findViewById(R.id.etLocationName)).setText("Kiosk rollout");
        shadowOf(added).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(added::isFinishing);
        JsonObject kiosk = AppHost.runningServer().row("MasProject", 3);
        // The new project gets id 3, after the two seeded ones, and is saved active as "Y".
        assertEquals(List.of("Kiosk rollout", "Y"), List.of(kiosk.get("ProjectName").getAsString(), kiosk.get("IsActive").getAsString()));
        File kioskIcon = AppHost.runningServer().file("ProjectIcon", kiosk.get("IconFileName").getAsString());
        AppHost.waitUntil(kioskIcon::exists);
        AppHost.settle(500);
        assertTrue(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).contains("Kiosk rollout"));
    }

    @Test
    public void tilesFollowPermissionsAndTheServerKeepsEditsToWriters() throws Exception {
        AppHost.freshInstall();
        // The copy is edited and written back with put, so the server's row changes only then.
        JsonObject staff = AppHost.runningServer().row("Contact", 2).deepCopy();
        staff.addProperty("MobilePermission", "212221010000012"); // projects visible ('1'), locations none
        AppHost.runningServer().put("Contact", staff);
        MainActivity main = Session.signIn("staff", "staff1234");
        Activity tiles = AppHost.drawer(main, R.id.nav_master_data);
        // With locations hidden only the projects tile remains, so row 0 is now projects.
        assertEquals(List.of(main.getString(R.string.projects), "2"), AppHost.visibleTexts(tiles.findViewById(R.id.recyclerView)));
        Session.row(tiles.findViewById(R.id.recyclerView), 0).performClick();
        Activity list = AppHost.follow(tiles);
        assertTrue(list instanceof MasterProjectActivity);

        AppHost.settle(500);
        Session.row(list.findViewById(R.id.recyclerView), 0).performClick();
        Activity edit = AppHost.follow(list);
        ((EditText) edit.findViewById(R.id.etLocationName)).setText("POS");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The server's refusal shows as a dialog instead of closing the editor.
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("You may not edit this data"));
        assertFalse(edit.isFinishing());
        // The stored name is unchanged, so the refusal kept the edit off the server.
        assertEquals("POS maintenance", AppHost.runningServer().row("MasProject", 2).get("ProjectName").getAsString());
    }

    private static Fragment content(Activity screen) {
        // The pause gives the activity time to attach its fragment before it is looked up.
        AppHost.settle(300);
        return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static Location fix(double latitude, double longitude) {
        Location l = new Location("gps");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }
}
