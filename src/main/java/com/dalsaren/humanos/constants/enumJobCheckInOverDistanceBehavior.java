/*
 * Three check-in over-distance behaviours keyed by int values 0 to 2, with NA as 0.
 */
package com.dalsaren.humanos.constants;

public enum enumJobCheckInOverDistanceBehavior
{
    NA(0),
    NOT_ALLOW(1),
    ALLOW(2);

    private int value;

    private enumJobCheckInOverDistanceBehavior(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
