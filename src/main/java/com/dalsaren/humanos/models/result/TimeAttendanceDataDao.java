/*
 * Wraps a single TimeAttendance record read from the Data key of a JSON response; read-only after
 * parsing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.TimeAttendance;

public class TimeAttendanceDataDao {
    @SerializedName("Data")
    private TimeAttendance timeAttendance;

    public TimeAttendance getTimeAttendance() {
        return timeAttendance;
    }
}
