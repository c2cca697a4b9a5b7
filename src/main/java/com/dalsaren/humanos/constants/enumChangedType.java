package com.dalsaren.humanos.constants;

/**
 * Kind of a change in a sync batch. No Gson names: the server sends the constant names.
 */
public enum enumChangedType
{
    FULL,
    INSERT,
    UPDATE,
    DELETE
}
