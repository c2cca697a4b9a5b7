/*
 * Gson envelope that unwraps a single JobPhoto from key Data; it has no setter, so only
 * deserialization fills it.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.JobPhoto;

public class JobPhotoDataDao {
    @SerializedName("Data")
    private JobPhoto jobPhoto;

    public JobPhoto getJobPhoto() {
        return jobPhoto;
    }
}
