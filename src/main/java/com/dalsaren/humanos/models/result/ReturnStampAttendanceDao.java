/*
 * Holds the payload returned after an attendance stamp, filled by Gson from the keys in its
 * annotations; its Date fields follow the Gson instance's date handling.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReturnStampAttendanceDao {
    @SerializedName("ServerTime")
    private Date serverTime;
    /**
     * Arrives as a plain string and is not parsed or checked here.
     */
    @SerializedName("CurrentPeriod")
    private String currentPeriod;
    @SerializedName("LastClockTime")
    private Date lastClockTime;
    /**
     * A primitive int, so a missing or null key leaves it 0 rather than null, and that 0 cannot be
     * told apart from a real ID of zero.
     */
    @SerializedName("LastRawAttendanceID")
    private int lastRawAttendanceID;

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public Date getLastClockTime() {
        return lastClockTime;
    }

    public void setLastClockTime(Date lastClockTime) {
        this.lastClockTime = lastClockTime;
    }

    public int getLastRawAttendanceID() {
        return lastRawAttendanceID;
    }

    public void setLastRawAttendanceID(int lastRawAttendanceID) {
        this.lastRawAttendanceID = lastRawAttendanceID;
    }
}
