/*
 * Kinds of clock-time submission, 0 to 6: normal clock-in and clock-out, late-made ones and
 * re-made ones. Each has an int value and a matching @SerializedName string that Gson writes, for
 * example "4" for MadeLateClockOut.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumSubmitClockTimeType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    ClockIn(1),
    @SerializedName("2")
    ClockOut(2),
    @SerializedName("3")
    MadeLateClockIn(3),
    @SerializedName("4")
    MadeLateClockOut(4),
    @SerializedName("5")
    ReMadeClockIn(5),
    @SerializedName("6")
    ReMadeClockOut(6);

    private int value;

    private enumSubmitClockTimeType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
