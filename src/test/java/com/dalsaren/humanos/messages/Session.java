package com.dalsaren.humanos.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.databases.Notification;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubhost.AppHost;

/** What a person taps and sees on the message screens and in the system's notifications, and the server's notifications. */
final class Session {
    private Session() {
    }

    /** The list row showing the given text, scrolled into view. */
    static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = AppHost.row(list, i);
            if (String.join("|", AppHost.visibleTexts(v)).contains(text)) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static Dialog dialog(FragmentActivity activity, String tag) {
        AppHost.waitUntil(() -> AppHost.dialog(activity, tag) != null);
        return AppHost.dialog(activity, tag).getDialog();
    }

    static JsonObject serverNotification(long userId, String title) {
        for (JsonObject n : AppHost.runningServer().rows("Notification"))
            if (n.get("ToUserID").getAsLong() == userId && n.get("Title").getAsString().equals(title)) return n;
        throw new AssertionError("the server holds no " + title);
    }

    static Notification local(JsonObject serverNotification) {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getNotificationDao().load(serverNotification.get("NotificationID").getAsLong());
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A notification row as Firebase Cloud Messaging hands it to the app (data keys plus the notification part); what the app shows. */
    static android.app.Notification push(JsonObject row) {
        Map<String, String> data = new HashMap<>();
        for (String k : row.keySet()) if (!row.get(k).isJsonNull()) data.put(k, row.get(k).getAsString());
        data.put("PushTime", "2024-05-01T09:00:00");
        data.put("gcm.notification.e", "1");
        data.put("gcm.notification.title", row.get("Title").getAsString());
        data.put("gcm.notification.body", row.get("Message").getAsString());
        AppHost.push(data);
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    /** Taps the system notification: MainActivity with what its content intent carries. */
    static MainActivity open(android.app.Notification shown) {
        return AppHost.launch(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntents()[0]);
    }
}
