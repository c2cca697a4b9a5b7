package com.dalsaren.humanos.constants;

/**
 * Clock-in result of a day. Read by position, so NA (0) comes first.
 */
public enum enumClockInStatus
{
    NA(0),
    Normal(1),
    Late(2);

    private int value;

    private enumClockInStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
