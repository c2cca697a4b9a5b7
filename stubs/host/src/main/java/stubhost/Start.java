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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int screens;

    @Test
    public void run() throws Exception {
        Context context = AppHost.freshInstall();
        System.out.println("Stand-in server: " + AppHost.server().baseUrl());
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        while (activity != null) {
            AppHost.settle(1500);
            show(activity);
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
        AppHost.deliverToken("fcm-token-" + user);
        ((EditText) login.findViewById(com.dalsaren.humanos.R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(com.dalsaren.humanos.R.id.etPassword)).setText(password);
        AppHost.settle(200);
        login.findViewById(com.dalsaren.humanos.R.id.btnSubmit).performClick();
        System.out.println("-- typed " + user + " and tapped the login button");
        AppHost.settle(3000);
        Activity next = AppHost.follow(login);
        if (next == null) show(login);
        return next;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getName());
        for (String text : AppHost.visibleTexts(activity)) System.out.println("   " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("   [dialog]");
            for (String text : AppHost.visibleTexts(dialog.getWindow().getDecorView())) System.out.println("   " + text);
        }
        File png = new File("target/start/" + String.format("%02d", screens) + "-" + name + ".png");
        AppHost.screenshot(activity, png);
        System.out.println("   screenshot: " + png.getPath());
    }
}
