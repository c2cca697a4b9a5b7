/*
 * Holds one leave-type record. Gson fills it from JSON keys such as LeaveTypeID through
 * SerializedName, and MasLeaveTypeDao stores and loads it through its getters, setters and
 * six-argument constructor. Android can also pass it between components as a Parcelable, where the
 * parcel carries leaveTypeId, leaveName, isCntHoliday and isActive. writeToParcel and the Parcel
 * constructor must keep those values in the same order.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MasLeaveType implements Parcelable {

    @SerializedName("LeaveTypeID")
    private long leaveTypeId;
    @SerializedName("LeaveName")
    private String leaveName;
    @SerializedName("MaxLeaveDay")
    private Integer maxLeaveDay;
    @SerializedName("MaxLeaveTime")
    private Integer maxLeaveTime;
    @SerializedName("IsCntHoliday")
    private String isCntHoliday;
    @SerializedName("IsActive")
    private String isActive;

    public MasLeaveType() {
    }

    public MasLeaveType(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public MasLeaveType(long leaveTypeId, String leaveName, Integer maxLeaveDay, Integer maxLeaveTime, String isCntHoliday, String isActive) {
        this.leaveTypeId = leaveTypeId;
        this.leaveName = leaveName;
        this.maxLeaveDay = maxLeaveDay;
        this.maxLeaveTime = maxLeaveTime;
        this.isCntHoliday = isCntHoliday;
        this.isActive = isActive;
    }

    public long getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public Integer getMaxLeaveDay() {
        return maxLeaveDay;
    }

    public void setMaxLeaveDay(Integer maxLeaveDay) {
        this.maxLeaveDay = maxLeaveDay;
    }

    public Integer getMaxLeaveTime() {
        return maxLeaveTime;
    }

    public void setMaxLeaveTime(Integer maxLeaveTime) {
        this.maxLeaveTime = maxLeaveTime;
    }

    public String getIsCntHoliday() {
        return isCntHoliday;
    }

    public void setIsCntHoliday(String isCntHoliday) {
        this.isCntHoliday = isCntHoliday;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    //parcelable
    public static final Creator<MasLeaveType> CREATOR = new Creator<MasLeaveType>() {
        @Override
        public MasLeaveType createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read values in the exact order
            // writeToParcel wrote them.
            return new MasLeaveType(in);
        }

        @Override
        public MasLeaveType[] newArray(int size) {
            return new MasLeaveType[size];
        }
    };


    /**
     * Reads a long and then three strings, the same sequence writeToParcel writes. Reordering
     * either side would shift each later value into the wrong field.
     */
    protected MasLeaveType(Parcel in) {
        leaveTypeId = in.readLong();
        leaveName = in.readString();
        isCntHoliday = in.readString();
        isActive = in.readString();

    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(leaveTypeId);
        dest.writeString(leaveName);
        dest.writeString(isCntHoliday);
        dest.writeString(isActive);
    }
}
