/*
 * Gson envelope for a single RequestAttendanceItem under key Data, with a setter so callers can
 * also fill it by hand.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class RequestAttendanceDao {
    @SerializedName("Data")
    private RequestAttendanceItem requestAttendanceItem;

    public RequestAttendanceItem getRequestAttendanceItem() {
        return requestAttendanceItem;
    }

    public void setRequestAttendanceItem(RequestAttendanceItem requestAttendanceItem) {
        this.requestAttendanceItem = requestAttendanceItem;
    }
}
