/*
 * Military service status codes with locale-dependent labels and a picker list. getList reads
 * getName, so the list's labels follow the locale at the time of the call.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public enum enumMilitaryStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    Passed(1),
    @SerializedName("2")
    NotPassed(2);

    private int value;

    private enumMilitaryStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The English branch has no case for 0, so NA reaches the closing "NA" return, while the Thai
     * branch labels 0 itself.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            if (value == 0)
            {
                return "\u0e44\u0e21\u0e48\u0e23\u0e30\u0e1a\u0e38";
            }
            else if (value == 1)
            {
                return "\u0e40\u0e01\u0e13\u0e11\u0e4c\u0e41\u0e25\u0e49\u0e27";
            }
            else if (value == 2)
            {
                return "\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e40\u0e01\u0e13\u0e11\u0e4c";
            }
        }
        else
        {
            if (value == 1)
            {
                return "Passed";
            }
            else if (value == 2)
            {
                return "Not Passed";
            }
        }

        return "NA";
    }

    /**
     * Leaves NA out and lists NotPassed before Passed, so the list order is value 2 then value 1
     * rather than declaration order.
     */
    public static List<KeyValuePair> getList()
    {
        List<KeyValuePair> items = new ArrayList<KeyValuePair>();

        items.add(new KeyValuePair(NotPassed.getValue(), NotPassed.getName()));
        items.add(new KeyValuePair(Passed.getValue(), Passed.getName()));

        return items;
    }
}
