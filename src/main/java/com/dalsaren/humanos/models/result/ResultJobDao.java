/*
 * Envelope decoded by Gson: "Result" into ResultDao and "Data" into JobDataDao, both exposed
 * through getters only.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultJobDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private JobDataDao data;

    public JobDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
