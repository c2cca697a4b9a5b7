package com.dalsaren.humanos.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.SelectLocationFragment;
import com.dalsaren.humanos.managers.ApiService;
import com.dalsaren.humanos.managers.HttpManager;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubhost.AppHost;

/**
 * What a person does in these tests: taps, types, follows the screens the app starts and hands
 * their results back; and a look at the stand-in server's rows and files.
 */
final class Session {
    private static ApiService online;

    private Session() {
    }

    /** Waits for the app screen that the given one starts (skipping system screens), starts it and lets it load. */
    static <T extends Activity> T next(Activity from) throws Exception {
        T screen = AppHost.next(from);
        AppHost.settle(300);
        return screen;
    }

    /** Taps the row with this text in the list and follows the screen it opens. */
    static <T extends Activity> T open(Activity from, int list, String text) throws Exception {
        tap(from.findViewById(list), text);
        return next(from);
    }

    /** Comes back to a screen that another one covered. */
    static void comeBack(Activity activity) {
        AppHost.controller(activity).pause().stop().restart().start().resume();
        AppHost.settle(500);
    }

    static void menu(Activity screen, int item) {
        shadowOf(screen).clickMenuItem(item);
        AppHost.settle(100);
    }

    /** The menu's save (or delete, then OK); waits for the screen to close. */
    static void save(Activity screen, int item) {
        menu(screen, item);
        if (item == R.id.action_delete) confirm();
        AppHost.waitUntil(screen::isFinishing);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** In the project chooser that the row opens, picks this project. */
    static void chooseProject(Activity asking, String name) throws Exception {
        asking.findViewById(R.id.lyt_project).performClick();
        Activity projects = next(asking);
        tap(projects.getWindow().getDecorView(), name);
        AppHost.back(asking, projects);
    }

    /** In the location chooser that the row opens: a GPS fix at the place, a tap on it (and OK when asked). */
    static void chooseLocation(Activity asking, int row, String name, double lat, double lng) throws Exception {
        asking.findViewById(row).performClick();
        AppCompatActivity chooser = next(asking);
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        ((SelectLocationFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onLocationChanged(fix);
        AppHost.settle(100);
        tap(chooser.getWindow().getDecorView(), name);
        if (!chooser.isFinishing()) confirm();
        AppHost.back(asking, chooser);
    }

    /** Taps the shown view with this text (or the clickable row around it). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + AppHost.visibleTexts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.settle(100);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The dialog on top, once it shows this text (when given). */
    static View dialog(String... text) {
        AppHost.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppHost.visibleTexts(d.getWindow().getDecorView()).containsAll(Arrays.asList(text));
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the dialog's positive button. */
    static void confirm() {
        dialog().findViewById(R.id.btnPositive).performClick();
        AppHost.settle(100);
    }

    static JsonObject row(String table) {
        List<JsonObject> rows = AppHost.runningServer().rows(table);
        if (rows.size() != 1) throw new AssertionError(table + ": " + rows);
        return rows.get(0);
    }

    /** A file the stand-in server stores (folder as in Constant's file URLs). */
    static File file(String folder, JsonObject row) {
        return AppHost.runningServer().file(folder, row.get("FileName").getAsString());
    }

    /** The device loses (and gets back) its connection: calls then fail to connect. */
    static void offline(boolean isOffline) throws ReflectiveOperationException {
        Field service = HttpManager.class.getDeclaredField("service");
        service.setAccessible(true);
        if (isOffline) {
            online = HttpManager.getInstance().getService();
            service.set(HttpManager.getInstance(), new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                    .addConverterFactory(GsonConverterFactory.create(HttpManager.getInstance().getGson())).build().create(ApiService.class));
        } else {
            service.set(HttpManager.getInstance(), online);
        }
    }
}
