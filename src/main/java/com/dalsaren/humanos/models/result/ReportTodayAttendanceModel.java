/*
 * Gson-mapped attendance for the current day for one user: the user id and that day's
 * AttendanceReportItemDao records.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportTodayAttendanceModel {

    @SerializedName("UserID")
    private long userId;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList; it is null when
     * ListReportTodayAttendanceItem is absent.
     */
    @SerializedName("ListReportTodayAttendanceItem")
    private ArrayList<AttendanceReportItemDao> listTodayAttendanceItem;

    public ArrayList<AttendanceReportItemDao> getListTodayAttendanceItem() {
        return listTodayAttendanceItem;
    }

    public void setListTodayAttendanceItem(ArrayList<AttendanceReportItemDao> listTodayAttendanceItem) {
        this.listTodayAttendanceItem = listTodayAttendanceItem;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
