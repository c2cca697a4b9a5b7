package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for an online list of overtime requests, filled only by Gson.
 */
public class ResultRequestOvertimeListOnlineDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private RequestOvertimeDataListOnlineDao data;

    public RequestOvertimeDataListOnlineDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
