/*
 * Checks how the chosen language is saved, sent to the server and applied after the app restarts.
 * The first test picks English in settings and Thai in the profile, each time waiting until the
 * server's LanguageID for the user changes and the restart prompt appears in the language still on
 * screen. The second test writes the stored locale directly and checks everything that reads it.
 * restartApp closes the database, clears LocaleUtils' static locale and reruns onCreate; restart
 * also reopens the app from the launcher.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LanguageListActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PaySlipActivity;
import com.dalsaren.humanos.activities.SettingActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubhost.AppHost;

/** Choosing the app's language (settings and profile): saved, told to the server, shown after a restart. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void languageChosenInSettingsAndProfileShowsAfterRestart() throws Exception {
        MainActivity main = Session.logIn("mali", "mali1234"); // server: Thai (1); app: Thai by default
        Activity settings = AppHost.drawer(main, R.id.nav_setting);
        settings.findViewById(R.id.lyt_language).performClick();
        // Peeking leaves the request in place, so AppHost.follow can still start the language list
        // from it; receiveResult later needs this same intent to route the answer back.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        Activity languages = AppHost.follow(settings);
        // List positions are fixed: row 0 is Thai and row 1 English, which the second test also
        // relies on.
        Session.row(languages.findViewById(R.id.recyclerView), 1).performClick(); // English
        // Robolectric does not pass results between activities itself, so the list's result code
        // and intent are handed to settings by hand; only then does settings save and send the
        // choice.
        shadowOf(settings).receiveResult(request, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        // LanguageID 2 is English, the same value getAppLocalID returns for Locale.US below.
        AppHost.waitUntil(() -> AppHost.runningServer().user("mali").get("LanguageID").getAsInt() == 2);
        assertTrue(AppHost.dialogTexts().contains("กรุณาเปิดแอปใหม่เพื่อใช้ภาษาที่เลือก")); // prompt on the screen's language
        // The name is shown in Thai, the language still on screen, since the new locale applies
        // only after a restart.
        assertEquals("ภาษาอังกฤษ", ((TextView) settings.findViewById(R.id.tvLanguageName)).getText().toString());

        Activity restarted = restart();
        // After the restart the main screen's labels come out in English.
        assertTrue(AppHost.visibleTexts(restarted).containsAll(java.util.List.of("Clock", "Calendar")));
        Activity profile = AppHost.drawer((MainActivity) restarted, R.id.nav_profile);
        assertEquals("English", ((TextView) profile.findViewById(R.id.btnChangeLanguage)).getText().toString());
        profile.findViewById(R.id.btnChangeLanguage).performClick();
        // The profile picks from a dialog list, so unlike settings no activity result has to be
        // delivered.
        Session.row(Session.dialogView(profile, "Dialog", R.id.recyclerView), 0).performClick(); // Thai
        AppHost.waitUntil(() -> AppHost.runningServer().user("mali").get("LanguageID").getAsInt() == 1);
        assertTrue(AppHost.dialogTexts().contains("Please restart the app to use the new language."));

        // A second restart brings the Thai labels back.
        assertTrue(AppHost.visibleTexts(restart()).containsAll(java.util.List.of("ลงเวลา", "ปฏิทิน")));
    }

    @Test
    public void savedLocaleDrivesScreensIdsAndPaySlipAndACancelledPickKeepsIt() throws Exception {
        AppHost.freshInstall();
        // After freshInstall no locale is saved, so the app falls back to Thai with id 1.
        restartApp(); // nothing saved yet: Thai
        assertTrue(Utils.isThaiCurrentLocale());
        assertEquals(1, LocaleUtils.getAppLocalID());

        // This writes only the preference; the next restartApp is what makes the app read it.
        PreferenceManager.getInstance().setLocale(Locale.US);
        restartApp();
        assertFalse(Utils.isThaiCurrentLocale());
        assertEquals(2, LocaleUtils.getAppLocalID());
        WebView slip = AppHost.launch(PaySlipActivity.class, new Intent()).findViewById(R.id.webView);
        // The pay slip URL is the base URL plus "&Lang=" and the locale id, here 2.
        assertEquals(Constant.UrlPaySlip + "&Lang=2", shadowOf(slip).getLastLoadedUrl());
        Activity languages = AppHost.launch(LanguageListActivity.class, new Intent());
        // The previous-selection mark is hidden on Thai and shown on English, matching the saved
        // locale.
        assertEquals(View.GONE, Session.row(languages.findViewById(R.id.recyclerView), 0).findViewById(R.id.ivPreviousSelected).getVisibility());
        assertEquals(View.VISIBLE, Session.row(languages.findViewById(R.id.recyclerView), 1).findViewById(R.id.ivPreviousSelected).getVisibility());

        Activity settings = AppHost.launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.lyt_language).performClick();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A cancelled result with null data must leave both the shown name and the saved locale as
        // they were.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null); // back without a choice
        assertEquals("English", ((TextView) settings.findViewById(R.id.tvLanguageName)).getText().toString());
        assertEquals(Locale.US, PreferenceManager.getInstance().getLocale());
    }

    /** The app's process starts again (its statics gone) and is opened from the launcher. */
    private static Activity restart() throws Exception {
        restartApp();
        // openApp starts the launcher screen and next follows it to the screen it opens, which the
        // caller reads as the main screen.
        return AppHost.next(AppHost.openApp());
    }

    private static void restartApp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The database is closed so that the rerun onCreate opens its session again, as a new
        // process would.
        app.getDaoSession().getDatabase().close();
        // Clearing the static locale makes onCreate take it from the saved preference rather than
        // keep the one from before.
        LocaleUtils.setLocale(null);
        app.onCreate();
    }
}
