/*
 * Result codes for synchronization, each with a Gson wire name and an int value; Gson reads and
 * writes the quoted digit rather than the enum name or getValue.
 */
package com.dalsaren.humanos.constants;

import com.google.gson.annotations.SerializedName;

public enum enumSyncErrorCode {
    @SerializedName("0") SUCCESS(0),
    @SerializedName("1") ERROR(1),
    @SerializedName("2") ERROR_WITH_EXCEPTION(2),
    @SerializedName("3") ERROR_LOCAL_DATA_OUTDATED(3),
    @SerializedName("4") ERROR_USER_OR_PASSWORD_WRONG(4),
    @SerializedName("5") ERROR_USER_IS_LOCKED(5),
    @SerializedName("6") ERROR_USER_IS_DUPLICATED(6),
    @SerializedName("7") ERROR_DUPLICATED_ITEM(7);

    private int value=0;

    private enumSyncErrorCode(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
