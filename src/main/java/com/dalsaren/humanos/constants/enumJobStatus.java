/*
 * Job lifecycle status codes 0 to 4. Their @SerializedName strings match their values, and getName
 * gives a Thai or English label chosen by Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

public enum enumJobStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    InProgress(2),
    @SerializedName("3")
    Success(3),
    @SerializedName("4")
    Terminated(4);

    private int value;

    private enumJobStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Switches on value inside the locale branch. Each case returns directly, so there is no
     * fall-through between cases. For example, InProgress carries 2 and gives "In Progress"
     * outside a Thai locale. A value without a case skips the switch and returns the empty string.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            switch (value)
            {
                case 0:
                    return "\u0e2d\u0e37\u0e48\u0e19\u0e46";
                case 1:
                    return "\u0e07\u0e32\u0e19\u0e43\u0e2b\u0e21\u0e48";
                case 2:
                    return "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23";
                case 3:
                    return "\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e41\u0e25\u0e49\u0e27";
                case 4:
                    return "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01";
            }
        }
        else
        {
            switch (value)
            {
                case 0:
                    return "NA";
                case 1:
                    return "New";
                case 2:
                    return "In Progress";
                case 3:
                    return "Success";
                case 4:
                    return "Terminated";
            }
        }
        return "";
    }
}
