/*
 * Handles Firebase Cloud Messaging callbacks. A new token is posted on the EventBus, and a data
 * message can trigger a server sync and show a system notification. The notification opens
 * MainActivity and carries a Notification item built from the message's data map. On Android O and
 * later, the channel named by the app_name string is created before each notification is posted.
 */
package com.dalsaren.humanos.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Let subscribers know the token has changed
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.REFRESH_FIREBASE_TOKEN, s));


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check for a data message

        if (remoteMessage.getData().get("Refresh") != null && remoteMessage.getData().get("Refresh").equals("Y")) {
            // Runs when the data map holds Refresh with the exact value Y; any other value, or no
            // key, skips the sync.
            SyncManager.getInstance().getChangedDataFromServer();
        }
        // Independent of the refresh check: any message with a non-empty data map, including a
        // refresh message, is passed on for display, and sendNotification then drops it if it has
        // no notification payload.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage);
        }

    }

    private void sendNotification(RemoteMessage remoteMessage) {

        // Data-only messages stop here, so they can trigger a sync but never show a notification.
        if (remoteMessage.getNotification() == null) return;
        Context context = Contextor.getInstance().getContext();
        Map<String, String> dataMessage = remoteMessage.getData();
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();


        // The whole data map is converted into a Notification database item, which is attached to
        // the click intent below.
        Notification notification = DBUtils.convertDataMessageToNotifyItem(dataMessage);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the localized app name, so the id depends on the device language.
        String NOTIFICATION_CHANNEL_ID = context.getString(R.string.app_name);

        // Channels exist only from API 26; creating a channel whose id already exists does not
        // replace its importance or other settings, so later edits here do not reach installed
        // users.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            int importance = NotificationManager.IMPORTANCE_HIGH;


            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, Constant.NotificationChannelName, importance);


            notificationChannel.setDescription(Constant.NotificationChannelName);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);


            notificationChannel.setVibrationPattern(new long[]{100});
            notificationChannel.enableVibration(false);


            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Resolved by name at run time; getIdentifier returns 0 when no drawable named
        // ic_notification exists.
        int mNotificationIcon = this.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());

        String mActionCode = remoteMessage.getNotification().getClickAction();


        // Open the main screen with the notification item attached
        Intent intent = new Intent(context, MainActivity.class);
        // The click_action from the notification payload becomes the intent action, letting
        // MainActivity branch on it.
        intent.setAction(mActionCode);
        intent.putExtra("EXTRA_NOTIFICATION_ITEM", notification);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // discards the existing task so MainActivity starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 plus FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent and overwrites its extras with the newest item.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setDefaults(-1) is NotificationCompat.DEFAULT_ALL (sound, vibration and lights); on API
        // 26 and later the channel settings govern these instead.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(mNotificationIcon)
                .setTicker(getResources().getString(R.string.app_name))
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("info");

        // The fixed id 1 means each new notification replaces the one already shown rather than
        // stacking.
        mNotificationManager.notify(/*notification id*/1, mNotificationBuilder.build());

    }
}
