/*
 * Notification kinds 0 to 16, covering requests and approvals for leave, expense, overtime, shift
 * changes and clock checks, plus messages and warnings. A static map built at class load lets
 * valueOf(int) turn a numeric type back into its constant.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum  enumNotificationType
{
    @SerializedName("0")
    NA(0),
    @SerializedName("1")
    LeaveRequest(1),
    @SerializedName("2")
    LeaveApprove(2),
    @SerializedName("3")
    NormalMessage(3),
    @SerializedName("4")
    UrgentMessage(4),
    @SerializedName("5")
    LeaveApprovedAlert(5),
    @SerializedName("6")
    InnerMessage(6),
    @SerializedName("7")
    ApproveUnusualClockCheck(7),
    @SerializedName("8")
    RequestUnusualClockCheck(8),
    @SerializedName("9")
    ExpenseRequest(9),
    @SerializedName("10")
    ExpenseApprove(10),
    @SerializedName("11")
    OTRequest(11),
    @SerializedName("12")
    OTApprove(12),
    @SerializedName("13")
    ChangeShiftRequest(13),
    @SerializedName("14")
    ChangeShiftApprove(14),
    @SerializedName("15")
    WarningLate(15),
    @SerializedName("16")
    WarningAbsence(16);

    private static Map map = new HashMap();

    private int value;


    private enumNotificationType(int value)
    {
        this.value = value;
    }

    /**
     * Fills the map keyed by each constant's value. If two constants shared a value, only the
     * later one would remain in the map.
     */
    static
    {
        for (enumNotificationType items : enumNotificationType.values())
        {
            map.put(items.value, items);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String). An int with no constant, such as 17, returns null.
     */
    public static enumNotificationType valueOf(int items)
    {
        return (enumNotificationType) map.get(items);
    }
}
