/*
 * Holds the TimeAttendance records from the Data key of a JSON response; the list is null when the
 * key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.TimeAttendance;

import java.util.List;

public class TimeAttendanceListData {
    @SerializedName("Data")
    private List<TimeAttendance> timeAttendanceList;

    public List<TimeAttendance> getTimeAttendanceList() {
        return timeAttendanceList;
    }
}
