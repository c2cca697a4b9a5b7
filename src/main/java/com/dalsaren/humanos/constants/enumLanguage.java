/*
 * Language codes for JSON. Gson reads and writes "0", "1" and "2" for NA, TH and EN, matching each
 * getValue.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumLanguage
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    TH(1),
    @SerializedName("2")
    EN(2);

    private int value;

    private enumLanguage(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
