package com.dalsaren.humanos.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import stubhost.AppHost;

/** Logs seed users in from the launcher and plays the person and the device around the app's screens. */
final class Session {
    private Session() {
    }

    /** A fresh install, started from the launcher: Splash -> Login (name, password, tap) -> Main. */
    static MainActivity logIn(String user, String password) throws Exception {
        AppHost.freshInstall();
        return signIn(user, password);
    }

    /** As logIn, on the install (and server state) already set up. */
    static MainActivity signIn(String user, String password) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // the person allows location when the app asks on its first start
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = AppHost.follow(launch(context));
        AppHost.deliverToken("fcm-token-" + user);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppHost.follow(login);
        AppHost.settle(300);
        return main;
    }

    /** Starts the app from its launcher icon; returns the splash screen once it has moved on. */
    static Activity launch(Context context) throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Taps a drawer entry; returns the app screen it opens (null for none or another app's). */
    static Activity drawer(MainActivity main, int itemId) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        AppHost.settle(300);
        return AppHost.follow(main);
    }

    static boolean drawerShows(MainActivity main, int itemId) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId).isVisible();
    }

    /** The texts of the dialog on top (empty when none shows). */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? java.util.Collections.emptyList() : AppHost.visibleTexts(d.getWindow().getDecorView());
    }

    /** The gallery's answer to the app's image pick: an Intent with the Uri of a small image. */
    static Intent pickedImage(String name, int width, int height) throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        File f = new File(app.getExternalFilesDir(null), name);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /** Taps the photo area, answers the pick with an image, runs the cropper and hands its result back. */
    static void changePhoto(Activity screen, String imageName) throws Exception {
        screen.findViewById(R.id.lyt_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, pickedImage(imageName, 160, 120));
        Intent crop = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity cropper = AppHost.follow(screen);
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** What a browser or WebView gets from the stand-in server for this address (token header when given). */
    static String fetch(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) c.setRequestProperty("Token", token);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    // ---- the stand-in server's state, read and seeded directly (AppHost.server() would reset it)

    @SuppressWarnings("unchecked")
    static List<JsonObject> serverRows(String table) throws Exception {
        return (List<JsonObject>) call("all", new Class<?>[]{String.class}, table);
    }

    static JsonObject serverRow(String table, String key, long id) throws Exception {
        for (JsonObject o : serverRows(table)) if (o.get(key).getAsLong() == id) return o;
        return null;
    }

    /** Stores a row as the server's own code does (a new version; a key is given when it is 0). */
    static JsonObject serverPut(String table, JsonObject row) throws Exception {
        return (JsonObject) call("put", new Class<?>[]{String.class, JsonObject.class}, table, row);
    }

    static JsonObject serverUser(String userName) throws Exception {
        Object user = call("userByName", new Class<?>[]{String.class}, userName);
        return (JsonObject) field(user, "info");
    }

    static Path serverFile(String folder, String name) throws Exception {
        return ((Path) field(store(), "filesDir")).resolve(folder).resolve(name);
    }

    private static Object call(String method, Class<?>[] types, Object... args) throws Exception {
        Method m = store().getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(store(), args);
    }

    private static Object store() throws Exception {
        Field running = AppHost.class.getDeclaredField("server");
        running.setAccessible(true);
        return field(running.get(null), "store");
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
