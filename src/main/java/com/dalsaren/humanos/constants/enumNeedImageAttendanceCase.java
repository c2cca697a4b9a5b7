/*
 * Attendance image cases InDistance and OverDistance plus NA. Each has an int value and a matching
 * @SerializedName string for Gson.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumNeedImageAttendanceCase
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    InDistance(1),
    @SerializedName("2")
    OverDistance(2);

    private int value;

    private enumNeedImageAttendanceCase(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
