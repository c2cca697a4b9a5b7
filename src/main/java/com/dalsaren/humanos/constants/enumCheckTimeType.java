package com.dalsaren.humanos.constants;

/**
 * Direction of a job clock check, sent to the server as its value.
 */
public enum enumCheckTimeType
{
    NA(0),
    IN(1),
    OUT(2);

    private int value;

    private enumCheckTimeType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
