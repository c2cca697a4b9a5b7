/*
 * Request approval status codes 0 to 3. Their @SerializedName strings equal their values, and
 * getName chooses its labels by Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

public enum enumRequestStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    Wait(1),
    @SerializedName("2")
    Approved(2),
    @SerializedName("3")
    Rejected(3);

    private int value;

    private enumRequestStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Selects the locale branch, then the value. Outside a Thai locale, NA shows as "-" and Wait
     * (value 1) shows as "Wait". Each branch labels all four values, so no current constant
     * reaches the "Unassigned" fallback.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            if (value == 0)
            {
                return "\u0e2d\u0e37\u0e48\u0e19\u0e46";
            }
            else if (value == 1)
            {
                return "\u0e23\u0e2d\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34";
            }
            else if (value == 2)
            {
                return "\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34\u0e41\u0e25\u0e49\u0e27";
            }
            else if (value == 3)
            {
                return "\u0e44\u0e21\u0e48\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34";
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
                return "Wait";
            }
            else if (value == 2)
            {
                return "Approved";
            }
            else if (value == 3)
            {
                return "Rejected";
            }
        }

        return "Unassigned";
    }
}
