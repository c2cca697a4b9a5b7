/*
 * Gson envelope that unwraps a single Notification from key Data.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Notification;

public class NotificationDataDao {
    @SerializedName("Data")
    private Notification notification;

    public Notification getNotification() {
        return notification;
    }
}
