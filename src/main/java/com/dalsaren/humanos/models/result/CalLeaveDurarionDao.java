/*
 * Holds a leave duration read from key Data.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class CalLeaveDurarionDao {

    @SerializedName("Data")
    private Double duration;

    /**
     * Unboxes the stored Double, so it throws NullPointerException if Data was missing.
     */
    public double getDuration() {
        return duration;
    }
}
