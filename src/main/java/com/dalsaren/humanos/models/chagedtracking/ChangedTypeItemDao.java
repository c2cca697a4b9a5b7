/*
 * Gson-mapped group that pairs one enumChangedType value with the raw JSON rows it applies to,
 * leaving each row as an untyped JsonObject for the reader to convert.
 */
package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.constants.enumChangedType;

import java.util.List;

public class ChangedTypeItemDao {

    /**
     * Gson matches the ChangedType text against the enum's constant names or their serialized
     * names; an unrecognized value leaves this null.
     */
    @SerializedName("ChangedType")
    private enumChangedType changedType;

    @SerializedName("Data")
    private List<JsonObject> changedItems;

    public enumChangedType getChangedType() {
        return changedType;
    }

    public void setChangedType(enumChangedType changedType) {
        this.changedType = changedType;
    }

    public List<JsonObject> getChangedItems() {
        return changedItems;
    }

    public void setChangedItems(List<JsonObject> changedItems) {
        this.changedItems = changedItems;
    }
}
