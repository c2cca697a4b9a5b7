/*
 * Gson-mapped payload of a login reply: the user id and token to store, a full snapshot of changed
 * data in the same raw JsonArray shape as DataDao.ChangedData, and the server's version number.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class LoginDataDao {
    @SerializedName("UserID")
    private int userID;

    @SerializedName("Token")
    private String token;

    @SerializedName("ChangedData")
    private JsonArray changedData;

    @SerializedName("ServerVersion")
    private long serverVersion;

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public JsonArray getChangedData() {
        return changedData;
    }

    public long getServerVersion() {
        return serverVersion;
    }
}
