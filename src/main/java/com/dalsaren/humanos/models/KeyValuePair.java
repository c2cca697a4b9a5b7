package com.dalsaren.humanos.models;

/**
 * An enum value (key) and its display name (value), as listed for a type selection dialog.
 */
public class KeyValuePair {
    private Integer key;
    private String value;

    public KeyValuePair(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
