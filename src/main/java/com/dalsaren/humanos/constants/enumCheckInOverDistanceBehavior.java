package com.dalsaren.humanos.constants;

/**
 * What happens on a clock check outside the allowed distance. Read by position from the
 * CheckInOverDistanceBehavior setting, so NA (0) comes first.
 */
public enum enumCheckInOverDistanceBehavior
{
    NA(0),
    NOT_ALLOW(1),
    ALLOW(2),
    ALLOW_WITH_REASON(3);

    private int value;

    private enumCheckInOverDistanceBehavior(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
