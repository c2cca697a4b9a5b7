/*
 * Same envelope as ResultLeaveDao except that "Data" is decoded as LeaveDataOnline, so the JSON
 * must match that payload type and the two classes cannot be swapped.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultLeaveOnlineDao {

    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private LeaveDataOnline data;

    public LeaveDataOnline getData() {
        return data;
    }

    public void setData(LeaveDataOnline data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }
}
