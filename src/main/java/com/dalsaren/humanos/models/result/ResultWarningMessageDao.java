package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for a warning message; the payload's own list key is the lowercase "data".
 */
public class ResultWarningMessageDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private WarningMessageDataDao data;

    public WarningMessageDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
