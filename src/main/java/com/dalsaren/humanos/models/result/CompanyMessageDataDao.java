/*
 * Gson envelope for the CompanyMessage rows under key Data; the list is null when Data is missing.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyMessageDataDao {
    @SerializedName("Data")
    private List<CompanyMessage> companyMessage;

    public List<CompanyMessage> getCompanyMessage() {
        return companyMessage;
    }
}
