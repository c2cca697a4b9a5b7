/*
 * Gson envelope holding the LeaveStatItemDao rows found under key Data; the list is null, not
 * empty, when Data is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveStatDataDao {
    @SerializedName("Data")
    private List<LeaveStatItemDao> leaveStatItems;

    public List<LeaveStatItemDao> getLeaveStatItems() { return leaveStatItems; }

    public void setLeaveStatItems(List<LeaveStatItemDao> leaveStatItems) {
        this.leaveStatItems = leaveStatItems;
    }
}
