package com.dalsaren.humanos.constants;

/**
 * Why an attendance photo was taken beyond the clock check itself.
 */
public enum enumClockSubType
{
    NA(0),
    CheckCheckOverDistanceBehavior(1);

    private int value;

    private enumClockSubType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
