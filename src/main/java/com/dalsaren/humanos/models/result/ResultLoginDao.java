package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for the login reply; the payload getter is named after its type.
 */
public class ResultLoginDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private LoginDataDao loginDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public LoginDataDao getLoginDataDao() {
        return loginDataDao;
    }
}
