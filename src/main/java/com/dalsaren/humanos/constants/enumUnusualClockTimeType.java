/*
 * Kinds of unusual clock time; Gson reads and writes the quoted digit, and getValue returns the
 * same number as an int.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumUnusualClockTimeType {
    @SerializedName("0") NA(0),
    @SerializedName("1") MadeLater(1),
    @SerializedName("2") ReMade(2);

    private int value=0;

    private enumUnusualClockTimeType(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
