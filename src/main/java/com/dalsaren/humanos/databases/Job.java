/*
 * Holds one job record with its plan, approval, check-in and check-out details, carried as JSON
 * through Gson's SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and the Job(Parcel) constructor must handle the fields in the same order and with
 * the same types, because a Parcel stores no field names; that order differs from the declaration
 * order. Nullable boxed numbers and dates are flattened to primitives with -1 standing for null,
 * while strings rely on Parcel's own null handling.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Job implements Parcelable {

    /**
     * Gson matches JSON properties by these key strings, so renaming a Java field leaves the JSON
     * unchanged but editing a key changes which property is read and written.
     */
    @SerializedName("JobGuid")
    private String jobGuid;
    @SerializedName("ProjectID")
    private Long projectId;
    @SerializedName("JobDetail")
    private String jobDetail;
    /**
     * userId and jobStatus are primitives, so they hold 0 when never set and are parcelled without
     * a null marker, unlike the boxed Long, Integer and Double fields.
     */
    @SerializedName("UserID")
    private long userId;
    @SerializedName("OnDate")
    private Date onDate;
    @SerializedName("JobCode")
    private String jobCode;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("LocationID")
    private Long locationId;
    @SerializedName("Distance")
    private Integer distance;
    @SerializedName("StartTime")
    private Date startTime;
    @SerializedName("EndTime")
    private Date endTime;
    @SerializedName("TotalHour")
    private Double totalHour;
    @SerializedName("JobStatus")
    private int jobStatus;
    @SerializedName("Note")
    private String note;
    @SerializedName("ApproveUserID")
    private Long approveUserId;
    @SerializedName("ApproveTime")
    private Date approveTime;
    @SerializedName("ClientCreateTime")
    private Date clientCreateTime;
    /**
     * isDeleted is a String, not a boolean, and goes through writeString and readString, so any
     * text it holds, including null, survives the round trip unchanged.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;

    /**
     * The fields from taskId down cover check-in and check-out; their Parcel entries come last,
     * after clientCreateTime.
     */
    @SerializedName("TaskID")
    private Long taskId;
    @SerializedName("SourceType")
    private Integer sourceType;
    @SerializedName("CheckInTime")
    private Date checkInTime;
    @SerializedName("CheckInLocationID")
    private Long checkInLocationId;
    @SerializedName("CheckInLatitude")
    private String checkInLatitude;
    @SerializedName("CheckInLongitude")
    private String checkInLongitude;
    @SerializedName("CheckInDistance")
    private Integer checkInDistance;
    @SerializedName("CheckOutTime")
    private Date checkOutTime;
    @SerializedName("CheckOutLocationID")
    private Long checkOutLocationId;
    @SerializedName("CheckOutLatitude")
    private String checkOutLatitude;
    @SerializedName("CheckOutLongitude")
    private String checkOutLongitude;
    @SerializedName("CheckOutDistance")
    private Integer checkOutDistance;
    @SerializedName("JobDoneTime")
    private Date jobDoneTime;

    //region Constructors

    public Job() {
    }

    /**
     * Every other field keeps its default: null for the object fields, 0 for userId and jobStatus.
     */
    public Job(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    /**
     * Parameters follow the field declaration order, not the Parcel order, so this constructor is
     * no guide to how writeToParcel lays out data.
     */
    public Job(String jobGuid, Long projectId, String jobDetail, long userId, Date onDate, String jobCode,
               String latitude, String longitude, Long locationId, Integer distance, Date startTime,
               Date endTime, Double totalHour, int jobStatus, String note, Long approveUserId, Date approveTime,
               Date clientCreateTime, String isDeleted, Long taskId, Integer sourceType, Date checkInTime,
               Long checkInLocationId, String checkInLatitude, String checkInLongitude, Integer checkInDistance,
               Date checkOutTime, Long checkOutLocationId, String checkOutLatitude, String checkOutLongitude,
               Integer checkOutDistance, Date jobDoneTime) {
        this.jobGuid = jobGuid;
        this.projectId = projectId;
        this.jobDetail = jobDetail;
        this.userId = userId;
        this.onDate = onDate;
        this.jobCode = jobCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationId = locationId;
        this.distance = distance;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalHour = totalHour;
        this.jobStatus = jobStatus;
        this.note = note;
        this.approveUserId = approveUserId;
        this.approveTime = approveTime;
        this.isDeleted = isDeleted;
        this.clientCreateTime = clientCreateTime;
        this.taskId = taskId;
        this.sourceType = sourceType;
        this.checkInTime = checkInTime;
        this.checkInLocationId = checkInLocationId;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkInDistance = checkInDistance;
        this.checkOutTime = checkOutTime;
        this.checkOutLocationId = checkOutLocationId;
        this.checkOutLatitude = checkOutLatitude;
        this.checkOutLongitude = checkOutLongitude;
        this.checkOutDistance = checkOutDistance;
        this.jobDoneTime = jobDoneTime;
    }

    //endregion

    //region Getters and Setters

    public String getJobGuid() {
        return this.jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getJobDetail() {
        return this.jobDetail;
    }

    public void setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Date getOnDate() {
        return this.onDate;
    }

    public void setOnDate(Date onDate) {
        this.onDate = onDate;
    }

    public String getJobCode() {
        return this.jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Long getLocationId() {
        return this.locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Double getTotalHour() {
        return this.totalHour;
    }

    public void setTotalHour(Double totalHour) {
        this.totalHour = totalHour;
    }

    public int getJobStatus() {
        return this.jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getApproveUserId() {
        return this.approveUserId;
    }

    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public Date getApproveTime() {
        return this.approveTime;
    }

    public void setApproveTime(Date approveTime) {
        this.approveTime = approveTime;
    }

    public Date getClientCreateTime() {
        return this.clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public String getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long getTaskId() {
        return this.taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Date getCheckInTime() {
        return this.checkInTime;
    }

    public void setCheckInTime(Date checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Long getCheckInLocationId() {
        return this.checkInLocationId;
    }

    public void setCheckInLocationId(Long checkInLocationId) {
        this.checkInLocationId = checkInLocationId;
    }

    public String getCheckInLatitude() {
        return this.checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return this.checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public Integer getCheckInDistance() {
        return this.checkInDistance;
    }

    public void setCheckInDistance(Integer checkInDistance) {
        this.checkInDistance = checkInDistance;
    }

    public Date getCheckOutTime() {
        return this.checkOutTime;
    }

    public void setCheckOutTime(Date checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Long getCheckOutLocationId() {
        return this.checkOutLocationId;
    }

    public void setCheckOutLocationId(Long checkOutLocationId) {
        this.checkOutLocationId = checkOutLocationId;
    }

    public String getCheckOutLatitude() {
        return this.checkOutLatitude;
    }

    public void setCheckOutLatitude(String checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public String getCheckOutLongitude() {
        return this.checkOutLongitude;
    }

    public void setCheckOutLongitude(String checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    public Integer getCheckOutDistance() {
        return this.checkOutDistance;
    }

    public void setCheckOutDistance(Integer checkOutDistance) {
        this.checkOutDistance = checkOutDistance;
    }

    public Date getJobDoneTime() {
        return this.jobDoneTime;
    }

    public void setJobDoneTime(Date jobDoneTime) {
        this.jobDoneTime = jobDoneTime;
    }

    //endregion

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and primitives go first, in an order unlike the field list; Job(Parcel) reads
        // back in exactly this sequence, so adding or moving a write without the matching read
        // shifts every later value.
        dest.writeString(jobGuid);
        dest.writeString(jobDetail);
        dest.writeLong(userId);
        dest.writeString(jobCode);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(jobStatus);
        dest.writeString(note);
        // sourceType is written in the string group rather than with the other numbers, as an int
        // with -1 for null; the reader takes it right after note.
        dest.writeInt(sourceType == null ? -1 : sourceType);
        dest.writeString(isDeleted);
        dest.writeString(checkInLatitude);
        dest.writeString(checkInLongitude);
        dest.writeString(checkOutLatitude);
        dest.writeString(checkOutLongitude);
        // -1 marks a null value
        dest.writeLong(onDate == null ? -1 : onDate.getTime());
        // projectId and locationId are Long, so null becomes -1 and any other value is written as
        // is, e.g. projectId 42 is written as 42 and read back as 42.
        dest.writeLong(projectId == null ? -1 : projectId);
        dest.writeLong(locationId == null ? -1 : locationId);
        dest.writeInt(distance == null ? -1 : distance);
        // Dates travel as getTime() in epoch milliseconds: a startTime of 1000 ms is written as
        // 1000 and rebuilt as new Date(1000), while null is written as -1. A real Date one
        // millisecond before the epoch also reads back as null.
        dest.writeLong(startTime == null ? -1 : startTime.getTime());
        dest.writeLong(endTime == null ? -1 : endTime.getTime());
        // The ternary widens to double, so null is written as -1.0, and any stored total of
        // exactly -1.0 also reads back as null.
        dest.writeDouble(totalHour == null ? -1 : totalHour);
        dest.writeLong(approveUserId == null ? -1 : approveUserId);
        dest.writeLong(approveTime == null ? -1 : approveTime.getTime());
        dest.writeLong(clientCreateTime == null ? -1 : clientCreateTime.getTime());

        // The check-in and check-out group is written as long, long, int, long, long, int, long,
        // long, and the reader consumes it in that same order of types.
        dest.writeLong(taskId == null ? -1 : taskId);
        dest.writeLong(checkInLocationId == null ? -1 : checkInLocationId);
        dest.writeInt(checkInDistance == null ? -1 : checkInDistance);
        dest.writeLong(checkInTime == null ? -1 : checkInTime.getTime());
        dest.writeLong(checkOutLocationId == null ? -1 : checkOutLocationId);
        dest.writeInt(checkOutDistance == null ? -1 : checkOutDistance);
        dest.writeLong(checkOutTime == null ? -1 : checkOutTime.getTime());
        dest.writeLong(jobDoneTime == null ? -1 : jobDoneTime.getTime());
    }

    /**
     * Android calls CREATOR to rebuild Job objects and arrays from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    /**
     * Each value is read into a temporary, then turned back into null when it equals -1, or
     * otherwise boxed or wrapped in a Date.
     */
    protected Job(Parcel in) {
        jobGuid = in.readString();
        jobDetail = in.readString();
        userId = in.readLong();
        jobCode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        jobStatus = in.readInt();
        note = in.readString();
        // The int is checked before boxing, so -1 becomes null and any other value becomes an
        // Integer, e.g. 3 gives sourceType 3.
        int tmpSourceType = in.readInt();
        sourceType = tmpSourceType == -1 ? null : tmpSourceType;
        isDeleted = in.readString();
        checkInLatitude = in.readString();
        checkInLongitude = in.readString();
        checkOutLatitude = in.readString();
        checkOutLongitude = in.readString();
        // tmpLong is reused for every long field; each assignment must sit straight after its own
        // readLong, or a field would take its neighbour's value.
        long tmpLong = in.readLong();
        onDate = tmpLong == -1 ? null : new Date(tmpLong);

        tmpLong = in.readLong();
        projectId = tmpLong == -1 ? null : tmpLong;
        tmpLong = in.readLong();
        locationId = tmpLong == -1 ? null : tmpLong;

        // distance was written with writeInt, so it must be read with readInt; reading it as a
        // long would consume the wrong width and misalign everything after it.
        int tmpInt = in.readInt();
        distance = tmpInt == -1 ? null : tmpInt;

        tmpLong = in.readLong();
        startTime = tmpLong == -1 ? null : new Date(tmpLong);
        tmpLong = in.readLong();
        endTime = tmpLong == -1 ? null : new Date(tmpLong);

        // Compared against -1 as a double, matching the -1.0 written for a null totalHour.
        double tmpDouble = in.readDouble();
        totalHour = tmpDouble == -1 ? null : tmpDouble;

        tmpLong = in.readLong();
        approveUserId = tmpLong == -1 ? null : tmpLong;
        tmpLong = in.readLong();
        approveTime = tmpLong == -1 ? null : new Date(tmpLong);
        tmpLong = in.readLong();
        clientCreateTime = tmpLong == -1 ? null : new Date(tmpLong);

        // From here the reads mirror the final write group; the interleaved readInt calls for the
        // two distances must stay in their positions.
        tmpLong = in.readLong();
        taskId = tmpLong == -1 ? null : tmpLong;
        tmpLong = in.readLong();
        checkInLocationId = tmpLong == -1 ? null : tmpLong;
        tmpInt = in.readInt();
        checkInDistance = tmpInt == -1 ? null : tmpInt;
        tmpLong = in.readLong();
        checkInTime = tmpLong == -1 ? null : new Date(tmpLong);
        tmpLong = in.readLong();
        checkOutLocationId = tmpLong == -1 ? null : tmpLong;
        tmpInt = in.readInt();
        checkOutDistance = tmpInt == -1 ? null : tmpInt;
        tmpLong = in.readLong();
        checkOutTime = tmpLong == -1 ? null : new Date(tmpLong);
        tmpLong = in.readLong();
        // This last read matches the final writeLong of jobDoneTime; any value appended to
        // writeToParcel needs a matching read after this line.
        jobDoneTime = tmpLong == -1 ? null : new Date(tmpLong);
    }

    //endregion
}
