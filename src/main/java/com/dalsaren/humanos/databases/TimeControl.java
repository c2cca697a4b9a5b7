/*
 * Holds one time-control record: check-in and check-out codes, an effective date range and a shift
 * number. It is filled either by Gson from the JSON keys named in @SerializedName or by
 * TimeControlDao from the database. As a Parcelable it can be passed in Android Intents and
 * Bundles: writeToParcel writes the six fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TimeControl implements Parcelable {
    /**
     * Gson fills this field from the JSON key TimeControlID, not from a key that matches the field
     * name.
     */
    @SerializedName("TimeControlID")
    private long timeAttendanceId;
    @SerializedName("ValidCheckInTimeCode")
    private String validCheckInTimeCode;
    @SerializedName("ValidCheckOutTimeCode")
    private String validCheckOutTimeCode;
    @SerializedName("EffectiveStartDate")
    private Date effectiveStartDate;
    @SerializedName("EffectiveEndDate")
    private Date effectiveEndDate;
    @SerializedName("ShiftNo")
    private int shiftNo;

    public TimeControl() {
    }

    /**
     * This constructor leaves both codes and both dates null and shiftNo at 0, and TimeControlDao
     * cannot store the object until the codes and dates are set.
     */
    public TimeControl(long timeAttendanceId) {
        this.timeAttendanceId = timeAttendanceId;
    }

    public TimeControl(long timeAttendanceId, String validCheckInTimeCode, String validCheckOutTimeCode, Date effectiveStartDate, Date effectiveEndDate, int shiftNo) {
        this.timeAttendanceId = timeAttendanceId;
        this.validCheckInTimeCode = validCheckInTimeCode;
        this.validCheckOutTimeCode = validCheckOutTimeCode;
        this.effectiveStartDate = effectiveStartDate;
        this.effectiveEndDate = effectiveEndDate;
        this.shiftNo = shiftNo;
    }

    public long getTimeAttendanceId() {
        return timeAttendanceId;
    }

    public void setTimeAttendanceId(long timeAttendanceId) {
        this.timeAttendanceId = timeAttendanceId;
    }

    public String getValidCheckInTimeCode() {
        return validCheckInTimeCode;
    }

    public void setValidCheckInTimeCode(String validCheckInTimeCode) {
        this.validCheckInTimeCode = validCheckInTimeCode;
    }

    public String getValidCheckOutTimeCode() {
        return validCheckOutTimeCode;
    }

    public void setValidCheckOutTimeCode(String validCheckOutTimeCode) {
        this.validCheckOutTimeCode = validCheckOutTimeCode;
    }

    public Date getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(Date effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public Date getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(Date effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public int getShiftNo() {
        return shiftNo;
    }

    public void setShiftNo(int shiftNo) {
        this.shiftNo = shiftNo;
    }

    /**
     * Reads must follow the order in writeToParcel exactly, because swapping two reads of the same
     * type would silently exchange their values.
     */
    protected TimeControl(Parcel in) {
        timeAttendanceId = in.readLong();
        validCheckInTimeCode = in.readString();
        validCheckOutTimeCode = in.readString();
        // Dates are sent as Serializable objects, so a null date written by writeSerializable
        // comes back as null.
        effectiveStartDate = (Date) in.readSerializable();
        effectiveEndDate = (Date) in.readSerializable();
        shiftNo = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeAttendanceId);
        dest.writeString(validCheckInTimeCode);
        dest.writeString(validCheckOutTimeCode);
        dest.writeSerializable(effectiveStartDate);
        dest.writeSerializable(effectiveEndDate);
        dest.writeInt(shiftNo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<TimeControl> CREATOR = new Parcelable.Creator<TimeControl>() {
        @Override
        public TimeControl createFromParcel(Parcel in) {
            return new TimeControl(in);
        }

        @Override
        public TimeControl[] newArray(int size) {
            // Android calls this when unparceling arrays, and it returns an array of empty slots
            // to be filled.
            return new TimeControl[size];
        }
    };

}
