/*
 * Wraps a response whose "Data" key holds an array of overtime requests; Gson builds the list,
 * which stays null, not empty, when the key is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestOvertimeDataListOnlineDao {
    @SerializedName("Data")
    private List<RequestOvertimeItem> RequestOvertimeItems;

    public List<RequestOvertimeItem> getRequestOvertimeItems() {
        return RequestOvertimeItems;
    }

    public void setRequestOvertimeItems(List<RequestOvertimeItem> requestOvertimeItems) {
        RequestOvertimeItems = requestOvertimeItems;
    }
}
