/*
 * Covers saving the user's own profile and changing the password. The profile test edits text
 * fields, picks a family status and a photo, saves, and checks the server's Contact row, its
 * ContactDetail rows by type, the uploaded photo and the drawer header. The password test goes
 * through a mismatch caught on the device, a length error from the server, and a successful
 * change, reading the server's stored password after each step.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.enumFamilyStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubhost.AppHost;

/** The user's own profile (fields, pickers, contact details, photo) and password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileIsSavedWithPhotoAndTheDrawerHeaderFollows() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        Activity profile = AppHost.drawer(main, R.id.nav_profile);
        ((EditText) profile.findViewById(R.id.etNickName)).setText("Tonny");
        ((EditText) profile.findViewById(R.id.etMobile)).setText("0898765439"); // changed
        ((EditText) profile.findViewById(R.id.etLine)).setText("");             // removed
        ((EditText) profile.findViewById(R.id.etFacebook)).setText("thanakorn.jd"); // added
        profile.findViewById(R.id.tvFamilyStatus).performClick();
        // Row 1 of the family status list is Married, which the server stores as 2.
        Session.row(Session.dialogView(profile, "FamilyStatus", R.id.recyclerView), 1).performClick();
        assertEquals(enumFamilyStatus.Married.getName(), ((TextView) profile.findViewById(R.id.tvFamilyStatus)).getText().toString());
        Session.changePhoto(profile, "me.png");
        shadowOf(profile).clickMenuItem(R.id.action_save);

        // The screen closes only after the save, so the server reads below come after it.
        AppHost.waitUntil(profile::isFinishing);
        assertEquals(profile.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject me = AppHost.runningServer().row("Contact", 2);
        assertEquals("Tonny", me.get("NickName").getAsString());
        assertEquals(2, me.get("FamilyStatus").getAsInt());
        Map<Integer, String> details = new HashMap<>();
        // Details are collected by type for contact 2; if a type appeared twice, the later row
        // would win.
        for (JsonObject d : AppHost.runningServer().rows("ContactDetail"))
            if (d.get("ContactID").getAsInt() == 2) details.put(d.get("ContactType").getAsInt(), d.get("ContactDesc").getAsString());
        assertEquals("0898765439", details.get(2));
        // Type 7 is absent, so a field emptied on screen removes its detail on the server.
        assertNull(details.get(7));
        assertEquals("thanakorn.jd", details.get(9));
        // A detail not touched on screen survives the save.
        assertEquals("thanakorn@example.com", details.get(5));
        File photo = AppHost.runningServer().file("ContactPhoto", me.get("PhotoFile").getAsString());
        // The upload can end after the screen closes, hence the wait for the file.
        AppHost.waitUntil(photo::exists);

        TextView nickName = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvTitle);
        // The drawer header shows the new nickname without a restart.
        assertEquals("Tonny", nickName.getText().toString());
    }

    @Test
    public void passwordChangeShowsTheServersAnswer() throws Exception {
        MainActivity main = Session.logIn("mali", "mali1234");
        Activity profile = AppHost.drawer(main, R.id.nav_profile);
        profile.findViewById(R.id.btnChangePassword).performClick();
        Activity change = AppHost.follow(profile);
        EditText password = change.findViewById(R.id.etNewPassword), confirm = change.findViewById(R.id.etConfirmPassword);

        password.setText("mali5678");
        confirm.setText("mali5679");
        change.findViewById(R.id.btnSubmit).performClick();
        // A mismatch is caught on the device and shown on the confirm field, before any request.
        assertEquals(change.getString(R.string.change_password_error_not_match), confirm.getError().toString());

        password.setText("abc"); // the server wants 4 characters or more
        confirm.setText("abc");
        change.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(() -> AppHost.dialogTexts().contains("The new password must have at least 4 characters"));
        // After the server's refusal the stored password is unchanged.
        assertEquals("mali1234", AppHost.runningServer().user("mali").get("Password").getAsString());

        password.setText("mali5678");
        confirm.setText("mali5678");
        change.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(change::isFinishing);
        assertEquals(change.getString(R.string.submit_successfully), ShadowToast.getTextOfLatestToast());
        // The server now stores the new password.
        assertEquals("mali5678", AppHost.runningServer().user("mali").get("Password").getAsString());
    }
}
