/*
 * Checks that PermissionMgr reads the signed-in user's MobilePermission from the local database
 * one character per permission: '1' gives visible only, '2' writable only, '0' neither, and a
 * permission past the end of the text or a null text gives neither. With no signed-in user every
 * check is false. checks turns the three calls into a three-letter code so each case is one
 * comparison.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.PermissionMgr;
import com.dalsaren.humanos.managers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

/** MobilePermission of the stored profile: '1' visible, '2' writable, anything else or nothing: none. */
@RunWith(RobolectricTestRunner.class)
public class PermissionMgrTest {

    @Test
    public void visibleAndWritableAreReadPerCharacterOfTheUsersProfile() throws Exception {
        AppHost.freshInstall();
        // After freshInstall there is no user id, so no profile is found.
        assertEquals("---", checks(enumPermission.MyProfile)); // no one logged in

        Contact me = new Contact();
        me.setContactId(7);
        // "120" holds one case per character, and its length also makes the fourth permission fall
        // past the end.
        me.setMobilePermission("120");
        ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getContactDao().insert(me);
        // Setting the user id to 7 selects this contact as the signed-in profile.
        PreferenceManager.getInstance().setUserId(7);
        assertEquals("V-E", checks(enumPermission.MyProfile));     // '1'
        assertEquals("-WE", checks(enumPermission.Contacts));      // '2'
        assertEquals("---", checks(enumPermission.Notification));  // '0'
        assertEquals("---", checks(enumPermission.MySlip));        // past the end of the text

        me.setMobilePermission(null);
        ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getContactDao().update(me);
        // After the update the next check already sees the null text, so nothing has to be
        // reloaded.
        assertEquals("---", checks(enumPermission.Contacts));
    }

    /** isVisible, isWritable, isVisibleOrWritable as V, W, E (or -). */
    private static String checks(enumPermission p) {
        List<String> out = new ArrayList<>();
        out.add(PermissionMgr.isVisible(p) ? "V" : "-");
        out.add(PermissionMgr.isWritable(p) ? "W" : "-");
        out.add(PermissionMgr.isVisibleOrWritable(p) ? "E" : "-");
        return String.join("", out);
    }
}
