/*
 * The start command (not a test): runs the app in Robolectric from the manifest's launcher activity
 * against the stand-in server, plays the host's part (Firebase, an FCM token) and no more, follows
 * the activities that the app starts, and for each screen prints the activity and its visible
 * texts and saves a screenshot under target/start/. Given a user name and password
 * (-Duser=... -Dpassword=...), it types them into the login form and taps the button.
 *
 *   mvn -B test -Dtest=Start -Duser=staff -Dpassword=staff1234
 */
package stubhost;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int screens;

    @Test
    public void run() throws Exception {
        AppHost.freshInstall();
        System.out.println("Stand-in server: " + AppHost.runningServer().baseUrl());
        Activity activity = AppHost.openApp();
        while (activity != null) {
            AppHost.settle(1500);
            show(activity);
            View drawer = activity.findViewById(com.dalsaren.humanos.R.id.drawer_layout);
            if (drawer instanceof DrawerLayout) { // the person opens the menu: who is logged in, and the counters
                ((DrawerLayout) drawer).openDrawer(GravityCompat.START, false);
                AppHost.settle(500);
                show(activity);
                ((DrawerLayout) drawer).closeDrawer(GravityCompat.START, false);
            }
            Activity next = AppHost.follow(activity);
            if (next == null && activity.getClass().getSimpleName().equals("LoginActivity")) {
                next = logIn(activity);
            }
            activity = next;
        }
    }

    private Activity logIn(Activity login) throws Exception {
        String user = System.getProperty("user.login", System.getProperty("user"));
        String password = System.getProperty("password");
        if (user == null || password == null) return null;
        System.out.println("-- types " + user + " and taps the login button");
        try {
            return AppHost.logIn(login, user, password);
        } catch (AssertionError e) { // the login screen stays (its answer shows there)
            show(login);
            return null;
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getName());
        for (String text : AppHost.visibleTexts(activity)) System.out.println("   " + text);
        List<String> dialog = AppHost.dialogTexts();
        if (!dialog.isEmpty()) {
            System.out.println("   [dialog]");
            for (String text : dialog) System.out.println("   " + text);
        }
        File png = new File("target/start/" + String.format("%02d", screens) + "-" + name + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("   screenshot: " + png.getPath());
    }
}
