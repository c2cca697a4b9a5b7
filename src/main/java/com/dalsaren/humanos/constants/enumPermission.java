/*
 * Permission codes numbered 1 to 15 with no NA entry, so value 0 matches no constant. getCharIndex
 * turns each code into a zero-based position.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumPermission
{
    @SerializedName("1")
    MyProfile(1),
    @SerializedName("2")
    Contacts(2),
    @SerializedName("3")
    Notification(3),
    @SerializedName("4")
    MyOvertime(4),
    @SerializedName("5")
    MyExpense(5),
    @SerializedName("6")
    MySlip(6),
    @SerializedName("7")
    MaserLocation(7),
    @SerializedName("8")
    MaserProject(8),
    @SerializedName("9")
    ApproveAttendance(9),
    @SerializedName("10")
    ApproveLeave(10),
    @SerializedName("11")
    ApproveOvertime(11),
    @SerializedName("12")
    ApproveExpense(12),
    @SerializedName("13")
    TodayReport(13),
    @SerializedName("14")
    MyLeave(14),
    @SerializedName("15")
    MyJob(15);

    private int value;

    private enumPermission(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Subtracts one from value, so MyProfile (1) gives 0 and MyJob (15) gives 14.
     */
    public int getCharIndex() {
        return this.value - 1;
    }
}
