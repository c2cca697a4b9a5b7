/*
 * Gson envelope that unwraps one MasLocation from key Data; the getter returns null when that key
 * is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.MasLocation;

public class LocationDataDao {
    @SerializedName("Data")
    private MasLocation location;

    public MasLocation getLocation() {
        return location;
    }
}
