package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for the shift date the server assigns to a given date, filled only by Gson.
 */
public class ResultTimeAttendanceOnDateDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private TimeAttendanceOnDateDao data;
}
