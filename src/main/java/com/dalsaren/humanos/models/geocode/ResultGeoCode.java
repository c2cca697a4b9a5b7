/*
 * One geocoding result, keeping only its formatted_address text.
 */
package com.dalsaren.humanos.models.geocode;

import com.google.gson.annotations.SerializedName;

public class ResultGeoCode {

    @SerializedName("formatted_address")
    public String Address;

}
