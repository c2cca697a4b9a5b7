/*
 * Gson envelope for the Leave rows under key Data; the list is null when Data is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Leave;

import java.util.List;

public class LeaveDataOnline {
    @SerializedName("Data")
    private List<Leave> leave;

    public List<Leave> getLeave() {
        return leave;
    }
}
