/*
 * Holds one date from the OnDateTimeControl key; the text format Gson accepts for it depends on
 * how the parsing Gson instance is configured.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TimeAttendanceOnDateDao {
    @SerializedName("OnDateTimeControl")
    private Date onDateTimeControl;

    public Date getOnDateTimeControl() {
        return onDateTimeControl;
    }

    public void setOnDateTimeControl(Date onDateTimeControl) {
        this.onDateTimeControl = onDateTimeControl;
    }
}
