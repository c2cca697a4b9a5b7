/*
 * Same shape as ResultTimeAttendanceDao but "Data" is decoded as TimeAttendanceListData; only the
 * payload can be replaced from Java, and the status part comes from Gson.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultTimeAttendanceList {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private TimeAttendanceListData data;

    public TimeAttendanceListData getData() {
        return data;
    }

    public void setData(TimeAttendanceListData data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
