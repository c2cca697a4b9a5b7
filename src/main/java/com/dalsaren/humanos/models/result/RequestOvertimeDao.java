/*
 * Wraps a response whose "Data" key holds a single overtime request; Gson fills the field, which
 * stays null when that key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class RequestOvertimeDao {
    @SerializedName("Data")
    private RequestOvertimeItem requestOvertimeItem;

    public RequestOvertimeItem getRequestOvertimeItem() {
        return requestOvertimeItem;
    }

    public void setRequestOvertimeItem(RequestOvertimeItem requestOvertimeItem) {
        this.requestOvertimeItem = requestOvertimeItem;
    }
}
