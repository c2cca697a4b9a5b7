/*
 * Unlike most envelopes here it has no "Result" field, so Gson skips any status key in the
 * response; "Data" is read as a list of MapReportItemDao.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultMapReportDao {

    @SerializedName("Data")
    private List<MapReportItemDao> mapReportItems;


    public List<MapReportItemDao> getMapReportItems() {
        return mapReportItems;
    }

    public void setMapReportItems(List<MapReportItemDao> mapReportItems) {
        this.mapReportItems = mapReportItems;
    }
}
