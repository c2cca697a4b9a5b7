/*
 * Sort orders for an attendance report: by clock-in, clock-out, name, department or position. A
 * static map resolves an int code back to its constant.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum enumReportAttendanceSortMode
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    ClockInAsc(1),
    @SerializedName("2")
    ClockInDesc(2),
    @SerializedName("3")
    ClockOutAsc(3),
    @SerializedName("4")
    ClockOutDesc(4),
    @SerializedName("5")
    NameAsc(5),
    @SerializedName("6")
    NameDesc(6),
    @SerializedName("7")
    Department(7),
    @SerializedName("8")
    Position(8);

    private static Map map = new HashMap();

    private int value;

    private enumReportAttendanceSortMode(int value)
    {
        this.value = value;
    }

    /**
     * Registers every constant by its value once the class loads. valueOf(int) then returns, for
     * example, NameDesc for 6 and null for any code outside 0 to 8.
     */
    static
    {
        for (enumReportAttendanceSortMode items : enumReportAttendanceSortMode.values())
        {
            map.put(items.value, items);
        }
    }

    public static enumReportAttendanceSortMode valueOf(int items)
    {
        return (enumReportAttendanceSortMode) map.get(items);
    }

    public int getValue() {
        return value;
    }
}
