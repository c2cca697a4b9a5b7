/*
 * Gson envelope that unwraps a single Job from key Data.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Job;

public class JobDataDao {
    @SerializedName("Data")
    private Job job;

    public Job getJob() {
        return job;
    }
}
