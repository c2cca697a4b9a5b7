package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for an online expense list, filled only by Gson.
 */
public class ResultExpenseListOnlineDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ExpenseDataListOnlineDao data;

    public ExpenseDataListOnlineDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
