/*
 * Holds one notification: sender and recipient ids, title, message, type and status codes, a
 * content key, push and read times and a deleted flag. Gson maps the fields by serialized name for
 * JSON in both directions. For passing between Android components, writeToParcel flattens the
 * eleven fields in a fixed order and CREATOR hands the parcel to the protected constructor, which
 * reads them back in that order, turning the -1 marker into null dates.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Notification entity. The Gson names are the same keys as the FCM data message read by
 * DBUtils.convertDataMessageToNotifyItem; the object travels as a Parcelable in intents and
 * arguments and is sent back to the server as JSON.
 */
public class Notification implements Parcelable {

    @SerializedName("NotificationID")
    private long notificationId;
    @SerializedName("FromUserID")
    private long fromUserId;
    @SerializedName("ToUserID")
    private long toUserId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("NotificationType")
    private int notificationType;
    @SerializedName("NotificationStatus")
    private int notificationStatus;
    @SerializedName("ContentPrimaryKey")
    private String contentPrimaryKey;
    @SerializedName("PushTime")
    private Date pushTime;
    @SerializedName("ReadTime")
    private Date readTime;
    @SerializedName("IsDeleted")
    private String isDeleted;

    /**
     * Gson uses this no-argument constructor when present, then assigns each field from the JSON;
     * fields missing from the JSON keep 0 or null.
     */
    public Notification() {
    }

    /**
     * Parameters run in field declaration order; callers must pass all eleven, with null allowed
     * for the strings and dates.
     */
    public Notification(long notificationId, long fromUserId, long toUserId, String title, String message, int notificationType, int notificationStatus, String contentPrimaryKey, Date pushTime, Date readTime, String isDeleted) {
        this.notificationId = notificationId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.title = title;
        this.message = message;
        this.notificationType = notificationType;
        this.notificationStatus = notificationStatus;
        this.contentPrimaryKey = contentPrimaryKey;
        this.pushTime = pushTime;
        this.readTime = readTime;
        this.isDeleted = isDeleted;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getContentPrimaryKey() {
        return contentPrimaryKey;
    }

    public void setContentPrimaryKey(String contentPrimaryKey) {
        this.contentPrimaryKey = contentPrimaryKey;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    //parcelable
    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Notification(Parcel). Dates travel as epoch milliseconds
        // with -1 meaning null.
        dest.writeLong(notificationId);
        dest.writeLong(fromUserId);
        dest.writeLong(toUserId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(notificationType);
        dest.writeInt(notificationStatus);
        dest.writeString(contentPrimaryKey);
        dest.writeLong(pushTime != null ? pushTime.getTime() : -1);
        dest.writeLong(readTime != null ? readTime.getTime() : -1);
        // isDeleted is written last, so it must stay the last read in the Parcel constructor.
        dest.writeString(isDeleted);
    }

    /**
     * Each read consumes the next value written, so swapping two reads of the same type, such as
     * fromUserId and toUserId, would silently exchange them instead of failing.
     */
    protected Notification(Parcel in) {
        notificationId = in.readLong();
        fromUserId = in.readLong();
        toUserId = in.readLong();
        title = in.readString();
        message = in.readString();
        notificationType = in.readInt();
        notificationStatus = in.readInt();
        contentPrimaryKey = in.readString();
        long tmpPushTime = in.readLong();
        // A pushTime of 0 ms written as 0 returns as new Date(0), while a null written as -1
        // returns as null.
        pushTime = tmpPushTime == -1 ? null : new Date(tmpPushTime);
        long tmpReadTime = in.readLong();
        // Same -1 marker for readTime, so a null readTime round-trips as null.
        readTime = tmpReadTime == -1 ? null : new Date(tmpReadTime);
        isDeleted = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Notification objects and arrays
     * from a Parcel.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Notification[size];
        }
    };
}
