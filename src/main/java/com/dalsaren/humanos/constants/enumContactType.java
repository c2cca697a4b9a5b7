/*
 * Contact-detail kinds whose values equal their declaration positions, so code indexing values()
 * by a stored integer gets the matching constant. getName turns the value into a display label,
 * choosing Thai text for some kinds when the current locale is Thai and English otherwise.
 */
package com.dalsaren.humanos.constants;

import com.dalsaren.humanos.managers.Utils;

/**
 * Kind of a contact detail row. Read by position (values()[contactType]), so NA (0) comes first.
 */
public enum enumContactType
{
    /**
     * Each value must equal its position: with values()[7] yielding Line, inserting a constant
     * anywhere but the end would shift every stored contact type after it.
     */
    NA(0),
    FNameAndLName(1),
    Mobile(2),
    Telephone(3),
    Fax(4),
    EMail(5),
    GMail(6),
    Line(7),
    Skype(8),
    Facebook(9),
    AppleID(10),
    SVN(11),
    Other(12);

    private int value;

    private enumContactType(int value)
    {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Label shown beside a contact detail. Service names (GMail, Line, Skype, Facebook, Apple ID,
     * SVN) are the same in both languages.
     */
    public String getName()
    {
        if (Utils.isThaiCurrentLocale())
        {
            // Only values 0 to 5 and 12 have Thai cases; 6 to 11 fall out of this switch to the
            // English labels below.
            switch (value)
            {
                case 0:
                    return "\u0e44\u0e21\u0e48\u0e23\u0e30\u0e1a\u0e38";
                case 1:
                    return "\u0e0a\u0e37\u0e48\u0e2d-\u0e19\u0e32\u0e21\u0e2a\u0e01\u0e38\u0e25";
                case 2:
                    return "\u0e21\u0e37\u0e2d\u0e16\u0e37\u0e2d";
                case 3:
                    return "\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c";
                case 4:
                    return "\u0e41\u0e1f\u0e01\u0e0b\u0e4c";
                case 5:
                    return "\u0e2d\u0e35\u0e40\u0e21\u0e25";
                case 12:
                    return "\u0e2d\u0e37\u0e48\u0e19\u0e46";
            }
        }

        switch (value)
        {
            case 0:
                return "NA";
            case 1:
                return "Name";
            case 2:
                return "Mobile";
            case 3:
                return "Telephone";
            case 4:
                return "Fax";
            case 5:
                return "E-Mail";
            case 6:
                return "GMail";
            case 7:
                return "Line";
            case 8:
                return "Skype";
            case 9:
                return "Facebook";
            case 10:
                return "Apple ID";
            case 11:
                return "SVN";
            case 12:
                return "Other";
        }
        // Each of the thirteen constants has a case above, so this return is not reached by any
        // constant shown.
        return "";
    }
}
