/*
 * Ways a location was identified (GPS, beacon or manual). Each has an int value and a label that
 * follows Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

public enum enumLocationIdentifyType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    GPS(1),
    @SerializedName("2")
    Beacon(2),
    @SerializedName("3")
    Manual(3);

    private int value;

    private enumLocationIdentifyType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Both branches map 0 to "NA", so NA reads the same in either language, and only values 1 to 3
     * get Thai labels. The trailing "NA" return serves any value that no case covers, which does
     * not happen with the four current constants.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            switch (value)
            {
                case 0:
                    return "NA";
                case 1:
                    return "\u0e1e\u0e34\u0e01\u0e31\u0e14";
                case 2:
                    return "\u0e1a\u0e35\u0e04\u0e2d\u0e19";
                case 3:
                    return "\u0e23\u0e30\u0e1a\u0e38\u0e40\u0e2d\u0e07";
            }
        }
        else
        {
            switch (value)
            {
                case 0:
                    return "NA";
                case 1:
                    return "GPS";
                case 2:
                    return "Beacon";
                case 3:
                    return "Manual";
            }
        }
        return "NA";
    }
}
