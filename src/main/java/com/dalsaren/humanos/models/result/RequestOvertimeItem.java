/*
 * Holds one overtime request decoded by Gson, each field filled from the JSON key named in its
 * annotation. Only the default constructor exists, so instances come from Gson or from setters,
 * and fields with no matching key stay null. Nothing ties the fields together: otStart and otEnd
 * are not checked for order, and the hour and rate values are stored as given, never derived from
 * the time span.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestOvertimeItem {
    @SerializedName("OtRequestID") private Long otRequestID;
    /**
     * IDs here are Long whereas RequestAttendanceItem keeps UserID and ApproveBy as Integer, so
     * moving a value between the two needs an explicit conversion.
     */
    @SerializedName("UserID") private Long userID;
    @SerializedName("ProjectID") private Long projectID;
    @SerializedName("OtStart") private Date otStart;
    @SerializedName("OtEnd") private Date otEnd;
    /**
     * Gson stores an empty JSON string as empty and a JSON null as null, so readers of these text
     * fields must handle both.
     */
    @SerializedName("Reason") private String reason;
    @SerializedName("TaskDetail") private String taskDetail;
    /**
     * A bare Integer with no constants defined in this class, so its values are whatever the
     * server sends.
     */
    @SerializedName("OtStatus") private Integer otStatus;
    @SerializedName("ApproveTime") private Date approveTime;
    @SerializedName("ApproveBy") private Long approveBy;
    /**
     * Rates and hours are Double, so amounts such as 1.5 survive decoding; each rate has its own
     * integer type code, whose meanings are not defined here.
     */
    @SerializedName("NormalRate") private Double normalRate;
    @SerializedName("NormalRateType") private Integer normalRateType;
    @SerializedName("NormalHour") private Double normalHour;
    @SerializedName("OverRate") private Double overRate;
    @SerializedName("OverRateType") private Integer overRateType;
    @SerializedName("OverHour") private Double overHour;
    @SerializedName("ChangeDesc") private String changeDesc;
    @SerializedName("CreateTime") private Date createTime;
    /**
     * These two field names start with a capital unlike the rest; the annotation alone sets the
     * JSON key, so the Java name has no effect on decoding.
     */
    @SerializedName("ExternalContactFullName") private String ExternalContactFullName;
    @SerializedName("ExternalContactPhotoFile") private String ExternalContactPhotoFile;

    /**
     * All accessors below only read or write their field, with no validation, conversion or
     * copying of Date objects.
     */
    public Long getOtRequestID() {
        return otRequestID;
    }

    public void setOtRequestID(Long otRequestID) {
        this.otRequestID = otRequestID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Date getOtStart() {
        return otStart;
    }

    public void setOtStart(Date otStart) {
        this.otStart = otStart;
    }

    public Date getOtEnd() {
        return otEnd;
    }

    public void setOtEnd(Date otEnd) {
        this.otEnd = otEnd;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public Integer getOtStatus() {
        return otStatus;
    }

    public void setOtStatus(Integer otStatus) {
        this.otStatus = otStatus;
    }

    public Date getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Long getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(Long approveBy) {
        this.approveBy = approveBy;
    }

    public Double getNormalRate() {
        return normalRate;
    }

    public void setNormalRate(Double normalRate) {
        this.normalRate = normalRate;
    }

    public Integer getNormalRateType() {
        return normalRateType;
    }

    public void setNormalRateType(Integer normalRateType) {
        this.normalRateType = normalRateType;
    }

    public Double getNormalHour() {
        return normalHour;
    }

    public void setNormalHour(Double normalHour) {
        this.normalHour = normalHour;
    }

    public Double getOverRate() {
        return overRate;
    }

    public void setOverRate(Double overRate) {
        this.overRate = overRate;
    }

    public Integer getOverRateType() {
        return overRateType;
    }

    public void setOverRateType(Integer overRateType) {
        this.overRateType = overRateType;
    }

    public Double getOverHour() {
        return overHour;
    }

    public void setOverHour(Double overHour) {
        this.overHour = overHour;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getExternalContactFullName() {
        return ExternalContactFullName;
    }

    public void setExternalContactFullName(String externalContactFullName) {
        ExternalContactFullName = externalContactFullName;
    }

    public String getExternalContactPhotoFile() {
        return ExternalContactPhotoFile;
    }

    public void setExternalContactPhotoFile(String externalContactPhotoFile) {
        ExternalContactPhotoFile = externalContactPhotoFile;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }
}
