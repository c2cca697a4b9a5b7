/*
 * Notification read-state codes, with a static lookup map that turns an int back into its
 * constant.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum enumNotificationStatus
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    UnRead(1),
    @SerializedName("2")
    Read(2);

    private static Map map = new HashMap();

    private int value;

    private enumNotificationStatus(int value)
    {
        this.value = value;
    }

    /**
     * Runs once at class load, after all constants exist, and keys each constant by its value.
     * valueOf(int) then returns null for any int other than 0, 1 or 2.
     */
    static
    {
        for (enumNotificationStatus items : enumNotificationStatus.values())
        {
            map.put(items.value, items);
        }
    }

    public int getValue() {
        return value;
    }

    public static enumNotificationStatus valueOf(int items)
    {
        return (enumNotificationStatus) map.get(items);
    }
}
