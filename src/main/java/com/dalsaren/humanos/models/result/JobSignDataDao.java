/*
 * Gson envelope that unwraps a single JobSign from key Data and is read-only after parsing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.JobSign;

public class JobSignDataDao {
    @SerializedName("Data")
    private JobSign jobSign;

    public JobSign getJobSign() {
        return jobSign;
    }
}
