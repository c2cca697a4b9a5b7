package com.dalsaren.humanos.constants;

/**
 * Kind of a change in a sync batch. No Gson names: the server sends the constant names.
 */
public enum enumChangedType
{
    FULL(0),
    INSERT(1),
    UPDATE(2),
    DELETE(3);

    private int value;

    private enumChangedType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
