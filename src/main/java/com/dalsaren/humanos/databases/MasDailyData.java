/*
 * Holds one MAS_DAILY_DATA record, a long id paired with a required date; Gson fills it from the
 * JSON keys "DateID" and "OnDate", MasDailyDataDao stores it, and Android passes it between
 * components as a Parcelable, writing and reading the two fields in the same order.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

import java.util.Date;

@Entity(
        nameInDb = "MAS_DAILY_DATA",
        active = false
)
public class MasDailyData implements Parcelable {

    @SerializedName("DateID")
    @Id
    @Property(nameInDb = "DATE_ID")
    @NotNull
    @Unique
    private long dateId;

    /**
     * Must be set before insert: MasDailyDataDao.bindValues calls getTime on it to store
     * milliseconds in a NOT NULL column.
     */
    @SerializedName("OnDate")
    @Property(nameInDb = "ON_DATE")
    @NotNull
    private java.util.Date onDate;


    @Keep
    public MasDailyData() {
    }

    @Keep
    public MasDailyData(long dateId) {
        this.dateId = dateId;
    }

    @Keep
    public MasDailyData(long dateId, Date onDate) {
        this.dateId = dateId;
        this.onDate = onDate;
    }

    public long getDateId() {
        return dateId;
    }

    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    public Date getOnDate() {
        return onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    // ========================================== Parcelable ========================================================================================================

    protected MasDailyData(Parcel in) {
        // dateId and onDate travel through the Parcel, so reads must mirror writeToParcel.
        dateId = in.readLong();
        // Date is Serializable, so the object that writeSerializable wrote comes back as a Date
        // and the cast holds.
        onDate = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateId);
        // Sends the Date through Java serialization, unlike the database, which stores only its
        // millisecond value.
        dest.writeSerializable(onDate);
    }

    /**
     * Android looks up this field by name to rebuild MasDailyData objects from a Parcel.
     */
    public static final Creator<MasDailyData> CREATOR = new Creator<MasDailyData>() {
        @Override
        public MasDailyData createFromParcel(Parcel in) {
            return new MasDailyData(in);
        }

        @Override
        public MasDailyData[] newArray(int size) {
            return new MasDailyData[size];
        }
    };
}
