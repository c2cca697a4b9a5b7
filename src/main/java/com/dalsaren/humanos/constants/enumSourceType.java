/*
 * Job source codes (manual or system), with NA as 0. getName returns the same English label in any
 * locale.
 */
package com.dalsaren.humanos.constants;

public enum enumSourceType
{
    NA(0),
    ManualJob(1),
    SystemJob(2);

    private int value;

    private enumSourceType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each case returns at once; for example, value 1 gives "Manual Job".
     */
    public String getName()
    {
        switch (value)
        {
            case 0:
                return "NA";
            case 1:
                return "Manual Job";
            case 2:
                return "System Job";
        }

        return "NA";
    }
}
