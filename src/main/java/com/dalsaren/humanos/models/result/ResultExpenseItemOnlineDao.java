package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only envelope for a single online expense, filled only by Gson.
 */
public class ResultExpenseItemOnlineDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ExpenseDataDao data;

    public ResultDao getResultDao() {
        return resultDao;
    }
}
