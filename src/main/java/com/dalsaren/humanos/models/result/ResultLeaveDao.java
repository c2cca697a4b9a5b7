/*
 * Decodes a leave response, "Result" into ResultDao and "Data" into LeaveDataDao; setters let code
 * build or patch one by hand, and a part stays null when its key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultLeaveDao {

    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private LeaveDataDao data;

    public LeaveDataDao getData() {
        return data;
    }

    public void setData(LeaveDataDao data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }
}
