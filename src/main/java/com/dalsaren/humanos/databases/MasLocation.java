/*
 * Holds one location record: a text label, latitude and longitude kept as strings, a type number
 * and several flags, filled from JSON through Gson SerializedName keys. It is passed between
 * Android components as a Parcelable. distance has no JSON key and no constructor sets it, so it
 * changes only through setDistance or the Parcel constructor. writeToParcel and the Parcel
 * constructor must handle fields in the same order, with distance last.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MasLocation implements Parcelable {

    @SerializedName("LocationID")
    private long locationId;
    @SerializedName("LocationText")
    private String locationText;
    @SerializedName("IsActive")
    private String isActive;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("LocationType")
    private int locationType;
    @SerializedName("IsUsedForClockCheck")
    private String isUsedForClockCheck;
    @SerializedName("IsUsedForJobClockCheck")
    private String isUsedForJobClockCheck;
    /**
     * Boxed so null can mean no distance is known; in the parcel, null is encoded as -1.
     */
    private Integer distance;

    public MasLocation() {
    }

    public MasLocation(long locationId) {
        this.locationId = locationId;
    }

    /**
     * Sets every field except distance, which stays null until setDistance is called.
     */
    public MasLocation(long locationId, String locationText, String isActive, String latitude, String longitude, int locationType, String isUsedForClockCheck, String isUsedForJobClockCheck) {
        this.locationId = locationId;
        this.locationText = locationText;
        this.isActive = isActive;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
        this.isUsedForClockCheck = isUsedForClockCheck;
        this.isUsedForJobClockCheck = isUsedForJobClockCheck;
    }


    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getIsUsedForClockCheck() {
        return isUsedForClockCheck;
    }

    public void setIsUsedForClockCheck(String isUsedForClockCheck) {
        this.isUsedForClockCheck = isUsedForClockCheck;
    }

    public String getIsUsedForJobClockCheck() {
        return isUsedForJobClockCheck;
    }

    public void setIsUsedForJobClockCheck(String isUsedForJobClockCheck) {
        this.isUsedForJobClockCheck = isUsedForJobClockCheck;
    }

    //parcelable
    protected MasLocation(Parcel in) {
        // Order must match writeToParcel exactly: a long, four strings, an int, two strings, then
        // the distance int. A mismatch shifts each later value into the wrong field.
        locationId = in.readLong();
        locationText = in.readString();
        isActive = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        locationType = in.readInt();
        isUsedForClockCheck = in.readString();
        isUsedForJobClockCheck = in.readString();
        // Parcel has no null int, so -1 marks null: a written null comes back as null, 250 comes
        // back as 250, and a stored distance of -1 also comes back as null.
        int distance = in.readInt();
        this.distance = (distance == -1) ? null : distance;
    }

    public static final Creator<MasLocation> CREATOR = new Creator<MasLocation>() {
        @Override
        public MasLocation createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new MasLocation(in);
        }

        @Override
        public MasLocation[] newArray(int size) {
            return new MasLocation[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(locationId);
        dest.writeString(locationText);
        dest.writeString(isActive);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(locationType);
        dest.writeString(isUsedForClockCheck);
        dest.writeString(isUsedForJobClockCheck);
        // Writes -1 for a null distance so the Parcel constructor can restore null.
        dest.writeInt((distance == null) ? -1 : distance);
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }
}
