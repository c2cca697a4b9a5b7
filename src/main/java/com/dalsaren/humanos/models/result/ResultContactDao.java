/*
 * Gson fills both fields from the "Result" and "Data" keys; there are no setters, so only
 * deserialization can set them.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultContactDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ContactDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ContactDataDao getData() {
        return data;
    }
}
