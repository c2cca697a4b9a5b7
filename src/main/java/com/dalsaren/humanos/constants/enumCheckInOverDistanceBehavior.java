package com.dalsaren.humanos.constants;

/**
 * What happens on a clock check outside the allowed distance. Read by position from the
 * CheckInOverDistanceBehavior setting, so NA (0) comes first.
 */
public enum enumCheckInOverDistanceBehavior
{
    NA,
    NOT_ALLOW,
    ALLOW,
    ALLOW_WITH_REASON
}
