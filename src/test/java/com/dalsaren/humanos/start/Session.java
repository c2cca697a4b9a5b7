package com.dalsaren.humanos.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.SplashActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.DaoSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubhost.AppHost;

/** The start as a person goes through it (Splash, Login, Main), and the server seen from outside. */
final class Session {
    private Session() {
    }

    /** A fresh install, the app started from Splash, and the seed user's name and password typed in. */
    static MainActivity logIn(String user) throws Exception {
        AppHost.freshInstall();
        Activity login = next(AppHost.launch(SplashActivity.class, new Intent()));
        AppHost.deliverToken("fcm-token-" + user);
        type(login, user, user + "1234");
        login.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitUntil(login::isFinishing);
        MainActivity main = (MainActivity) next(login);
        AppHost.settle(300);
        return main;
    }

    static DaoSession db() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
    }

    /** The next app screen the activity started (system intents such as permission requests are passed over). */
    static Activity next(Activity from) throws Exception {
        Intent i;
        while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return AppHost.follow(from);
    }

    /** The text of the dialog fragment shown under the tag, or null. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The stand-in server's record of a user (seed "Users" entry), as its admin would see it. */
    static JsonObject serverUser(String name) throws Exception {
        Object store = field(field(null, AppHost.class, "server"), null, "store");
        Method byName = store.getClass().getDeclaredMethod("userByName", String.class);
        byName.setAccessible(true);
        return (JsonObject) field(byName.invoke(store, name), null, "info");
    }

    private static Object field(Object o, Class<?> type, String name) throws Exception {
        Field f = (type != null ? type : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A request from the user's other device (its own login), answered by the server. */
    static JsonObject fromOtherDevice(String user, String path, String form) throws Exception {
        JsonObject login = post(null, "Main/LoginWithLimitDevice", "UserName=" + user + "&Password=" + user + "1234");
        return post(login.getAsJsonObject("Data"), path, form);
    }

    private static JsonObject post(JsonObject auth, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BaseApiUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (auth != null) {
            c.setRequestProperty("UserID", auth.get("UserID").getAsString());
            c.setRequestProperty("Token", auth.get("Token").getAsString());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(sc.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static String json(String json) throws Exception {
        return URLEncoder.encode(json, "UTF-8");
    }
}
