package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the map report; its "Data" payload is ResultMapReportDao, which holds the items
 * under a second "Data" key.
 */
public class MapReportDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private ResultMapReportDao mapReportDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public ResultMapReportDao getMapReportDataDao() {
        return mapReportDataDao;
    }
}
