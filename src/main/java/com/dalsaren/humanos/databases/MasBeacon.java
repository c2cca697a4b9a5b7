/*
 * Holds one beacon record that three mechanisms share: Gson fills it from the JSON keys named in
 * @SerializedName, greenDAO stores it in the MAS_BEACON table through MasBeaconDao, and Android's
 * Parcel mechanism copies it between components through writeToParcel and CREATOR. Because the
 * entity is declared with active = false, it holds no session, so saving and deleting go through
 * the DAO rather than through the object. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must always change together.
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

@Entity(
        nameInDb = "MAS_BEACON",
        active = false
)
public class MasBeacon implements Parcelable {

    /**
     * Primary key, and also the JSON "BeaconID". It is a primitive long, so it is never null and
     * is 0 until set; for that reason the DAO's hasKey throws instead of testing it.
     */
    @SerializedName("BeaconID")
    @Id
    @Property(nameInDb = "BEACON_ID")
    @NotNull
    @Unique
    private long beaconId;

    @SerializedName("BeaconName")
    @Property(nameInDb = "BEACON_NAME")
    private String beaconName;

    @SerializedName("BeaconAddress")
    @Property(nameInDb = "BEACON_ADDRESS")
    private String beaconAddress;

    @SerializedName("UUID")
    @Property(nameInDb = "UUID")
    private String uuid;

    /**
     * Major and minor are primitive ints, matching their NOT NULL columns; they stay 0 when no
     * value is supplied.
     */
    @SerializedName("MajorValue")
    @Property(nameInDb = "MAJOR_VALUE")
    @NotNull
    private int majorValue;

    @SerializedName("MinorValue")
    @Property(nameInDb = "MINOR_VALUE")
    @NotNull
    private int minorValue;

    @SerializedName("Param1")
    @Property(nameInDb = "PARAM1")
    private String param1;

    @SerializedName("Param2")
    @Property(nameInDb = "PARAM2")
    private String param2;

    /**
     * Boxed Long so that a missing location stays null both in the nullable LOCATION_ID column and
     * across a Parcel, where writeValue records a type tag.
     */
    @SerializedName("LocationID")
    @Property(nameInDb = "LOCATION_ID")
    private Long locationId;

    /**
     * Kept as text exactly as received; nothing in this class interprets its contents.
     */
    @SerializedName("IsActive")
    @Property(nameInDb = "IS_ACTIVE")
    private String isActive;


    @Keep
    public MasBeacon() {
    }

    @Keep
    public MasBeacon(long beaconId) {
        this.beaconId = beaconId;
    }

    @Keep
    public MasBeacon(long beaconId, String beaconName, String beaconAddress, String uuid, int majorValue, int minorValue, String param1, String param2, Long locationId, String isActive) {
        this.beaconId = beaconId;
        this.beaconName = beaconName;
        this.beaconAddress = beaconAddress;
        this.uuid = uuid;
        this.majorValue = majorValue;
        this.minorValue = minorValue;
        this.param1 = param1;
        this.param2 = param2;
        this.locationId = locationId;
        this.isActive = isActive;
    }

    public long getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(long beaconId) {
        this.beaconId = beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public String getBeaconAddress() {
        return beaconAddress;
    }

    public void setBeaconAddress(String beaconAddress) {
        this.beaconAddress = beaconAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajorValue() {
        return majorValue;
    }

    public void setMajorValue(int majorValue) {
        this.majorValue = majorValue;
    }

    public int getMinorValue() {
        return minorValue;
    }

    public void setMinorValue(int minorValue) {
        this.minorValue = minorValue;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    // ========================================== Parcelable ========================================================================================================

    protected MasBeacon(Parcel in) {
        // Read order mirrors writeToParcel: long, three strings, two ints, two strings, a tagged
        // value, then a string. Any mismatch shifts every later field.
        beaconId = in.readLong();
        beaconName = in.readString();
        beaconAddress = in.readString();
        uuid = in.readString();
        majorValue = in.readInt();
        minorValue = in.readInt();
        param1 = in.readString();
        param2 = in.readString();
        // readValue decodes the type tag that writeValue stored, returning a Long or null; the
        // Long class loader resolves the boxed type.
        locationId = (Long) in.readValue(Long.class.getClassLoader());
        isActive = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(beaconId);
        dest.writeString(beaconName);
        dest.writeString(beaconAddress);
        dest.writeString(uuid);
        dest.writeInt(majorValue);
        dest.writeInt(minorValue);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeValue(locationId);
        dest.writeString(isActive);
    }

    /**
     * Android finds this field by its exact name to rebuild MasBeacon objects; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<MasBeacon> CREATOR = new Creator<MasBeacon>() {
        @Override
        public MasBeacon createFromParcel(Parcel in) {
            return new MasBeacon(in);
        }

        @Override
        public MasBeacon[] newArray(int size) {
            return new MasBeacon[size];
        }
    };
}
