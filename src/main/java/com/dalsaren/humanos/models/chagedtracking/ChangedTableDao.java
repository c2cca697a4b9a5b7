/*
 * Gson-mapped record of one table's changes: the table name from JSON key TableName and the list
 * of per-change-type groups under ChangedItems, each a ChangedTypeItemDao.
 */
package com.dalsaren.humanos.models.chagedtracking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangedTableDao {
    @SerializedName("TableName")
    private String tableName;

    /**
     * Null when ChangedItems is absent from the JSON, since Gson leaves unmapped fields at their
     * default.
     */
    @SerializedName("ChangedItems")
    private List<ChangedTypeItemDao> changedTypeItems;

    public List<ChangedTypeItemDao> getChangedTypeItems() {
        return changedTypeItems;
    }

    public void setChangedTypeItems(List<ChangedTypeItemDao> changedTypeItems) {
        this.changedTypeItems = changedTypeItems;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
