/*
 * Keeps the "Result" part typed but leaves "Data" as a raw Gson JsonObject, so callers must look
 * up its members by key and convert each value themselves.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ResultDataDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }
}
