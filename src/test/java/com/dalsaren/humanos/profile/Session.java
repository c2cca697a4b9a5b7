package com.dalsaren.humanos.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import stubhost.AppHost;

/** Seed users logged in from the launcher with location allowed; the person's and the device's part around the screens. */
final class Session {
    private Session() {
    }

    static MainActivity logIn(String user, String password) throws Exception {
        AppHost.freshInstall();
        return signIn(user, password);
    }

    /** Splash -> Login -> Main on the install and server state as they are; the person allows location when the app first asks. */
    static MainActivity signIn(String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppHost.signIn(user, password);
    }

    static boolean drawerShows(MainActivity main, int itemId) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId).isVisible();
    }

    /** The tappable part of a list row. */
    static View row(View list, int position) {
        View row = AppHost.row(list, position), parent = row.findViewById(R.id.lyt_parent);
        return parent != null ? parent : row;
    }

    static View dialogView(Activity screen, String tag, int id) {
        AppHost.settle(200);
        return AppHost.dialog(screen, tag).getDialog().findViewById(id);
    }

    /** Taps the photo, answers the pick with a small image as the gallery would, runs the cropper, hands its result back. */
    static void changePhoto(Activity screen, String imageName) throws Exception {
        File f = new File(screen.getExternalFilesDir(null), imageName);
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff1e78c8);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.lyt_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity cropper = AppHost.follow(screen);
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** What a browser or WebView gets for this address (with the Token header when given). */
    static String fetch(String url, String token) throws Exception {
        URLConnection c = new URL(url).openConnection();
        if (token != null) c.setRequestProperty("Token", token);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
