/*
 * Holds one task as received from the server and as stored by TaskDao, and passes it between
 * Android components as a Parcelable. Gson fills the fields by their SerializedName keys; TaskDao
 * reads rows through the all-fields constructor and writes through the getters. The parcel form
 * flattens the nullable ids and dates into longs, so writeToParcel and Task(Parcel) must handle
 * the same eleven values in the same sequence.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A task assigned to users through TaskUserAssignment; a job is created from it on the day it is
 * worked. The Gson names map the server's JSON fields.
 */
public class Task implements Parcelable {

    /**
     * Primitive, so a task always has an id; the boxed ids and the Dates below may be null.
     */
    @SerializedName("TaskID")
    private long taskId;
    @SerializedName("ProjectID")
    private Long projectId;
    @SerializedName("LocationID")
    private Long locationId;
    @SerializedName("JobDetail")
    private String jobDetail;
    @SerializedName("JobCode")
    private String jobCode;
    /**
     * A raw int; nothing in this class limits which values it takes.
     */
    @SerializedName("JobStatus")
    private int jobStatus;
    @SerializedName("StartTime")
    private Date startTime;
    @SerializedName("EndTime")
    private Date endTime;
    @SerializedName("DisplayUntil")
    private Date displayUntil;
    /**
     * A String flag rather than a boolean, holding whatever value the JSON or the TASK row
     * supplies.
     */
    @SerializedName("IsActive")
    private String isActive;
    @SerializedName("Remark")
    private String remark;

    /**
     * Gson uses a no-argument constructor when one exists, so fields absent from the JSON keep
     * their defaults: 0 for taskId and jobStatus, null for the rest.
     */
    public Task() {
    }

    /**
     * Parameter order follows the TASK column order; TaskDao.readEntity passes cursor columns by
     * position, so reordering parameters would silently swap values of the same type.
     */
    public Task(long taskId, Long projectId, Long locationId, String jobDetail, String jobCode, int jobStatus, Date startTime, Date endTime, Date displayUntil, String isActive, String remark) {
        this.taskId = taskId;
        this.projectId = projectId;
        this.locationId = locationId;
        this.jobDetail = jobDetail;
        this.jobCode = jobCode;
        this.jobStatus = jobStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.displayUntil = displayUntil;
        this.isActive = isActive;
        this.remark = remark;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getDisplayUntil() {
        return displayUntil;
    }

    public void setDisplayUntil(Date displayUntil) {
        this.displayUntil = displayUntil;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    //parcelable
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Task(Parcel). Nullable ids and dates are written as longs
        // with -1 meaning null.
        dest.writeLong(taskId);
        // A null projectId is written as -1 and read back as null, while an id of 7 round-trips as
        // 7; a stored -1 always reads back as null.
        dest.writeLong(projectId == null ? -1 : projectId);
        dest.writeLong(locationId == null ? -1 : locationId);
        // Parcel.writeString accepts null and readString returns it as null, so the string fields
        // need no marker.
        dest.writeString(jobDetail);
        dest.writeString(jobCode);
        dest.writeInt(jobStatus);
        // A start time 1,500 ms after the epoch is written as 1500 and rebuilt as new Date(1500).
        dest.writeLong(startTime == null ? -1 : startTime.getTime());
        dest.writeLong(endTime == null ? -1 : endTime.getTime());
        dest.writeLong(displayUntil == null ? -1 : displayUntil.getTime());
        dest.writeString(isActive);
        dest.writeString(remark);
    }

    /**
     * Each long is read into a temporary first so the -1 marker can be checked before it is boxed
     * or wrapped in a Date.
     */
    protected Task(Parcel in) {
        taskId = in.readLong();
        long tmpProjectId = in.readLong();
        projectId = tmpProjectId == -1 ? null : tmpProjectId;
        long tmpLocationId = in.readLong();
        locationId = tmpLocationId == -1 ? null : tmpLocationId;
        jobDetail = in.readString();
        jobCode = in.readString();
        jobStatus = in.readInt();
        long tmpStartTime = in.readLong();
        startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        endTime = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        long tmpDisplayUntil = in.readLong();
        displayUntil = tmpDisplayUntil == -1 ? null : new Date(tmpDisplayUntil);
        isActive = in.readString();
        remark = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Task; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
