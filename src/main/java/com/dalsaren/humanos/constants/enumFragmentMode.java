/*
 * Screen modes, each tied to an int value from 0 to 3 that getValue returns.
 */
package com.dalsaren.humanos.constants;

public enum enumFragmentMode
{
    Preview(0),
    Create(1),
    Approve(2),
    Edit(3);

    private int value;

    private enumFragmentMode(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
