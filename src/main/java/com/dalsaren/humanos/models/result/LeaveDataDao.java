/*
 * Gson envelope that unwraps a single Leave from key Data.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Leave;

public class LeaveDataDao {
    @SerializedName("Data")
    private Leave leave;

    public Leave getLeave() {
        return leave;
    }
}
