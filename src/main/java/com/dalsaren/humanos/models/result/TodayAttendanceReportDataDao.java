/*
 * Keeps the AttendanceData key as a raw Gson JsonArray, leaving each element untyped for the
 * caller to read element by element.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class TodayAttendanceReportDataDao {
    @SerializedName("AttendanceData")
    private JsonArray attendanceData;

    public JsonArray getAttendanceData() {
        return attendanceData;
    }

    public void setAttendanceData(JsonArray attendanceData) {
        this.attendanceData = attendanceData;
    }
}
