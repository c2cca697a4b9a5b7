/*
 * Decodes a report envelope, with "Result" going into ResultDao and "Data" into
 * TodayAttendanceReportDataDao.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultTodayAttendanceReportDao {

    @SerializedName("Result")
    private ResultDao resultDao;

    /**
     * The field name differs from the JSON key, so the annotation alone decides that "Data" fills
     * it; both parts have setters and stay null when their key is absent.
     */
    @SerializedName("Data")
    private TodayAttendanceReportDataDao todayAttendanceReportDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public TodayAttendanceReportDataDao getTodayAttendanceReportDataDao() {
        return todayAttendanceReportDataDao;
    }

    public void setTodayAttendanceReportDataDao(TodayAttendanceReportDataDao todayAttendanceReportDataDao) {
        this.todayAttendanceReportDataDao = todayAttendanceReportDataDao;
    }
}
