/*
 * Request type codes for clock-in and clock-out, with NA as 0. getName chooses its labels by
 * Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

public enum enumRequestType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    ClockIn(1),
    @SerializedName("2")
    ClockOut(2);

    private int value;

    private enumRequestType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * NA shows as "-" in both languages, and outside a Thai locale ClockIn and ClockOut return
     * their names without spaces. Values 0 to 2 are covered in each branch, so "Unknown" is
     * returned only for a value with no case.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            if (value == 0)
            {
                return "-";
            }
            else if (value == 1)
            {
                return "\u0e40\u0e02\u0e49\u0e32\u0e07\u0e32\u0e19";
            }
            else if (value == 2)
            {
                return "\u0e2d\u0e2d\u0e01\u0e07\u0e32\u0e19";
            }
        }
        else
        {
            if (value == 0)
            {
                return "-";
            }
            else if (value == 1)
            {
                return "ClockIn";
            }
            else if (value == 2)
            {
                return "ClockOut";
            }
        }

        return "Unknown";
    }
}
