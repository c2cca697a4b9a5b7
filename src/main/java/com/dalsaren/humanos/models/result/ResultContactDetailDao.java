/*
 * Decodes a response with a "Result" status part and a "Data" contact-detail part; with getters
 * only, Gson reflection is the fields' one source.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultContactDetailDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ContactDetailDataDao data;

    public ContactDetailDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
