/*
 * Wraps the "Data" key around a ReturnStampAttendanceDao; only Gson fills it, and it stays null
 * when that key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ReturnStampAttendanceData {

    @SerializedName("Data")
    private ReturnStampAttendanceDao returnStampAttendanceDao;

    public ReturnStampAttendanceDao getReturnStampAttendanceDao() {
        return returnStampAttendanceDao;
    }

}
