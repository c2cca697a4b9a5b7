/*
 * Kinds of local change (create, update or delete), with NA as 0. Gson writes each constant as the
 * string of its value, for example DELETE as "3".
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumLocalChangedType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    CREATE(1),
    @SerializedName("2")
    UPDATE(2),
    @SerializedName("3")
    DELETE(3);

    private int value;

    private enumLocalChangedType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
