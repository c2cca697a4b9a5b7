/*
 * Gson-mapped geocoding reply: the status, an optional error message and the result list, read
 * directly through public fields.
 */
package com.dalsaren.humanos.models.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGeoCode {

    @SerializedName("status")
    public String Status;

    @SerializedName("error_message")
    public String ErrorMsg;

    @SerializedName("results")
    public List<ResultGeoCode> Results;

}
