/*
 * Holds one named environment setting: a name and a value tied to optional client and user ids. It
 * is filled either by Gson from the JSON keys in @SerializedName or by UserEnvironmentDao from the
 * database. As a Parcelable it writes its five fields to a Parcel in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserEnvironment implements Parcelable {
    @SerializedName("UserEnvironmentID")
    private long userEnvironmentId;
    /**
     * The id is a boxed Long so that a missing value can be null, and the DAO stores that null as
     * SQL NULL.
     */
    @SerializedName("ClientID")
    private Long clientId;
    @SerializedName("UserID")
    private Long userId;
    @SerializedName("EnvName")
    private String envName;
    @SerializedName("EnvValue")
    private String envValue;

    public UserEnvironment() {
    }

    public UserEnvironment(long userEnvironmentId) {
        this.userEnvironmentId = userEnvironmentId;
    }

    public UserEnvironment(long userEnvironmentId, Long clientId, Long userId, String envName, String envValue) {
        this.userEnvironmentId = userEnvironmentId;
        this.clientId = clientId;
        this.userId = userId;
        this.envName = envName;
        this.envValue = envValue;
    }

    public long getUserEnvironmentId() {
        return userEnvironmentId;
    }

    public void setUserEnvironmentId(long userEnvironmentId) {
        this.userEnvironmentId = userEnvironmentId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getEnvValue() {
        return envValue;
    }

    public void setEnvValue(String envValue) {
        this.envValue = envValue;
    }

    protected UserEnvironment(Parcel in) {
        userEnvironmentId = in.readLong();
        // readValue matches writeValue, which records a type tag before the number, so a null id
        // survives the round trip instead of turning into 0.
        clientId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        // Reads must mirror the order in writeToParcel exactly, because reading the two strings in
        // swapped order would exchange the name and the value.
        envName = in.readString();
        envValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userEnvironmentId);
        dest.writeValue(clientId);
        dest.writeValue(userId);
        dest.writeString(envName);
        dest.writeString(envValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserEnvironment> CREATOR = new Parcelable.Creator<UserEnvironment>() {
        @Override
        public UserEnvironment createFromParcel(Parcel in) {
            return new UserEnvironment(in);
        }

        @Override
        public UserEnvironment[] newArray(int size) {
            return new UserEnvironment[size];
        }
    };
}
