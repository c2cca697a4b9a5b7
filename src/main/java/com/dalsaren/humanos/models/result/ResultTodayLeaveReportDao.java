/*
 * Decodes a report envelope, with "Result" going into ResultDao and "Data" into
 * TodayLeaveReportDataDao.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultTodayLeaveReportDao {

    @SerializedName("Result")
    private ResultDao resultDao;

    /**
     * Only the annotation links this field to the "Data" key; renaming the field does not change
     * decoding, and it stays null when the key is missing.
     */
    @SerializedName("Data")
    private TodayLeaveReportDataDao todayLeaveReportDataDao;

    public ResultDao getResultDao() {
        return resultDao;
    }

    public void setResultDao(ResultDao resultDao) {
        this.resultDao = resultDao;
    }

    public TodayLeaveReportDataDao getTodayLeaveReportDataDao() {
        return todayLeaveReportDataDao;
    }

    public void setTodayLeaveReportDataDao(TodayLeaveReportDataDao todayLeaveReportDataDao) {
        this.todayLeaveReportDataDao = todayLeaveReportDataDao;
    }
}
