/*
 * A user's map position report, read by Gson and made Parcelable so it can cross Android component
 * boundaries. Coordinates stay Strings exactly as received and are never parsed into numbers here.
 * The parcel constructor and writeToParcel must stay in lockstep: each handles UserID first, then
 * six strings in one fixed order, then UpdateTime.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MapReportItemDao implements Parcelable {

    @SerializedName("UserID")
    private long UserID;

    @SerializedName("NickName")
    private String NickName;

    @SerializedName("FName")
    private String FName;

    @SerializedName("LName")
    private String LName;

    @SerializedName("PhotoFile")
    private String PhotoFile;

    /**
     * java.util.Date, unlike the java.sql.Date fields in AttendanceReportItemDao.
     */
    @SerializedName("UpdateTime")
    private Date UpdateTime;

    /**
     * Kept as text, so any numeric use needs a parse, which can fail on empty or malformed values.
     */
    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("Longitude")
    private String Longitude;

    /**
     * Reads fields in exactly the order writeToParcel writes them: UserID as a long, then
     * NickName, FName, LName, PhotoFile, Latitude, Longitude and UpdateTime. Any mismatch would shift every
     * later value into the wrong field.
     */
    protected MapReportItemDao(Parcel in) {
        UserID = in.readLong();
        NickName = in.readString();
        FName = in.readString();
        LName = in.readString();
        PhotoFile = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        UpdateTime = in.readByte() != 0 ? new Date(in.readLong()) : null;
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an item and
     * newArray to create arrays of them.
     */
    public static final Creator<MapReportItemDao> CREATOR = new Creator<MapReportItemDao>() {
        @Override
        public MapReportItemDao createFromParcel(Parcel in) {
            return new MapReportItemDao(in);
        }

        @Override
        public MapReportItemDao[] newArray(int size) {
            return new MapReportItemDao[size];
        }
    };

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    public String getPhotoFile() {
        return PhotoFile;
    }

    public void setPhotoFile(String photoFile) {
        PhotoFile = photoFile;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Date updateTime) {
        UpdateTime = updateTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * The write order here fixes the read order in the parcel constructor, so change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(UserID);
        dest.writeString(NickName);
        dest.writeString(FName);
        dest.writeString(LName);
        dest.writeString(PhotoFile);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeByte((byte) (UpdateTime != null ? 1 : 0));
        if (UpdateTime != null) dest.writeLong(UpdateTime.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
