/*
 * Holds one expense type record shared by Gson (keys in @SerializedName), greenDAO's
 * MAS_EXPENSE_TYPE table and Android Parcels. Its nullable numbers, seqNo as an Integer and rate
 * as a Double, go into the Parcel behind a presence byte so that null survives the trip, while the
 * String fields rely on writeString and readString. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, or every later field is misread.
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
        nameInDb = "MAS_EXPENSE_TYPE",
        active = false
)
public class MasExpenseType implements Parcelable {

    /**
     * Primary key and also the JSON "ExpenseTypeID"; a primitive long, so it is never null and is
     * 0 until set.
     */
    @SerializedName("ExpenseTypeID")
    @Id
    @Property(nameInDb = "EXPENSE_TYPE_ID")
    @NotNull
    @Unique
    private long expenseTypeId;

    @SerializedName("GroupName")
    @Property(nameInDb = "GROUP_NAME")
    private String groupName;

    @SerializedName("ExpenseTypeName")
    @Property(nameInDb = "EXPENSE_TYPE_NAME")
    private String expenseTypeName;

    @SerializedName("UnitHint")
    @Property(nameInDb = "UNIT_HINT")
    private String unitHint;

    /**
     * Boxed Integer so that an absent sequence number stays null rather than becoming 0.
     */
    @SerializedName("SeqNo")
    @Property(nameInDb = "SEQ_NO")
    private Integer seqNo;

    @SerializedName("IsActive")
    @Property(nameInDb = "IS_ACTIVE")
    private String isActive;

    /**
     * Primitive int for a NOT NULL column; it stays 0 when no value is supplied.
     */
    @SerializedName("ExpenseCostType")
    @Property(nameInDb = "EXPENSE_COST_TYPE")
    @NotNull
    private int expenseCostType;

    /**
     * Boxed Double so that a missing rate stays null, which is distinct from a rate of 0.0.
     */
    @SerializedName("Rate")
    @Property(nameInDb = "RATE")
    private Double rate;

    /**
     * Kept as text exactly as received; nothing in this class interprets its contents.
     */
    @SerializedName("IsRequiredLocation")
    @Property(nameInDb = "IS_REQUIRED_LOCATION")
    private String isRequiredLocation;


    @Keep
    public MasExpenseType() {
    }

    @Keep
    public MasExpenseType(long expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    @Keep
    public MasExpenseType(long expenseTypeId, String groupName, String expenseTypeName, String unitHint, Integer seqNo, String isActive, int expenseCostType, Double rate, String isRequiredLocation) {
        this.expenseTypeId = expenseTypeId;
        this.groupName = groupName;
        this.expenseTypeName = expenseTypeName;
        this.unitHint = unitHint;
        this.seqNo = seqNo;
        this.isActive = isActive;
        this.expenseCostType = expenseCostType;
        this.rate = rate;
        this.isRequiredLocation = isRequiredLocation;
    }

    public long getExpenseTypeId() {
        return expenseTypeId;
    }

    public void setExpenseTypeId(long expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getExpenseTypeName() {
        return expenseTypeName;
    }

    public void setExpenseTypeName(String expenseTypeName) {
        this.expenseTypeName = expenseTypeName;
    }

    public String getUnitHint() {
        return unitHint;
    }

    public void setUnitHint(String unitHint) {
        this.unitHint = unitHint;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getExpenseCostType() {
        return expenseCostType;
    }

    public void setExpenseCostType(int expenseCostType) {
        this.expenseCostType = expenseCostType;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getIsRequiredLocation() {
        return isRequiredLocation;
    }

    public void setIsRequiredLocation(String isRequiredLocation) {
        this.isRequiredLocation = isRequiredLocation;
    }

    // ========================================== Parcelable ========================================================================================================

    protected MasExpenseType(Parcel in) {
        expenseTypeId = in.readLong();
        groupName = in.readString();
        expenseTypeName = in.readString();
        unitHint = in.readString();
        // A presence byte of 0 means writeToParcel wrote no int, so nothing more is read for
        // seqNo; any other value is followed by the int.
        if (in.readByte() == 0) {
            seqNo = null;
        } else {
            seqNo = in.readInt();
        }
        isActive = in.readString();
        // expenseCostType is a primitive and is always written, so it needs no presence byte.
        expenseCostType = in.readInt();
        // Same presence-byte scheme as seqNo: 0 means null, otherwise a double follows.
        if (in.readByte() == 0) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        isRequiredLocation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(expenseTypeId);
        dest.writeString(groupName);
        dest.writeString(expenseTypeName);
        dest.writeString(unitHint);
        // Example: a null seqNo writes the single byte 0; seqNo 3 writes byte 1 followed by the
        // int 3. The reader depends on exactly this layout.
        if (seqNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(seqNo);
        }
        dest.writeString(isActive);
        dest.writeInt(expenseCostType);
        // Example: a rate of 2.5 writes byte 1 followed by the double 2.5; a null rate writes only
        // byte 0.
        if (rate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rate);
        }
        dest.writeString(isRequiredLocation);
    }

    /**
     * Android looks up this field by name to rebuild MasExpenseType objects; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<MasExpenseType> CREATOR = new Creator<MasExpenseType>() {
        @Override
        public MasExpenseType createFromParcel(Parcel in) {
            return new MasExpenseType(in);
        }

        @Override
        public MasExpenseType[] newArray(int size) {
            return new MasExpenseType[size];
        }
    };
}
