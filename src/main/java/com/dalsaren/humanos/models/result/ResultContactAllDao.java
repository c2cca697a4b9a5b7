/*
 * Maps a response envelope: the "Result" object goes to ResultDao and the "Data" object to
 * DataContactAllDao, both filled by Gson and null when their key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultContactAllDao {

    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private DataContactAllDao data;

    public DataContactAllDao getData() {
        return data;
    }

    public void setData(DataContactAllDao data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }
}
