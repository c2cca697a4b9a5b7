/*
 * Holds the LeaveReportItemDao entries read from the Data key; the list is null if the JSON lacks
 * that key, so callers should check before iterating.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodayLeaveReportDataDao {
    @SerializedName("Data")
    private List<LeaveReportItemDao> leaveReportItems;

    public List<LeaveReportItemDao> getLeaveReportItems() {
        return leaveReportItems;
    }

    public void setLeaveReportItems(List<LeaveReportItemDao> leaveReportItems) {
        this.leaveReportItems = leaveReportItems;
    }
}
