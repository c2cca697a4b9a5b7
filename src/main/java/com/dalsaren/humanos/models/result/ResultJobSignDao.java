/*
 * Same envelope shape as the other job results, with "Data" decoded as JobSignDataDao; a missing
 * key leaves that getter returning null.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultJobSignDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private JobSignDataDao data;

    public JobSignDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
