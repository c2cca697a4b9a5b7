/*
 * Gson fills "Result" and "Data" from the response; with getters only, Java code can read either
 * part but not replace it.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultJobPhotoDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private JobPhotoDataDao data;

    public JobPhotoDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
