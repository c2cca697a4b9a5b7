package com.dalsaren.humanos.constants;

/**
 * Direction of the clock check an attendance photo belongs to.
 */
public enum enumClockType
{
    NA(0),
    CLOCK_IN(1),
    CLOCK_OUT(2);

    private int value;

    private enumClockType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
