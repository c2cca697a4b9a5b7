package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a single attendance request; the payload getter is named after its type.
 */
public class ResultRequestAttendanceDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private RequestAttendanceDao requestAttendanceDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public RequestAttendanceDao getRequestAttendanceDao() {
        return requestAttendanceDao;
    }
}
