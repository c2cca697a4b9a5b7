/*
 * Gson-mapped attendance record for one shift: clock-in and clock-out times, their statuses,
 * location names and valid times, plus an overall attendance status. All time fields and their
 * accessors use java.sql.Date, because the import binds the bare name Date to that class. Statuses
 * are boxed Integers, so a missing value stays null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.sql.Date;

public class AttendanceReportItemDao {
    /**
     * Boxed Long, so a record without TimeAttendanceID keeps null rather than 0.
     */
    @SerializedName("TimeAttendanceID")
    private Long timeAttendanceId;

    /**
     * Primitive int, so a missing ShiftNo deserializes to 0.
     */
    @SerializedName("ShiftNo")
    private int shiftNo;

    /**
     * java.sql.Date is a subclass of java.util.Date; how the JSON text turns into it depends on
     * the Gson instance that reads this class.
     */
    @SerializedName("ClockInTime")
    private java.sql.Date clockInTime;

    @SerializedName("ClockInStatus")
    private Integer clockInStatus;

    @SerializedName("ClockInLocationName")
    private String clockInLocationName;

    /**
     * Held apart from ClockInTime; the JSON supplies both values and nothing here derives one from
     * the other.
     */
    @SerializedName("ValidClockInTime")
    private java.sql.Date validClockInTime;

    @SerializedName("ClockOutTime")
    private java.sql.Date clockOutTime;

    @SerializedName("ClockOutStatus")
    private Integer clockOutStatus;

    @SerializedName("ClockOutLocationName")
    private String clockOutLocationName;

    /**
     * The clock-out counterpart of validClockInTime, also taken as-is from the JSON.
     */
    @SerializedName("ValidClockOutTime")
    private java.sql.Date validClockOutTime;

    @SerializedName("AttendanceStatus")
    private Integer attendanceStatus;

    public Long getTimeAttendanceId() {
        return timeAttendanceId;
    }

    public void setTimeAttendanceId(Long timeAttendanceId) {
        this.timeAttendanceId = timeAttendanceId;
    }

    public int getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(int shiftNo) {
        this.shiftNo = shiftNo;
    }

    /**
     * Returns java.sql.Date because of the import above, not java.util.Date.
     */
    public Date getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(Date clockInTime) {
        this.clockInTime = clockInTime;
    }

    public Integer getClockInStatus() {
        return clockInStatus;
    }

    public void setClockInStatus(Integer clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    public String getClockInLocationName() {
        return clockInLocationName;
    }

    public void setClockInLocationName(String clockInLocationName) {
        this.clockInLocationName = clockInLocationName;
    }

    public Date getValidClockInTime() {
        return validClockInTime;
    }

    public void setValidClockInTime(Date validClockInTime) {
        this.validClockInTime = validClockInTime;
    }

    public Date getClockOutTime() {
        return clockOutTime;
    }

    public void setClockOutTime(Date clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public Integer getClockOutStatus() {
        return clockOutStatus;
    }

    public void setClockOutStatus(Integer clockOutStatus) {
        this.clockOutStatus = clockOutStatus;
    }

    public String getClockOutLocationName() {
        return clockOutLocationName;
    }

    public void setClockOutLocationName(String clockOutLocationName) {
        this.clockOutLocationName = clockOutLocationName;
    }

    public Date getValidClockOutTime() {
        return validClockOutTime;
    }

    public void setValidClockOutTime(Date validClockOutTime) {
        this.validClockOutTime = validClockOutTime;
    }

    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(Integer attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
