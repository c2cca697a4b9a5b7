/*
 * Wraps the WarningMessage list from the lowercase data key, unlike the Data key used by sibling
 * wrappers.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarningMessageDataDao {
    @SerializedName("data")
    private List<WarningMessage> warningMessage;

    public List<WarningMessage> getWarningMessage() {
        return warningMessage;
    }
}
