package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the yearly leave statistics; the payload getter is named after its type.
 */
public class ResultLeaveStatDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private LeaveStatDataDao leaveStatDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LeaveStatDataDao getLeaveStatDataDao() {
        return leaveStatDataDao;
    }
}
