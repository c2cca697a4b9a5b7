/*
 * Envelope decoded by Gson with "Result" as ResultDao and "Data" as ProjectDataDao, read through
 * getters only.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultProjectDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ProjectDataDao data;

    public ProjectDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
