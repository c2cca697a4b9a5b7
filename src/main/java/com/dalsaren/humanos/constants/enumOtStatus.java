/*
 * Overtime request status codes 0 to 4. Their @SerializedName strings match their values, and
 * getName picks its labels by Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

public enum enumOtStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    Waiting(2),
    @SerializedName("3")
    Approved(3),
    @SerializedName("4")
    Rejected(4);

    private int value;

    private enumOtStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up value within the locale branch. Outside a Thai locale, NA shows as "-" and Waiting
     * (value 2) shows as "Wait". All five values have a label in each branch, so no current
     * constant reaches the "Unassigned" fallback.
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
                return "\u0e43\u0e2b\u0e21\u0e48";
            }
            else if (value == 2)
            {
                return "\u0e23\u0e2d\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34";
            }
            else if (value == 3)
            {
                return "\u0e2d\u0e19\u0e38\u0e21\u0e31\u0e15\u0e34\u0e41\u0e25\u0e49\u0e27";
            }
            else if (value == 4)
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
                return "New";
            }
            else if (value == 2)
            {
                return "Wait";
            }
            else if (value == 3)
            {
                return "Approved";
            }
            else if (value == 4)
            {
                return "Rejected";
            }
        }

        return "Unassigned";
    }
}
