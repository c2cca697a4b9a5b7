/*
 * Holds one attendance photo record. Gson fills it from the JSON keys in the SerializedName
 * annotations, or AttendancePhotoDao builds it from a database row through the full constructor
 * and writes it back through the getters. Field order matches the ATTENDANCE_PHOTO column indexes
 * 0 to 6 that the DAO uses.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AttendancePhoto implements Parcelable {

    /**
     * Primary key; the DAO reads and binds it as column 0 and replaces it with the SQLite row id
     * after an insert.
     */
    @SerializedName("AttendancePhotoID")
    private long attendancePhotoID;
    @SerializedName("TimeAttendanceID")
    private long timeAttendanceID;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Detail")
    private String detail;
    /**
     * Kept as text, and its column is NOT NULL, so it needs a value before the DAO saves the
     * entity.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;
    /**
     * Boxed Integer, so a missing value stays null; the DAO then leaves its column unbound, which
     * stores NULL.
     */
    @SerializedName("ClockType")
    private Integer clockType;
    @SerializedName("ClockSubType")
    private Integer clockSubType;

    public AttendancePhoto() {
    }

    public AttendancePhoto(long attendancePhotoID) {
        this.attendancePhotoID = attendancePhotoID;
    }

    /**
     * Argument order follows the table's column order, which AttendancePhotoDao.readEntity relies
     * on when it builds an entity from a cursor.
     */
    public AttendancePhoto(long attendancePhotoID, long timeAttendanceID, String fileName, String detail, String isDeleted, Integer clockType, Integer clockSubType) {
        this.attendancePhotoID = attendancePhotoID;
        this.timeAttendanceID = timeAttendanceID;
        this.fileName = fileName;
        this.detail = detail;
        this.isDeleted = isDeleted;
        this.clockType = clockType;
        this.clockSubType = clockSubType;
    }

    public long getAttendancePhotoID() {
        return attendancePhotoID;
    }

    public void setAttendancePhotoID(long attendancePhotoID) {
        this.attendancePhotoID = attendancePhotoID;
    }

    public long getTimeAttendanceID() {
        return timeAttendanceID;
    }

    public void setTimeAttendanceID(long timeAttendanceID) {
        this.timeAttendanceID = timeAttendanceID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getClockType() {
        return clockType;
    }

    public void setClockType(Integer clockType) {
        this.clockType = clockType;
    }

    public Integer getClockSubType() {
        return clockSubType;
    }

    public void setClockSubType(Integer clockSubType) {
        this.clockSubType = clockSubType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
