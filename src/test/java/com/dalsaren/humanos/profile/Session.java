package com.dalsaren.humanos.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import stubhost.AppHost;

/** Seed users logged in from the launcher; the person's and the device's part around the screens. */
final class Session {
    private Session() {
    }

    static MainActivity logIn(String user, String password) throws Exception {
        AppHost.freshInstall();
        return signIn(user, password);
    }

    /** Splash -> Login (name, password, tap) -> Main, on the install and server state as they are. */
    static MainActivity signIn(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the person allows location when the app first asks
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = AppHost.follow(launch());
        AppHost.deliverToken("fcm-token-" + user);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppHost.follow(login);
        AppHost.settle(300);
        return main;
    }

    /** The app opened from its launcher icon: the splash screen, once it has moved on. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Taps a drawer entry; the app screen it opens (null for none or another app's). */
    static Activity drawer(MainActivity main, int itemId) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        AppHost.settle(300);
        return AppHost.follow(main);
    }

    static boolean drawerShows(MainActivity main, int itemId) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId).isVisible();
    }

    /** The tappable part of a list row. */
    static View row(View list, int position) {
        AppHost.settle(100);
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView, parent = row.findViewById(R.id.lyt_parent);
        return parent != null ? parent : row;
    }

    static View dialogView(Activity screen, String tag, int id) {
        AppHost.settle(200);
        Dialog d = ((androidx.fragment.app.DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return d.findViewById(id);
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? Collections.emptyList() : AppHost.visibleTexts(d.getWindow().getDecorView());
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

    // the stand-in server's state, read and seeded in place (AppHost.server() would reset it)

    @SuppressWarnings("unchecked")
    static List<JsonObject> serverRows(String table) {
        return (List<JsonObject>) call("all", new Class<?>[]{String.class}, table);
    }

    static JsonObject serverRow(String table, String key, long id) {
        for (JsonObject o : serverRows(table)) if (o.get(key).getAsLong() == id) return o;
        return null;
    }

    /** Stores a row as the server's own code does (a new version; a key given when it is 0). */
    static JsonObject serverPut(String table, JsonObject row) {
        return (JsonObject) call("put", new Class<?>[]{String.class, JsonObject.class}, table, row);
    }

    static JsonObject serverUser(String userName) {
        return (JsonObject) field(call("userByName", new Class<?>[]{String.class}, userName), "info");
    }

    static File serverFile(String folder, String name) {
        return ((Path) field(store(), "filesDir")).resolve(folder).resolve(name).toFile();
    }

    private static Object call(String method, Class<?>[] types, Object... args) {
        Object store = store();
        try {
            Method m = store.getClass().getDeclaredMethod(method, types);
            m.setAccessible(true);
            synchronized (store) { // as the server's request handling
                return m.invoke(store, args);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object store() {
        return field(field(AppHost.class, "server"), "store");
    }

    /** A field of an object, or a static one of a class. */
    private static Object field(Object o, String name) {
        try {
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
