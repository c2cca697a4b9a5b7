/*
 * Gson maps "Result" to ResultDao and "Data" to LocationDataDao; there are no setters, so only
 * deserialization fills them.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultLocationDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private LocationDataDao data;

    public LocationDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
