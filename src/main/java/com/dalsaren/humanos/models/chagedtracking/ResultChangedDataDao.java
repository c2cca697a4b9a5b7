/*
 * Gson-mapped envelope of a change-tracking reply, holding the payload under Data as a DataDao
 * beside the server's outcome under Result as a ResultDao.
 */
package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.models.result.ResultDao;

public class ResultChangedDataDao {
    @SerializedName("Data")
    private DataDao data;

    @SerializedName("Result")
    private ResultDao resultDao;

    public DataDao getData() {
        return data;
    }

    public void setData(DataDao data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

}
