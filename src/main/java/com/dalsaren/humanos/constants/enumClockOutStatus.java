package com.dalsaren.humanos.constants;

/**
 * Clock-out result of a day. Read by position, so NA (0) comes first.
 */
public enum enumClockOutStatus
{
    NA(0),
    Normal(1),
    Early(2);

    private int value;

    private enumClockOutStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
