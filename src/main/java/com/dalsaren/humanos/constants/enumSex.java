/*
 * Sex codes with locale-dependent labels and a picker list. getList calls getName, so the list's
 * labels follow the locale at the time of the call.
 */
package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public enum enumSex
{
    NA(0),
    Male(1),
    Female(2);

    private int value;

    private enumSex(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The English branch has no case for 0, so NA reaches the closing "NA" return; the Thai branch
     * gives 0 its own label.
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
                return "\u0e0a\u0e32\u0e22";
            }
            else if (value == 2)
            {
                return "\u0e2b\u0e0d\u0e34\u0e07";
            }
        }
        else
        {
            if (value == 1)
            {
                return "Male";
            }
            else if (value == 2)
            {
                return "Female";
            }
        }

        return "NA";
    }

    /**
     * Omits NA and builds a new two-item list, Male then Female, on each call.
     */
    public static List<KeyValuePair> getList()
    {
        List<KeyValuePair> items = new ArrayList<KeyValuePair>();

        items.add(new KeyValuePair(Male.getValue(), Male.getName()));
        items.add(new KeyValuePair(Female.getValue(), Female.getName()));

        return items;
    }
}
