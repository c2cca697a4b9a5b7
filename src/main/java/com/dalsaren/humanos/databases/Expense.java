/*
 * Holds one expense record: user, type and project ids, a start and an end point (coordinates,
 * location id or free text, and distance), amount, cost, approval and status fields, and three
 * timestamps. Gson maps each field to the JSON key given in its @SerializedName. The class also
 * implements Parcelable so a record can be passed between Android components. writeToParcel and
 * the Parcel constructor work as a pair: they must write and read the fields in the same order
 * with the same encoding, because the parcel carries no field names.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Expense implements Parcelable {
	/**
	 * Gson reads and writes this field under the key "ExpenseID" rather than the Java name, and
	 * the same holds for every annotated field below. The fields are public, so code can also
	 * reach them without the getters and setters.
	 */
	@SerializedName("ExpenseID")
	public Integer expenseID;

	@SerializedName("UserID")
	public Integer userID;

	@SerializedName("ExpenseTypeID")
	public Long expenseTypeID;

	@SerializedName("ProjectID")
	public Long projectID;

	@SerializedName("Note")
	public String note;

	/**
	 * Coordinates are kept as String, not parsed to numbers here, and are parcelled with
	 * writeString.
	 */
	@SerializedName("FromLatitude")
	public String fromLatitude;

	@SerializedName("FromLongitude")
	public String fromLongitude;

	@SerializedName("FromLocationID")
	public Long fromLocationID;

	@SerializedName("FromLocationOther")
	public String fromLocationOther;

	@SerializedName("FromDistance")
	public Integer fromDistance;

	@SerializedName("ToLatitude")
	public String toLatitude;

	@SerializedName("ToLongitude")
	public String toLongitude;

	@SerializedName("ToLocationID")
	public Long toLocationID;

	@SerializedName("ToLocationOther")
	public String toLocationOther;

	@SerializedName("ToDistance")
	public Integer toDistance;

	@SerializedName("Amount")
	public Double amount;

	@SerializedName("Cost")
	public Double cost;

	@SerializedName("ApproveUserID")
	public Integer approveUserID;

	@SerializedName("IsDeleted")
	public String isDeleted;

	@SerializedName("AttnFile")
	public String attnFile;

	@SerializedName("ExpenseStatus")
	public Integer expenseStatus;

	@SerializedName("OnDate")
	public Date onDate;

	@SerializedName("ApproveTime")
	public Date approveTime;

	@SerializedName("ClientCreateTime")
	public Date clientCreateTime;


	/**
	 * Gson can build instances through this no-argument constructor, and every field starts as
	 * null.
	 */
	public Expense() {
	}

	public Integer getExpenseID() {
		return this.expenseID;
	}

	public void setExpenseID(Integer expenseID) {
		this.expenseID = expenseID;
	}

	public Integer getUserID() {
		return this.userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public Long getExpenseTypeID() {
		return this.expenseTypeID;
	}

	public void setExpenseTypeID(Long expenseTypeID) {
		this.expenseTypeID = expenseTypeID;
	}

	public Long getProjectID() {
		return this.projectID;
	}

	public void setProjectID(Long projectID) {
		this.projectID = projectID;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFromLatitude() {
		return this.fromLatitude;
	}

	public void setFromLatitude(String fromLatitude) {
		this.fromLatitude = fromLatitude;
	}

	public String getFromLongitude() {
		return this.fromLongitude;
	}

	public void setFromLongitude(String fromLongitude) {
		this.fromLongitude = fromLongitude;
	}

	public Long getFromLocationID() {
		return this.fromLocationID;
	}

	public void setFromLocationID(Long fromLocationID) {
		this.fromLocationID = fromLocationID;
	}

	public String getFromLocationOther() {
		return this.fromLocationOther;
	}

	public void setFromLocationOther(String fromLocationOther) {
		this.fromLocationOther = fromLocationOther;
	}

	public Integer getFromDistance() {
		return this.fromDistance;
	}

	public void setFromDistance(Integer fromDistance) {
		this.fromDistance = fromDistance;
	}

	public String getToLatitude() {
		return this.toLatitude;
	}

	public void setToLatitude(String toLatitude) {
		this.toLatitude = toLatitude;
	}

	public String getToLongitude() {
		return this.toLongitude;
	}

	public void setToLongitude(String toLongitude) {
		this.toLongitude = toLongitude;
	}

	public Long getToLocationID() {
		return this.toLocationID;
	}

	public void setToLocationID(Long toLocationID) {
		this.toLocationID = toLocationID;
	}

	public String getToLocationOther() {
		return this.toLocationOther;
	}

	public void setToLocationOther(String toLocationOther) {
		this.toLocationOther = toLocationOther;
	}

	public Integer getToDistance() {
		return this.toDistance;
	}

	public void setToDistance(Integer toDistance) {
		this.toDistance = toDistance;
	}

	public Double getAmount() {
		return this.amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getCost() {
		return this.cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public Integer getApproveUserID() {
		return this.approveUserID;
	}

	public void setApproveUserID(Integer approveUserID) {
		this.approveUserID = approveUserID;
	}

	public Date getApproveTime() {
		return this.approveTime;
	}

	public void setApproveTime(Date approveTime) {
		this.approveTime = approveTime;
	}

	public Date getOnDate() {
		return this.onDate;
	}

	public void setOnDate(Date onDate) {
		this.onDate = onDate;
	}

	public String getIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getAttnFile() {
		return this.attnFile;
	}

	public void setAttnFile(String attnFile) {
		this.attnFile = attnFile;
	}

	public Integer getExpenseStatus() {
		return this.expenseStatus;
	}

	public void setExpenseStatus(Integer expenseStatus) {
		this.expenseStatus = expenseStatus;
	}

	public Date getClientCreateTime() {
		return this.clientCreateTime;
	}

	public void setClientCreateTime(Date clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so the Parcelable contents bitmask is
		// 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boxed number is written as a presence byte: 0 for null, or 1 followed by the value,
		// because Parcel has no null form for primitives. For example, an expenseID of 42 writes
		// byte 1 then int 42, while null writes byte 0 alone.
		if (expenseID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(expenseID);
		}
		if (userID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(userID);
		}
		if (expenseTypeID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(expenseTypeID);
		}
		if (projectID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(projectID);
		}
		// Strings need no flag, because writeString accepts null and readString returns it as
		// null.
		dest.writeString(note);
		dest.writeString(fromLatitude);
		dest.writeString(fromLongitude);
		if (fromLocationID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(fromLocationID);
		}
		dest.writeString(fromLocationOther);
		if (fromDistance == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(fromDistance);
		}
		dest.writeString(toLatitude);
		dest.writeString(toLongitude);
		if (toLocationID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(toLocationID);
		}
		dest.writeString(toLocationOther);
		if (toDistance == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(toDistance);
		}
		if (amount == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(amount);
		}
		if (cost == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(cost);
		}
		if (approveUserID == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(approveUserID);
		}
		dest.writeString(isDeleted);
		dest.writeString(attnFile);
		if (expenseStatus == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(expenseStatus);
		}
		// Dates are written as epoch milliseconds, with -1 standing for null and no presence byte.
		dest.writeLong(onDate != null ? onDate.getTime() : -1L);
		dest.writeLong(approveTime != null ? approveTime.getTime() : -1L);
		dest.writeLong(clientCreateTime != null ? clientCreateTime.getTime() : -1L);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild an Expense from a parcel.
	 * It hands the work to the protected constructor.
	 */
	public static final Parcelable.Creator<Expense> CREATOR = new Parcelable.Creator<Expense>() {
		@Override
		public Expense createFromParcel(Parcel in) {
			return new Expense(in);
		}

		@Override
		public Expense[] newArray(int size) {
			// Returns an array of the given length with every slot null, for Parcel to fill.
			return new Expense[size];
		}
	};

	/**
	 * Reads the fields strictly in the order writeToParcel wrote them. Adding, dropping or
	 * reordering a field on one side without the other shifts every later read onto the wrong
	 * bytes.
	 */
	protected Expense(Parcel in) {
		// A 0 flag means no value follows, so the field is set to null and nothing more is read
		// for it. Any other byte means an int follows.
		if (in.readByte() == 0) {
			expenseID = null;
		} else {
			expenseID = in.readInt();
		}
		if (in.readByte() == 0) {
			userID = null;
		} else {
			userID = in.readInt();
		}
		if (in.readByte() == 0) {
			expenseTypeID = null;
		} else {
			expenseTypeID = in.readLong();
		}
		if (in.readByte() == 0) {
			projectID = null;
		} else {
			projectID = in.readLong();
		}
		note = in.readString();
		fromLatitude = in.readString();
		fromLongitude = in.readString();
		if (in.readByte() == 0) {
			fromLocationID = null;
		} else {
			fromLocationID = in.readLong();
		}
		fromLocationOther = in.readString();
		if (in.readByte() == 0) {
			fromDistance = null;
		} else {
			fromDistance = in.readInt();
		}
		toLatitude = in.readString();
		toLongitude = in.readString();
		if (in.readByte() == 0) {
			toLocationID = null;
		} else {
			toLocationID = in.readLong();
		}
		toLocationOther = in.readString();
		if (in.readByte() == 0) {
			toDistance = null;
		} else {
			toDistance = in.readInt();
		}
		// The two Double fields use the same flag scheme, with readDouble after a non-zero flag.
		if (in.readByte() == 0) {
			amount = null;
		} else {
			amount = in.readDouble();
		}
		if (in.readByte() == 0) {
			cost = null;
		} else {
			cost = in.readDouble();
		}
		if (in.readByte() == 0) {
			approveUserID = null;
		} else {
			approveUserID = in.readInt();
		}
		isDeleted = in.readString();
		attnFile = in.readString();
		if (in.readByte() == 0) {
			expenseStatus = null;
		} else {
			expenseStatus = in.readInt();
		}
		// A value of -1 restores null. Any other value becomes a Date of that many milliseconds;
		// for example, 0 gives the epoch instant itself.
		long tmpOnDate = in.readLong();
		onDate = tmpOnDate == -1 ? null : new Date(tmpOnDate);
		long tmpApproveTime = in.readLong();
		approveTime = tmpApproveTime == -1 ? null : new Date(tmpApproveTime);
		long tmpClientCreateTime = in.readLong();
		clientCreateTime = tmpClientCreateTime == -1 ? null : new Date(tmpClientCreateTime);
	}
}
