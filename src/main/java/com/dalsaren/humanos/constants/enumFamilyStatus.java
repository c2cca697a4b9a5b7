/*
 * Marital status codes with locale-dependent labels and a picker list built from those labels.
 * getName chooses Thai or English text from Utils.isThaiCurrentLocale. getList pairs each
 * selectable constant's value with that label, so the list's language is fixed when getList is
 * called.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public enum  enumFamilyStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    Single(1),
    @SerializedName("2")
    Married(2),
    @SerializedName("3")
    Divorced(3);

    private int value;

    private enumFamilyStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Outside a Thai locale there is no case for value 0, so NA falls through to the final "NA"
     * return. The Thai branch has its own label for 0.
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
                return "\u0e42\u0e2a\u0e14";
            }
            else if (value == 2)
            {
                return "\u0e2a\u0e21\u0e23\u0e2a";
            }
            else if (value == 3)
            {
                return "\u0e2b\u0e22\u0e48\u0e32\u0e23\u0e49\u0e32\u0e07";
            }
        }
        else
        {
            if (value == 1)
            {
                return "Single";
            }
            else if (value == 2)
            {
                return "Married";
            }
            else if (value == 3)
            {
                return "Divorced";
            }
        }

        return "NA";
    }

    /**
     * NA is left out, so a form built from this list offers three choices in value order 1, 2, 3.
     * A new list is built on each call.
     */
    public static List<KeyValuePair> getList()
    {
        List<KeyValuePair> items = new ArrayList<KeyValuePair>();

        items.add(new KeyValuePair(Single.getValue(), Single.getName()));
        items.add(new KeyValuePair(Married.getValue(), Married.getName()));
        items.add(new KeyValuePair(Divorced.getValue(), Divorced.getName()));

        return items;
    }
}
