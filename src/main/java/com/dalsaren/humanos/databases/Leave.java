/*
 * Holds one leave record and moves it between three forms: JSON through Gson, whose
 * @SerializedName keys name each field, a SQLite row through LeaveDao, which builds instances with
 * the full constructor and fills them through the setters, and an Android Parcel through
 * writeToParcel and the Parcel constructor used by CREATOR. The Parcel path has no field tags, so
 * the write order and the read order must stay identical. Nullable wrapper and Date fields cross
 * the Parcel as the number -1 when null.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Leave implements Parcelable {
    /**
     * Gson matches each JSON key named here to the field below it, so renaming a Java field is
     * safe but changing the annotation string changes which key is read and written.
     */
    @SerializedName("LeaveID")
    private long leaveId;
    @SerializedName("UserID")
    private long userId;
    @SerializedName("LeaveTypeID")
    private long leaveTypeId;
    @SerializedName("Reason")
    private String reason;
    @SerializedName("StartDate")
    private Date startDate;
    @SerializedName("EndDate")
    private Date endDate;
    /**
     * The three flag fields above and below are kept as String rather than boolean, so whatever
     * text the source sends is stored, compared and written unchanged.
     */
    @SerializedName("IsIncHoliday")
    private String isIncHoliday;
    @SerializedName("IsAllDayLeave")
    private String isAllDayLeave;
    /**
     * AmountDay, amountTime and approveUserId are wrapper types so that "no value" can be null;
     * the primitive fields cannot be null and default to 0.
     */
    @SerializedName("AmountDay")
    private Double amountDay;
    @SerializedName("AmountTime")
    private Integer amountTime;
    @SerializedName("IsAdmin")
    private String isAdmin;
    @SerializedName("LeaveStatus")
    private int leaveStatus;
    @SerializedName("AttnFile")
    private String attnFile;
    @SerializedName("ChildBirthday")
    private Date childBirthday;
    @SerializedName("Note")
    private String note;
    @SerializedName("IsDeleted")
    private String isDeleted;
    @SerializedName("ApproveUserID")
    private Long approveUserId;
    @SerializedName("ApproveTime")
    private Date approveTime;
    @SerializedName("CreateTime")
    private Date createTime;
    @SerializedName("LeaveText")
    private String leaveText;

    /**
     * Leaves every field at its default (0 for the longs and int, null for the rest), so callers
     * or Gson fill it afterwards; such an object cannot be inserted by LeaveDao until the dates
     * and NOT NULL flag strings are set.
     */
    public Leave() {
    }

    /**
     * Sets only the key, with every other field at its default.
     */
    public Leave(long leaveId) {
        this.leaveId = leaveId;
    }

    /**
     * The parameter order follows the column order 0 to 19 used by LeaveDao.readEntity, which
     * calls this constructor positionally, so reordering parameters silently swaps values of the
     * same type.
     */
    public Leave(long leaveId, long userId, long leaveTypeId, String reason, Date startDate, Date endDate, String isIncHoliday, String isAllDayLeave, Double amountDay, Integer amountTime, String isAdmin, int leaveStatus, String attnFile, Date childBirthday, String note, String isDeleted, Long approveUserId, Date approveTime, Date createTime, String leaveText) {
        this.leaveId = leaveId;
        this.userId = userId;
        this.leaveTypeId = leaveTypeId;
        this.reason = reason;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isIncHoliday = isIncHoliday;
        this.isAllDayLeave = isAllDayLeave;
        this.amountDay = amountDay;
        this.amountTime = amountTime;
        this.isAdmin = isAdmin;
        this.leaveStatus = leaveStatus;
        this.attnFile = attnFile;
        this.childBirthday = childBirthday;
        this.note = note;
        this.isDeleted = isDeleted;
        this.approveUserId = approveUserId;
        this.approveTime = approveTime;
        this.createTime = createTime;
        this.leaveText = leaveText;
    }

    public long getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(long leaveId) {
        this.leaveId = leaveId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(long leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getIsIncHoliday() {
        return isIncHoliday;
    }

    public void setIsIncHoliday(String isIncHoliday) {
        this.isIncHoliday = isIncHoliday;
    }

    public String getIsAllDayLeave() {
        return isAllDayLeave;
    }

    public void setIsAllDayLeave(String isAllDayLeave) {
        this.isAllDayLeave = isAllDayLeave;
    }

    public Double getAmountDay() {
        return amountDay;
    }

    public void setAmountDay(Double amountDay) {
        this.amountDay = amountDay;
    }

    public Integer getAmountTime() {
        return amountTime;
    }

    public void setAmountTime(Integer amountTime) {
        this.amountTime = amountTime;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(int leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getAttnFile() {
        return attnFile;
    }

    public void setAttnFile(String attnFile) {
        this.attnFile = attnFile;
    }

    public Date getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(Date childBirthday) {
        this.childBirthday = childBirthday;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getLeaveText() {
        return leaveText;
    }

    public void setLeaveText(String leaveText) {
        this.leaveText = leaveText;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel written below carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in an order that differs from the declaration order; the Parcel
        // constructor reads them back in exactly this sequence, so any new field must be added at
        // the same position in both methods.
        dest.writeLong(this.leaveId);
        dest.writeLong(this.userId);
        dest.writeLong(this.leaveTypeId);
        // Parcel.writeString accepts null and readString returns it as null, so the String fields
        // need no sentinel.
        dest.writeString(this.reason);
        dest.writeString(this.isIncHoliday);
        dest.writeString(this.isAllDayLeave);
        dest.writeString(this.isAdmin);
        dest.writeInt(this.leaveStatus);
        dest.writeString(this.attnFile);
        dest.writeString(this.isDeleted);
        dest.writeString(note);
        // Null wrappers are written as -1 and read back as null; a real value of -1 (for example
        // amountDay of -1.0 or approveUserId of -1) therefore comes back as null.
        dest.writeDouble(this.amountDay != null ? this.amountDay : -1);
        dest.writeInt(this.amountTime != null ? this.amountTime : -1);
        // Dates travel as epoch milliseconds, so a Date of 1000 ms is written as 1000 and rebuilt
        // as new Date(1000); a Date exactly one millisecond before the epoch equals the sentinel
        // and returns as null.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeLong(this.childBirthday != null ? this.childBirthday.getTime() : -1);
        dest.writeLong(this.approveUserId != null ? this.approveUserId : -1);
        dest.writeLong(this.approveTime != null ? this.approveTime.getTime() : -1);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.leaveText);
    }

    /**
     * Rebuilds the object by reading values in the same sequence writeToParcel wrote them; reading
     * one field too many or too few shifts every later value.
     */
    protected Leave(Parcel in) {
        this.leaveId = in.readLong();
        this.userId = in.readLong();
        this.leaveTypeId = in.readLong();
        this.reason = in.readString();
        this.isIncHoliday = in.readString();
        this.isAllDayLeave = in.readString();
        this.isAdmin = in.readString();
        this.leaveStatus = in.readInt();
        this.attnFile = in.readString();
        this.isDeleted = in.readString();
        this.note = in.readString();
        // The double is compared against -1 exactly, so only -1.0 turns into null; any other value
        // is boxed.
        double tmpAmountDay = in.readDouble();
        this.amountDay = tmpAmountDay == -1 ? null : tmpAmountDay;
        int tmpAmountTime = in.readInt();
        this.amountTime = tmpAmountTime == -1 ? null : tmpAmountTime;
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        long tmpChildBirthday = in.readLong();
        this.childBirthday = tmpChildBirthday == -1 ? null : new Date(tmpChildBirthday);
        long tmpApproveUserId = in.readLong();
        this.approveUserId = tmpApproveUserId == -1 ? null : tmpApproveUserId;
        long tmpApproveTime = in.readLong();
        this.approveTime = tmpApproveTime == -1 ? null : new Date(tmpApproveTime);
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.leaveText = in.readString();
    }

    /**
     * Android locates this static field named CREATOR by reflection to turn parcels back into
     * Leave objects, including inside arrays and lists.
     */
    public static final Creator<Leave> CREATOR = new Creator<Leave>() {
        @Override
        public Leave createFromParcel(Parcel source) {
            return new Leave(source);
        }

        @Override
        public Leave[] newArray(int size) {
            // Only allocates an array of null slots; the framework fills it by calling
            // createFromParcel for each element.
            return new Leave[size];
        }
    };
}
