/*
 * Gson envelope that unwraps a single Expense from key Data.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Expense;

public class ExpenseDataDao {
    @SerializedName("Data")
    private Expense expense;
}
