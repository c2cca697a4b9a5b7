package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for company message data, filled only by Gson.
 */
public class ResultCompanyMessageDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private CompanyMessageDataDao data;

    public CompanyMessageDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
