package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for an online list of attendance requests, filled only by Gson.
 */
public class ResultRequestAttendanceListOnlineDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private RequestAttendanceDataListOnlineDao data;

    public RequestAttendanceDataListOnlineDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
