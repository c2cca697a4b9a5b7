/*
 * Gson envelope for the Expense rows under key Data; the list is null when Data is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Expense;

import java.util.List;

public class ExpenseDataListOnlineDao {
    @SerializedName("Data")
    private List<Expense> expenses;

    public List<Expense> getExpenses() {
        return expenses;
    }
}
