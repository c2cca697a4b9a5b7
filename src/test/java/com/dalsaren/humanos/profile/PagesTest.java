/*
 * Checks what a staff user's drawer shows and the pages behind its entries. The pay slip screen
 * loads the server's pay slip page with the current locale id and the stored token as a "Token"
 * header; fetching that URL with the token returns the logged-in employee's slip. The about screen
 * shows the version and the website, and the privacy policy entry opens the policy in a browser
 * through a view intent.
 */
package com.dalsaren.humanos.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubhost.AppHost;

/** The staff drawer's pages: pay slip (a web page of the server, with the token), about, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void paySlipAboutAndPrivacyPolicyShowTheServersPages() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        // A staff user sees neither the master data nor the today report entry.
        assertFalse(Session.drawerShows(main, R.id.nav_master_data));
        assertFalse(Session.drawerShows(main, R.id.nav_today_report));

        Activity slip = AppHost.drawer(main, R.id.nav_payslip);
        WebView page = slip.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(page).getLastAdditionalHttpHeaders();
        // Lang=1 because the locale is Thai by default.
        assertEquals(Constant.UrlPaySlip + "&Lang=1", url);
        // The token travels as a header, not in the URL.
        assertEquals(PreferenceManager.getInstance().getToken(), headers.get("Token"));
        String html = Session.fetch(url, headers.get("Token")); // what the WebView gets
        // The page names the logged-in employee with code and department, so the token selects
        // whose slip the server returns.
        assertTrue(html.contains("Thanakorn Jaidee (E0002, Field Service)"));

        Activity about = AppHost.drawer(main, R.id.nav_about);
        assertTrue(AppHost.visibleTexts(about).containsAll(java.util.List.of(about.getString(R.string.version) + " 1.29 (DB 1019)", Constant.BaseWebsiteUrl)));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        // The privacy policy entry hands a view intent to another app instead of opening an app
        // screen.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constant.PrivacyPolicyURL, browser.getDataString());
        // The server answers the policy URL without a token.
        assertTrue(Session.fetch(browser.getDataString(), null).contains("Privacy policy"));
    }
}
