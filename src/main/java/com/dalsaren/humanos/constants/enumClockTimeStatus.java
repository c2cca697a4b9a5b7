package com.dalsaren.humanos.constants;

/**
 * Whether a requested clock time is on time. Read by position, so NA (0) comes first.
 */
public enum enumClockTimeStatus
{
    NA(0),
    Normal(1),
    LateOrEarly(2);

    private int value;

    private enumClockTimeStatus(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
