package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Work position master data, referenced by Contact.workPositionId. No screen reads its other
 * server fields, so only the key is kept.
 */
public class MasWorkPosition {

    @SerializedName("WorkPositionID")
    private long workPositionId;

    public MasWorkPosition() {
    }

    public MasWorkPosition(long workPositionId) {
        this.workPositionId = workPositionId;
    }

    public long getWorkPositionId() {
        return workPositionId;
    }

    public void setWorkPositionId(long workPositionId) {
        this.workPositionId = workPositionId;
    }
}
