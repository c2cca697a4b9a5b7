package com.dalsaren.humanos.start;

import android.app.Activity;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.DaoSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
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

    /** A fresh install, the app started from its launcher and the seed user's name and password typed in. */
    static MainActivity logIn(String user) throws Exception {
        return AppHost.logIn(user, user + "1234");
    }

    static DaoSession db() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    static void type(Activity login, String user, String password) {
        AppHost.type(login, R.id.etUserName, user);
        AppHost.type(login, R.id.etPassword, password);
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
