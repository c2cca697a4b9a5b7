/*
 * Location categories (office or client), with NA as 0. Gson maps them to and from "0", "1" and
 * "2", matching getValue.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumLocationType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    OFFICE(1),
    @SerializedName("2")
    CLIENT(2);

    private int value;

    private enumLocationType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
