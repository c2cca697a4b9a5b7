package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Holiday entity, mapped to JSON by Gson through the field names and stored by HolidayDao.
 */
public class Holiday implements Parcelable {

    @SerializedName("HolidayID")
    private long holidayId;
    @SerializedName("HolidayDate")
    private Date holidayDate;
    @SerializedName("HolidayDesc")
    private String holidayDesc;

    //region Constructors

    public Holiday() {
    }

    public Holiday(long holidayId) {
        this.holidayId = holidayId;
    }

    public Holiday(long holidayId, Date holidayDate, String holidayDesc) {
        this.holidayId = holidayId;
        this.holidayDate = holidayDate;
        this.holidayDesc = holidayDesc;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, then date, then description.
     */
    protected Holiday(Parcel in) {
        holidayId = in.readLong();
        holidayDate = (Date) in.readSerializable();
        holidayDesc = in.readString();
    }

    public static final Creator<Holiday> CREATOR = new Creator<Holiday>() {
        @Override
        public Holiday createFromParcel(Parcel in) {
            return new Holiday(in);
        }

        @Override
        public Holiday[] newArray(int size) {
            return new Holiday[size];
        }
    };

    //endregion

    //region Getters and Setters

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }

    public Date getHolidayDate() {
        return holidayDate;
    }

    public void setHolidayDate(Date holidayDate) {
        this.holidayDate = holidayDate;
    }

    public String getHolidayDesc() {
        return holidayDesc;
    }

    public void setHolidayDesc(String holidayDesc) {
        this.holidayDesc = holidayDesc;
    }

    //endregion

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match Holiday(Parcel). holidayDate is written and read in both
        // places at the same position.
        dest.writeLong(holidayId);
        dest.writeSerializable(holidayDate);
        dest.writeString(holidayDesc);
    }

    //endregion
}
