/*
 * Gson envelope that unwraps a single MasProject from key Data and has no setter.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.MasProject;

public class ProjectDataDao {
    @SerializedName("Data")
    private MasProject project;

    public MasProject getProject() {
        return project;
    }
}
