/*
 * Holds one attendance request record that Gson decodes from a JSON object whose keys are the
 * @SerializedName strings, or that code builds by hand through the constructors and setters. Every
 * field is a boxed or reference type, so a key missing from the JSON leaves its field null rather
 * than zero, and callers must null-check before unboxing. No rule links one field to another:
 * constructors and setters store whatever they receive, and getters return the stored reference
 * unchanged.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestAttendanceItem {
    /**
     * Gson matches each annotation string to a JSON key exactly, case included, so renaming the
     * Java field is harmless but changing the string changes which key fills it.
     */
    @SerializedName("RequestAttendanceID") private Long requestAttendanceID;
    @SerializedName("UserID") private Integer userId;
    /**
     * Dates are parsed by whatever date adapter or pattern the Gson instance was built with, not
     * by this class; the same holds for every Date field below.
     */
    @SerializedName("OnDate") private Date onDate;
    @SerializedName("ShiftNo") private Integer shiftNo;
    @SerializedName("RequestType") private Integer requestType;
    @SerializedName("RequestStatus") private Integer requestStatus;
    @SerializedName("ClockTime") private Date clockTime;
    @SerializedName("ValidClockTime") private Date validClockTime;
    @SerializedName("ClockTimeStatus") private Integer clockTimeStatus;
    @SerializedName("LocationIdentifyType") private Integer locationIdentifyType;
    /**
     * Coordinates are kept as strings, so nothing here checks that they are numeric; any
     * conversion has to happen where they are read.
     */
    @SerializedName("Latitude") private String latitude;
    @SerializedName("Longitude") private String longitude;
    @SerializedName("LocationID") private Long locationID;
    /**
     * An Integer, so Gson rejects a fractional JSON number here, such as 12.5, instead of rounding
     * it.
     */
    @SerializedName("Distance") private Integer distance;
    @SerializedName("BeaconID") private Long beaconID;
    /**
     * A String, not a boolean, so the text from the JSON is stored as is and any test of it must
     * compare that text.
     */
    @SerializedName("IsDeleted") private String isDeleted;
    @SerializedName("Note") private String note;
    @SerializedName("RequestBy") private Integer requestBy;
    @SerializedName("RequestTime") private Date requestTime;
    @SerializedName("ApproveBy") private Integer approveBy;
    @SerializedName("ApproveTime") private Date approveTime;
    @SerializedName("UnusualClockType") private Integer unusualClockType;
    @SerializedName("ApproveNote") private String approveNote;

    /**
     * Neither constructor takes these two, so they stay null until a setter is called or Gson
     * fills them.
     */
    @SerializedName("TimeAttendanceID") private Long timeAttendanceID;
    @SerializedName("ExtraRealClockTime") private Date extraRealClockTime;

    /**
     * Needed by Gson and by callers that fill the object one setter at a time; every field starts
     * null.
     */
    public RequestAttendanceItem() {
    }

    /**
     * Takes a primitive long that is boxed into the Long field, so this form always records a
     * non-null ID while the other fields stay null; passing a null Long here throws
     * NullPointerException while unboxing at the call site.
     */
    public RequestAttendanceItem(long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    /**
     * Assigns each argument straight to its field, with no checks and no copies, so the Date
     * objects are shared with the caller and a later change to one shows through this object.
     */
    public RequestAttendanceItem(Long requestAttendanceID,
                                 Integer userId, Date onDate,
                                 Integer shiftNo, Integer requestType,
                                 Integer requestStatus, Date clockTime,
                                 Date validClockTime, Integer clockTimeStatus,
                                 Integer locationIdentifyType, String latitude,
                                 String longitude, Long locationID,
                                 Integer distance, Long beaconID,
                                 String isDeleted, String note,
                                 Integer requestBy, Date requestTime,
                                 Integer approveBy, Date approveTime,
                                 Integer unusualClockType, String approveNote) {
        this.requestAttendanceID = requestAttendanceID;
        this.userId = userId;
        this.onDate = onDate;
        this.shiftNo = shiftNo;
        this.requestType = requestType;
        this.requestStatus = requestStatus;
        this.clockTime = clockTime;
        this.validClockTime = validClockTime;
        this.clockTimeStatus = clockTimeStatus;
        this.locationIdentifyType = locationIdentifyType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationID = locationID;
        this.distance = distance;
        this.beaconID = beaconID;
        this.isDeleted = isDeleted;
        this.note = note;
        this.requestBy = requestBy;
        this.requestTime = requestTime;
        this.approveBy = approveBy;
        this.approveTime = approveTime;
        this.unusualClockType = unusualClockType;
        this.approveNote = approveNote;
    }

    /**
     * Each getter and setter below only reads or writes its field, with no validation, copying or
     * conversion.
     */
    public Long getRequestAttendanceID() {
        return requestAttendanceID;
    }

    public void setRequestAttendanceID(Long requestAttendanceID) {
        this.requestAttendanceID = requestAttendanceID;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public Integer getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(Integer shiftNo) {
        this.shiftNo = shiftNo;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    public Integer getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }

    public Date getClockTime() {
        return clockTime;
    }

    public void setClockTime(Date clockTime) {
        this.clockTime = clockTime;
    }

    public Date getValidClockTime() {
        return validClockTime;
    }

    public void setValidClockTime(Date validClockTime) {
        this.validClockTime = validClockTime;
    }

    public Integer getClockTimeStatus() {
        return clockTimeStatus;
    }

    public void setClockTimeStatus(Integer clockTimeStatus) {
        this.clockTimeStatus = clockTimeStatus;
    }

    public Integer getLocationIdentifyType() {
        return locationIdentifyType;
    }

    public void setLocationIdentifyType(Integer locationIdentifyType) {
        this.locationIdentifyType = locationIdentifyType;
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

    public Long getLocationID() {
        return locationID;
    }

    public void setLocationID(Long locationID) {
        this.locationID = locationID;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getBeaconID() {
        return beaconID;
    }

    public void setBeaconID(Long beaconID) {
        this.beaconID = beaconID;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getRequestBy() {
        return requestBy;
    }

    public void setRequestBy(Integer requestBy) {
        this.requestBy = requestBy;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Integer getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(Integer approveBy) {
        this.approveBy = approveBy;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Integer getUnusualClockType() {
        return unusualClockType;
    }

    public void setUnusualClockType(Integer unusualClockType) {
        this.unusualClockType = unusualClockType;
    }

    public String getApproveNote() {
        return approveNote;
    }

    public void setApproveNote(String approveNote) {
        this.approveNote = approveNote;
    }

    public Long getTimeAttendanceID() {
        return timeAttendanceID;
    }

    public void setTimeAttendanceID(Long timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }

    public Date getExtraRealClockTime() {
        return extraRealClockTime;
    }

    public void setExtraRealClockTime(Date extraRealClockTime) {
        this.extraRealClockTime = extraRealClockTime;
    }
}
