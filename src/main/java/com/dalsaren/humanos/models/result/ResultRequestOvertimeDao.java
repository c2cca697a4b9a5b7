package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a single overtime request; note the capital T in getRequestOverTimeDao, which is
 * the name the callers use.
 */
public class ResultRequestOvertimeDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private RequestOvertimeDao requestOverTimeDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestOvertimeDao getRequestOverTimeDao() {
        return requestOverTimeDao;
    }
}
