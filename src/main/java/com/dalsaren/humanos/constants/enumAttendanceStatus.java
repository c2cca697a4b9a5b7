package com.dalsaren.humanos.constants;

/**
 * Attendance status bits: a day's status is the sum of its bits, tested with
 * (status & X.getValue()) > 0. NA (0) sets no bit.
 */
public enum enumAttendanceStatus
{
    NA(0),
    OnTime(1),
    Late(2),
    Early(4),
    Absence(8),
    LeaveFullDay(16),
    LeavePartialDay(32),
    Holiday(64),
    Weekend(128),
    WaitForCompute(256);

    private int value;

    private enumAttendanceStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
