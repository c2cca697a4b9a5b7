/*
 * Carries the location and attendance details for stamping attendance, mapped to JSON keys by
 * Gson's SerializedName annotations. Callers fill it either through the seven-argument constructor
 * or through the setters. Gson fills it through the no-argument constructor and the annotated
 * fields.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class StampAttendanceModel {
    @SerializedName("LocationID")
    private long locationID;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("Distance")
    private int distance;
    @SerializedName("AttendanceType")
    private int attendanceType;
    @SerializedName("TimeZone")
    private double timeZone;
    @SerializedName("LocationIdentifyType")
    private int locationIdentifyType;
    /**
     * Not set by the seven-argument constructor, so it stays 0 unless setBeaconID is called or the
     * JSON holds a BeaconID key.
     */
    @SerializedName("BeaconID")
    private long beaconID;

    /**
     * Gson can build instances through this no-argument constructor before filling fields from
     * JSON; fields absent from the JSON keep Java defaults (0 or null).
     */
    public StampAttendanceModel() {

    }

    /**
     * Sets every field except beaconID and reason, which stay 0 and null until their setters run.
     */
    public StampAttendanceModel(long locationID, String latitude, String longitude, int distance, int attendanceType, double timeZone,int locationIdentifyType) {
        this.locationID = locationID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.attendanceType = attendanceType;
        this.timeZone = timeZone;
        this.locationIdentifyType = locationIdentifyType;
    }

    public long getLocationID() {
        return locationID;
    }

    public void setLocationID(long locationID) {
        this.locationID = locationID;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public double getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(double timeZone) {
        this.timeZone = timeZone;
    }

    public int getLocationIdentifyType() {
        return locationIdentifyType;
    }

    public void setLocationIdentifyType(int locationIdentifyType) {
        this.locationIdentifyType = locationIdentifyType;
    }

    public long getBeaconID() {
        return beaconID;
    }

    public void setBeaconID(long beaconID) {
        this.beaconID = beaconID;
    }
    /**
     * Declared after the accessors but serialized like the other fields under the key Reason; null
     * unless set, and Gson omits null fields by default.
     */
    @SerializedName("Reason")
    private String reason;


    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
