/*
 * Gson-mapped payload of a change-tracking reply: a raw JSON array of changed data, the server's
 * version number and four pending-approval counts. The changed data stays an untyped JsonArray, so
 * whoever reads it must parse the elements.
 */
package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class DataDao {
    /**
     * Null if ChangedData is missing from the JSON.
     */
    @SerializedName("ChangedData")
    private JsonArray changedData;

    /**
     * Primitive long, so an absent ServerVersion reads as 0 rather than null.
     */
    @SerializedName("ServerVersion")
    private long serverVersion;

    @SerializedName("LeaveWaitForApprove")
    private int leaveWaitForApprove;

    @SerializedName("ExpenseWaitForApprove")
    private int expenseWaitForApprove;

    /**
     * Bound to JSON key RequestAttendanceForApprove, which differs from the field name, so
     * renaming the field alone does not change the mapping. Like the other counts, a missing key
     * yields 0.
     */
    @SerializedName("RequestAttendanceForApprove")
    private int requestAttendanceWaitForApprove;

    /**
     * Bound to JSON key RequestOverTimeForApprove, not to the field's own name.
     */
    @SerializedName("RequestOverTimeForApprove")
    private int requestOverTimeWaitForApprove;

    public JsonArray getChangedData() {
        return changedData;
    }

    public void setChangedData(JsonArray changedData) {
        this.changedData = changedData;
    }

    public long getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(long serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getLeaveWaitForApprove() { return leaveWaitForApprove; }

    public void setLeaveWaitForApprove(int leaveWaitForApprove) { this.leaveWaitForApprove = leaveWaitForApprove; }

    public int getExpenseWaitForApprove() {
        return expenseWaitForApprove;
    }

    public void setExpenseWaitForApprove(int expenseWaitForApprove) {
        this.expenseWaitForApprove = expenseWaitForApprove;
    }

    public int getRequestAttendanceWaitForApprove() {
        return requestAttendanceWaitForApprove;
    }

    public void setRequestAttendanceWaitForApprove(int requestAttendanceWaitForApprove) {
        this.requestAttendanceWaitForApprove = requestAttendanceWaitForApprove;
    }

    public int getRequestOverTimeWaitForApprove() {
        return requestOverTimeWaitForApprove;
    }

    public void setRequestOverTimeWaitForApprove(int requestOverTimeWaitForApprove) {
        this.requestOverTimeWaitForApprove = requestOverTimeWaitForApprove;
    }
}
