package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood group. Read by position (values()[bloodType]), so NA (0) comes first.
 */
public enum enumBloodType
{
    NA(0),
    A(1),
    B(2),
    AB(3),
    O(4);

    private int value;

    private enumBloodType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The group letters are the same in both languages; only NA is localized.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            if (value == 0)
            {
                return "\u0e44\u0e21\u0e48\u0e23\u0e30\u0e1a\u0e38";
            }
        }

        if (value == 1)
        {
            return "A";
        }
        else if (value == 2)
        {
            return "B";
        }
        else if (value == 3)
        {
            return "AB";
        }
        else if (value == 4)
        {
            return "O";
        }

        return "NA";
    }

    /**
     * Picker entries for the four groups, so NA cannot be chosen.
     */
    public static List<KeyValuePair> getList()
    {
        List<KeyValuePair> items = new ArrayList<KeyValuePair>();

        items.add(new KeyValuePair(A.getValue(), A.getName()));
        items.add(new KeyValuePair(B.getValue(), B.getName()));
        items.add(new KeyValuePair(AB.getValue(), AB.getName()));
        items.add(new KeyValuePair(O.getValue(), O.getName()));

        return items;
    }
}
