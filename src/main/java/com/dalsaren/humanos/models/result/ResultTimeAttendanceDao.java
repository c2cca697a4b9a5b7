/*
 * Decodes "Result" and "Data" of a time-attendance response; the payload has a setter so code can
 * swap it, while the status part only comes from Gson.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultTimeAttendanceDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private TimeAttendanceDataDao data;

    public TimeAttendanceDataDao getData() {
        return data;
    }

    public void setData(TimeAttendanceDataDao data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
