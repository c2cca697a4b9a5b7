/*
 * Gson envelope for the RequestAttendanceItem rows under key Data; the field name is capitalised,
 * but only the JSON key decides the mapping. The list is null when Data is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestAttendanceDataListOnlineDao {
    @SerializedName("Data")
    private List<RequestAttendanceItem> RequestAttendanceItems;

    public List<RequestAttendanceItem> getRequestAttendanceItems() {
        return RequestAttendanceItems;
    }

    public void setRequestAttendanceItems(List<RequestAttendanceItem> requestAttendanceItems) {
        RequestAttendanceItems = requestAttendanceItems;
    }
}
