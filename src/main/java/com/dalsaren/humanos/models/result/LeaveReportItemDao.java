/*
 * Gson-mapped row of today's leave report: the leave's time range (UTC), whether it is all day,
 * the leave type name, the reason and the requester's photo file.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LeaveReportItemDao {
    @SerializedName("StartDate")
    private Date startDate;

    @SerializedName("EndDate")
    private Date endDate;

    @SerializedName("IsAllDayLeave")
    private String isAllDayLeave;

    @SerializedName("LeaveName")
    private String leaveName;

    @SerializedName("Reason")
    private String reason;

    @SerializedName("ContactPhotoFile")
    private String contactPhotoFile;

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getIsAllDayLeave() {
        return isAllDayLeave;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public String getReason() {
        return reason;
    }

    public String getContactPhotoFile() {
        return contactPhotoFile;
    }
}
