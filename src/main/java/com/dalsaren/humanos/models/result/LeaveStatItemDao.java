/*
 * Gson-mapped leave balance row for one user, leave type and year. Every field is boxed or a
 * String, so any key missing from the JSON stays null and callers must null-check before unboxing.
 * Amounts arrive both as numbers and as the preformatted AmountDayText, and nothing here derives
 * one from another.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class LeaveStatItemDao {

    @SerializedName("LeaveSummaryID")
    private Long leaveSummaryId;

    /**
     * UserID is an Integer here, while AttendanceReportUserDao maps the same key to a primitive
     * long.
     */
    @SerializedName("UserID")
    private Integer userId;

    @SerializedName("LeaveTypeID")
    private Integer leaveTypeId;

    @SerializedName("LeaveName")
    private String leaveName;

    @SerializedName("OnYear")
    private Integer onYear;

    /**
     * AutoAmt and OverrideAmt are kept side by side as received; this class does not decide which
     * of them applies.
     */
    @SerializedName("AutoAmt")
    private Double autoAmt;

    @SerializedName("OverrideAmt")
    private Double overrideAmt;

    /**
     * AmountDay and AmountTime are separate server values, and no conversion between them happens
     * here.
     */
    @SerializedName("AmountDay")
    private Double amountDay;

    @SerializedName("AmountTime")
    private Double amountTime;

    /**
     * Display text sent by the server, not computed from amountDay.
     */
    @SerializedName("AmountDayText")
    private String amountDayText;

    public Long getLeaveSummaryId() {
        return leaveSummaryId;
    }

    public void setLeaveSummaryId(Long leaveSummaryId) {
        this.leaveSummaryId = leaveSummaryId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(Integer leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public Integer getOnYear() {
        return onYear;
    }

    public void setOnYear(Integer onYear) {
        this.onYear = onYear;
    }

    public Double getAutoAmt() {
        return autoAmt;
    }

    public void setAutoAmt(Double autoAmt) {
        this.autoAmt = autoAmt;
    }

    public Double getOverrideAmt() {
        return overrideAmt;
    }

    public void setOverrideAmt(Double overrideAmt) {
        this.overrideAmt = overrideAmt;
    }

    public Double getAmountDay() {
        return amountDay;
    }

    public void setAmountDay(Double amountDay) {
        this.amountDay = amountDay;
    }

    public Double getAmountTime() {
        return amountTime;
    }

    public void setAmountTime(Double amountTime) {
        this.amountTime = amountTime;
    }

    public String getAmountDayText() {
        return amountDayText;
    }

    public void setAmountDayText(String amountDayText) {
        this.amountDayText = amountDayText;
    }
}
