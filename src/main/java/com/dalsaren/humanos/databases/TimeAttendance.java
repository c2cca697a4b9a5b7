/*
 * Holds one attendance record that Gson fills from JSON through the SerializedName keys, and that
 * Android can pass between components as a Parcelable. The fields form a clock-in block, a
 * clock-out block with the same shape, logged and unusual variants of each, and summary values for
 * the whole record. Every getter and setter reads or writes its field directly, with no checks
 * across fields. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and at the same width, because a Parcel stores no field names. isWeekend and isHoliday
 * test flag bits inside attendanceStatus.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.constants.enumAttendanceStatus;

import java.util.Date;

/**
 * Mutable data holder with no synchronization; each setter overwrites its field in place, so an
 * instance shared between threads needs outside locking. Gson only assigns fields whose keys
 * appear in the JSON, so any key that is absent leaves the field's initial value: null for boxed
 * types and Dates, 0 for the three primitives.
 */
public class TimeAttendance implements Parcelable {
	/**
	 * Primitive long, so a missing key leaves 0. It crosses the Parcel as a plain writeLong with
	 * no null sentinel, so 0 and -1 both survive a round trip unchanged.
	 */
	@SerializedName("TimeAttendanceID")
	private long timeAttendanceId;
	@SerializedName("UserID")
	private long userId;
	/**
	 * This class sets no date format. How the JSON text becomes a Date depends on the Gson
	 * instance that parses it.
	 */
	@SerializedName("OnDate")
	private Date onDate;
	/**
	 * Primitive int that travels as a plain writeInt, so every value, including -1, comes back
	 * exactly as written.
	 */
	@SerializedName("ShiftNo")
	private int shiftNo;
	
	/**
	 * Start of the clock-in block. Each field here has a clock-out twin below with the same type,
	 * and the Parcel code encodes each pair the same way.
	 */
	@SerializedName("ClockInTime")
	private Date clockInTime;
	/**
	 * Boxed so that an absent key stays null. In the Parcel a null becomes int -1, so a real
	 * status of -1 would read back as null.
	 */
	@SerializedName("ClockInStatus")
	private Integer clockInStatus;
	@SerializedName("ClockInLocationIdentifyType")
	private Integer clockInLocationIdentifyType;
	/**
	 * Coordinates are kept as text exactly as received and nothing in this class parses them. A
	 * null passes through writeString and readString as null.
	 */
	@SerializedName("ClockInLatitude")
	private String clockInLatitude;
	@SerializedName("ClockInLongitude")
	private String clockInLongitude;
	@SerializedName("ClockInLocationID")
	private Long clockInLocationId;
	/**
	 * A real distance of 0 survives the Parcel, but -1 is the null sentinel and reads back as
	 * null.
	 */
	@SerializedName("ClockInDistance")
	private Integer clockInDistance;
	@SerializedName("ClockInBeaconID")
	private Long clockInBeaconId;
	@SerializedName("ValidClockInTime")
	private Date validClockInTime;
	
	/**
	 * Start of the clock-out block. It mirrors the clock-in block field for field and uses the
	 * same nullability and Parcel encoding.
	 */
	@SerializedName("ClockOutTime")
	private Date clockOutTime;
	@SerializedName("ClockOutStatus")
	private Integer clockOutStatus;
	@SerializedName("ClockOutLocationIdentifyType")
	private Integer clockOutLocationIdentifyType;
	@SerializedName("ClockOutLatitude")
	private String clockOutLatitude;
	@SerializedName("ClockOutLongitude")
	private String clockOutLongitude;
	@SerializedName("ClockOutLocationID")
	private Long clockOutLocationId;
	@SerializedName("ClockOutDistance")
	private Integer clockOutDistance;
	@SerializedName("ClockOutBeaconID")
	private Long clockOutBeaconId;
	@SerializedName("ValidClockOutTime")
	private Date validClockOutTime;
	
	/**
	 * The unusual and logged clock-in fields follow. The log fields repeat the plain clock-in
	 * layout of time, status, location type, coordinates, location id, distance and beacon id.
	 */
	@SerializedName("UnusualClockInType")
	private Integer unusualClockInType;
	@SerializedName("UnusualClockInNote")
	private String unusualClockInNote;
	@SerializedName("LogClockInTime")
	private Date logClockInTime;
	@SerializedName("LogClockInStatus")
	private Integer logClockInStatus;
	@SerializedName("LogClockInLocationIdentifyType")
	private Integer logClockInLocationIdentifyType;
	@SerializedName("LogClockInLatitude")
	private String logClockInLatitude;
	@SerializedName("LogClockInLongitude")
	private String logClockInLongitude;
	@SerializedName("LogClockInLocationID")
	private Long logClockInLocationId;
	@SerializedName("LogClockInDistance")
	private Integer logClockInDistance;
	@SerializedName("LogClockInBeaconID")
	private Long logClockInBeaconId;
	
	/**
	 * The unusual and logged clock-out block repeats the clock-in version above with the same
	 * types.
	 */
	@SerializedName("UnusualClockOutType")
	private Integer unusualClockOutType;
	@SerializedName("UnusualClockOutNote")
	private String unusualClockOutNote;
	@SerializedName("LogClockOutTime")
	private Date logClockOutTime;
	@SerializedName("LogClockOutStatus")
	private Integer logClockOutStatus;
	@SerializedName("LogClockOutLocationIdentifyType")
	private Integer logClockOutLocationIdentifyType;
	@SerializedName("LogClockOutLatitude")
	private String logClockOutLatitude;
	@SerializedName("LogClockOutLongitude")
	private String logClockOutLongitude;
	@SerializedName("LogClockOutLocationID")
	private Long logClockOutLocationId;
	@SerializedName("LogClockOutDistance")
	private Integer logClockOutDistance;
	@SerializedName("LogClockOutBeaconID")
	private Long logClockOutBeaconId;
	
	@SerializedName("SubmitClockTimeType")
	private Integer submitClockTimeType;
	/**
	 * isWeekend and isHoliday read this as a bit set. It must be non-null before either method is
	 * called, because both unbox it.
	 */
	@SerializedName("AttendanceStatus")
	private Integer attendanceStatus;
	/**
	 * Boxed Double. In the Parcel it becomes -1.0 when null, so only an exact -1.0 is lost to
	 * null. A value such as -0.5 survives.
	 */
	@SerializedName("AssignedWorkingHour")
	private Double assignedWorkingHour;
	@SerializedName("WorkingHour")
	private Double workingHour;
	@SerializedName("Note")
	private String note;
	@SerializedName("DataSourceType")
	private Integer dataSourceType;
	@SerializedName("ClockInBy")
	private Long clockInBy;
	@SerializedName("ClockOutBy")
	private Long clockOutBy;

    /**
     * Long ids that use the -1L sentinel in the Parcel, like the other nullable ids.
     */
    @SerializedName("RequestClockInID")
    private Long requestClockInID;
    @SerializedName("RequestClockOutID")
    private Long requestClockOutID;

    @SerializedName("TotalLeaveHour")
    private Double totalLeaveHour;

    /**
     * Unlike the other Doubles, this travels through writeValue, which writes a null marker
     * instead of -1. A negative difference of -1.0 therefore survives a round trip.
     */
    @SerializedName("DiffWorkingHour")
    private Double diffWorkingHour;

    /**
     * Uses the -1 double sentinel, unlike diffWorkingHour next to it. Only an exact -1.0 reads
     * back as null.
     */
    @SerializedName("AbsenseByLateHour")
    private Double absenseByLateHour;

    /**
     * Both minute differences travel through writeValue, so negative counts such as -1 keep their
     * value and null stays null.
     */
    @SerializedName("DiffClockInMin")
    private Integer diffClockInMin;
    @SerializedName("DiffClockOutMin")
    private Integer diffClockOutMin;

    /**
     * Stored as text only. Nothing here interprets or validates the codes.
     */
    @SerializedName("StartRestTimeCode")
    private String startRestTimeCode;
    @SerializedName("EndRestTimeCode")
    private String endRestTimeCode;
    
    @SerializedName("ManDayCost")
    private Double manDayCost;

    /**
     * Four Dates that go last in the Parcel layout, as epoch milliseconds with the -1L sentinel.
     */
    @SerializedName("ValidBreakStart")
    private Date validBreakStart;
    @SerializedName("ValidBreakEnd")
    private Date validBreakEnd;
    @SerializedName("TimeBreakStart")
    private Date timeBreakStart;
    @SerializedName("TimeBreakEnd")
    private Date timeBreakEnd;

    /**
     * Leaves all boxed fields and Dates null and the three primitives at 0. Gson uses a
     * no-argument constructor when one exists, so it builds instances through this one before
     * filling fields.
     */
    public TimeAttendance(){
	}

	/**
	 * Sets only the id. All other fields keep the defaults described for the no-argument
	 * constructor.
	 */
	public TimeAttendance(long timeAttendanceId){
		this.timeAttendanceId = timeAttendanceId;
	}

	/**
	 * Stores every argument as given, with no copies or checks. The Date arguments stay shared
	 * with the caller, so changing one afterwards changes this record. The parameters follow the
	 * field block order, not the Parcel order. Many neighbouring parameters share a type (Integer,
	 * Long, String, Date), so swapping two of them still compiles.
	 */
	public TimeAttendance(
            long timeAttendanceId,
			long userId, Date onDate,
            int shiftNo, Date clockInTime,
            Integer clockInStatus, Integer clockInLocationIdentifyType,
            String clockInLatitude, String clockInLongitude, Long clockInLocationId,
            Integer clockInDistance, Long clockInBeaconId, Date validClockInTime,
            Date clockOutTime,
            Integer clockOutStatus, Integer clockOutLocationIdentifyType,
            String clockOutLatitude, String clockOutLongitude, Long clockOutLocationId,
			Integer clockOutDistance, Long clockOutBeaconId, Date validClockOutTime,
			Integer unusualClockInType, String unusualClockInNote, Date logClockInTime,
            Integer logClockInStatus, Integer logClockInLocationIdentifyType,
            String logClockInLatitude, String logClockInLongitude, Long logClockInLocationId,
			Integer logClockInDistance, Long logClockInBeaconId,
            Integer unusualClockOutType, String unusualClockOutNote, Date logClockOutTime,
            Integer logClockOutStatus, Integer logClockOutLocationIdentifyType,
            String logClockOutLatitude, String logClockOutLongitude, Long logClockOutLocationId,
			Integer logClockOutDistance, Long logClockOutBeaconId,
			Integer submitClockTimeType, Integer attendanceStatus, Double assignedWorkingHour,
            Double workingHour, String note, Integer dataSourceType,
            Long clockInBy, Long clockOutBy,
            Long requestClockInID, Long requestClockOutID,
            Double totalLeaveHour, Double diffWorkingHour, Double absenseByLateHour,
            Integer diffClockInMin, Integer diffClockOutMin,
            String startRestTimeCode, String endRestTimeCode, Double manDayCost,
			Date validBreakStart, Date validBreakEnd, Date timeBreakStart, Date timeBreakEnd
	){
		this.timeAttendanceId = timeAttendanceId;
		this.userId = userId;
		this.onDate = onDate;
		this.shiftNo = shiftNo;

		// Clock-in assignments in field order; the clock-out group below uses the same sub-order.
		this.clockInTime = clockInTime;
		this.clockInStatus = clockInStatus;
		this.clockInLocationIdentifyType = clockInLocationIdentifyType;
        this.clockInLatitude = clockInLatitude;
        this.clockInLongitude = clockInLongitude;
        this.clockInLocationId = clockInLocationId;
        this.clockInDistance = clockInDistance;
        this.clockInBeaconId = clockInBeaconId;
		this.validClockInTime = validClockInTime;
		
		this.clockOutTime = clockOutTime;
        this.clockOutStatus = clockOutStatus;
        this.clockOutLocationIdentifyType = clockOutLocationIdentifyType;
        this.clockOutLatitude = clockOutLatitude;
        this.clockOutLongitude = clockOutLongitude;
        this.clockOutLocationId = clockOutLocationId;
        this.clockOutDistance = clockOutDistance;
        this.clockOutBeaconId = clockOutBeaconId;
		this.validClockOutTime = validClockOutTime;
		
		// The unusual and log assignments keep the same sub-order as the plain clock-in and
		// clock-out groups above.
		this.unusualClockInType = unusualClockInType;
		this.unusualClockInNote = unusualClockInNote;
		this.logClockInTime = logClockInTime;
        this.logClockInStatus = logClockInStatus;
        this.logClockInLocationIdentifyType = logClockInLocationIdentifyType;
        this.logClockInLatitude = logClockInLatitude;
        this.logClockInLongitude = logClockInLongitude;
        this.logClockInLocationId = logClockInLocationId;
        this.logClockInDistance = logClockInDistance;
        this.logClockInBeaconId = logClockInBeaconId;
        
        this.unusualClockOutType = unusualClockOutType;
		this.unusualClockOutNote = unusualClockOutNote;
		this.logClockOutTime = logClockOutTime;
		this.logClockOutStatus = logClockOutStatus;
		this.logClockOutLocationIdentifyType = logClockOutLocationIdentifyType;
		this.logClockOutLatitude = logClockOutLatitude;
		this.logClockOutLongitude = logClockOutLongitude;
		this.logClockOutLocationId = logClockOutLocationId;
		this.logClockOutDistance = logClockOutDistance;
		this.logClockOutBeaconId = logClockOutBeaconId;
		
		// The summary fields follow. Nothing checks them against each other, for example
		// workingHour against assignedWorkingHour.
		this.submitClockTimeType = submitClockTimeType;
		this.attendanceStatus = attendanceStatus;
		this.assignedWorkingHour = assignedWorkingHour;
		this.workingHour = workingHour;
		this.note = note;
		this.dataSourceType = dataSourceType;
		this.clockInBy = clockInBy;
		this.clockOutBy = clockOutBy;

        // Request ids, then the leave and difference values, rest codes, cost and break times, in
        // declaration order.
        this.requestClockInID = requestClockInID;
        this.requestClockOutID = requestClockOutID;

        this.totalLeaveHour = totalLeaveHour;
        this.diffWorkingHour = diffWorkingHour;
        this.absenseByLateHour = absenseByLateHour;
        this.diffClockInMin = diffClockInMin;
        this.diffClockOutMin = diffClockOutMin;

        this.startRestTimeCode = startRestTimeCode;
        this.endRestTimeCode = endRestTimeCode;
        
        this.manDayCost = manDayCost;
        
        this.validBreakStart = validBreakStart;
        this.validBreakEnd = validBreakEnd;
        this.timeBreakStart = timeBreakStart;
        this.timeBreakEnd = timeBreakEnd;
	}

	public long getTimeAttendanceId() {
		return timeAttendanceId;
	}

	public void setTimeAttendanceId(long timeAttendanceId) {
		this.timeAttendanceId = timeAttendanceId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Date getOnDate() {
		return onDate;
	}

	public void setOnDate(Date onDate) {
		this.onDate = onDate;
	}

	public int getShiftNo() {
		return shiftNo;
	}

	public void setShiftNo(int shiftNo) {
		this.shiftNo = shiftNo;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it changes this record.
	 */
	public Date getClockInTime() {
		return clockInTime;
	}

	/**
	 * Keeps the caller's reference. Later changes to that Date show up here, and null is accepted.
	 */
	public void setClockInTime(Date clockInTime) {
		this.clockInTime = clockInTime;
	}

	/**
	 * May return null. Unboxing the result into an int at the call site throws a
	 * NullPointerException in that case.
	 */
	public Integer getClockInStatus() {
		return clockInStatus;
	}

	public void setClockInStatus(Integer clockInStatus) {
		this.clockInStatus = clockInStatus;
	}

	public Integer getClockInLocationIdentifyType() {
		return clockInLocationIdentifyType;
	}

	public void setClockInLocationIdentifyType(
			Integer clockInLocationIdentifyType) {
		this.clockInLocationIdentifyType = clockInLocationIdentifyType;
	}

	/**
	 * Returns the coordinate text as stored, or null, with no numeric parsing.
	 */
	public String getClockInLatitude() {
		return clockInLatitude;
	}

	public void setClockInLatitude(String clockInLatitude) {
		this.clockInLatitude = clockInLatitude;
	}

	public String getClockInLongitude() {
		return clockInLongitude;
	}

	public void setClockInLongitude(String clockInLongitude) {
		this.clockInLongitude = clockInLongitude;
	}

	public Long getClockInLocationId() {
		return clockInLocationId;
	}

	public void setClockInLocationId(Long clockInLocationId) {
		this.clockInLocationId = clockInLocationId;
	}

	public Integer getClockInDistance() {
		return clockInDistance;
	}

	public void setClockInDistance(Integer clockInDistance) {
		this.clockInDistance = clockInDistance;
	}

	public Long getClockInBeaconId() {
		return clockInBeaconId;
	}

	public void setClockInBeaconId(Long clockInBeaconId) {
		this.clockInBeaconId = clockInBeaconId;
	}

	/**
	 * Same reference semantics as getClockInTime: the returned Date is the stored object.
	 */
	public Date getValidClockInTime() {
		return validClockInTime;
	}

	public void setValidClockInTime(Date validClockInTime) {
		this.validClockInTime = validClockInTime;
	}

	public Date getClockOutTime() {
		return clockOutTime;
	}

	public void setClockOutTime(Date clockOutTime) {
		this.clockOutTime = clockOutTime;
	}

	public Integer getClockOutStatus() {
		return clockOutStatus;
	}

	public void setClockOutStatus(Integer clockOutStatus) {
		this.clockOutStatus = clockOutStatus;
	}

	public Integer getClockOutLocationIdentifyType() {
		return clockOutLocationIdentifyType;
	}

	public void setClockOutLocationIdentifyType(
			Integer clockOutLocationIdentifyType) {
		this.clockOutLocationIdentifyType = clockOutLocationIdentifyType;
	}

	public String getClockOutLatitude() {
		return clockOutLatitude;
	}

	public void setClockOutLatitude(String clockOutLatitude) {
		this.clockOutLatitude = clockOutLatitude;
	}

	public String getClockOutLongitude() {
		return clockOutLongitude;
	}

	public void setClockOutLongitude(String clockOutLongitude) {
		this.clockOutLongitude = clockOutLongitude;
	}

	public Long getClockOutLocationId() {
		return clockOutLocationId;
	}

	public void setClockOutLocationId(Long clockOutLocationId) {
		this.clockOutLocationId = clockOutLocationId;
	}

	public Integer getClockOutDistance() {
		return clockOutDistance;
	}

	public void setClockOutDistance(Integer clockOutDistance) {
		this.clockOutDistance = clockOutDistance;
	}

	public Long getClockOutBeaconId() {
		return clockOutBeaconId;
	}

	public void setClockOutBeaconId(Long clockOutBeaconId) {
		this.clockOutBeaconId = clockOutBeaconId;
	}

	public Date getValidClockOutTime() {
		return validClockOutTime;
	}

	public void setValidClockOutTime(Date validClockOutTime) {
		this.validClockOutTime = validClockOutTime;
	}

	/**
	 * Returns null when the key was absent, and also after a Parcel round trip of a stored -1.
	 */
	public Integer getUnusualClockInType() {
		return unusualClockInType;
	}

	public void setUnusualClockInType(Integer unusualClockInType) {
		this.unusualClockInType = unusualClockInType;
	}

	public String getUnusualClockInNote() {
		return unusualClockInNote;
	}

	public void setUnusualClockInNote(String unusualClockInNote) {
		this.unusualClockInNote = unusualClockInNote;
	}

	public Date getLogClockInTime() {
		return logClockInTime;
	}

	public void setLogClockInTime(Date logClockInTime) {
		this.logClockInTime = logClockInTime;
	}

	/**
	 * Like the other boxed getters, the result may be null and must be checked before unboxing.
	 */
	public Integer getLogClockInStatus() {
		return logClockInStatus;
	}

	public void setLogClockInStatus(Integer logClockInStatus) {
		this.logClockInStatus = logClockInStatus;
	}

	public Integer getLogClockInLocationIdentifyType() {
		return logClockInLocationIdentifyType;
	}

	public void setLogClockInLocationIdentifyType(
			Integer logClockInLocationIdentifyType) {
		this.logClockInLocationIdentifyType = logClockInLocationIdentifyType;
	}

	public String getLogClockInLatitude() {
		return logClockInLatitude;
	}

	public void setLogClockInLatitude(String logClockInLatitude) {
		this.logClockInLatitude = logClockInLatitude;
	}

	public String getLogClockInLongitude() {
		return logClockInLongitude;
	}

	public void setLogClockInLongitude(String logClockInLongitude) {
		this.logClockInLongitude = logClockInLongitude;
	}

	public Long getLogClockInLocationId() {
		return logClockInLocationId;
	}

	public void setLogClockInLocationId(Long logClockInLocationId) {
		this.logClockInLocationId = logClockInLocationId;
	}

	public Integer getLogClockInDistance() {
		return logClockInDistance;
	}

	public void setLogClockInDistance(Integer logClockInDistance) {
		this.logClockInDistance = logClockInDistance;
	}

	public Long getLogClockInBeaconId() {
		return logClockInBeaconId;
	}

	public void setLogClockInBeaconId(Long logClockInBeaconId) {
		this.logClockInBeaconId = logClockInBeaconId;
	}

	public Integer getUnusualClockOutType() {
		return unusualClockOutType;
	}

	public void setUnusualClockOutType(Integer unusualClockOutType) {
		this.unusualClockOutType = unusualClockOutType;
	}

	public String getUnusualClockOutNote() {
		return unusualClockOutNote;
	}

	public void setUnusualClockOutNote(String unusualClockOutNote) {
		this.unusualClockOutNote = unusualClockOutNote;
	}

	public Date getLogClockOutTime() {
		return logClockOutTime;
	}

	public void setLogClockOutTime(Date logClockOutTime) {
		this.logClockOutTime = logClockOutTime;
	}

	public Integer getLogClockOutStatus() {
		return logClockOutStatus;
	}

	public void setLogClockOutStatus(Integer logClockOutStatus) {
		this.logClockOutStatus = logClockOutStatus;
	}

	public Integer getLogClockOutLocationIdentifyType() {
		return logClockOutLocationIdentifyType;
	}

	public void setLogClockOutLocationIdentifyType(
			Integer logClockOutLocationIdentifyType) {
		this.logClockOutLocationIdentifyType = logClockOutLocationIdentifyType;
	}

	public String getLogClockOutLatitude() {
		return logClockOutLatitude;
	}

	public void setLogClockOutLatitude(String logClockOutLatitude) {
		this.logClockOutLatitude = logClockOutLatitude;
	}

	public String getLogClockOutLongitude() {
		return logClockOutLongitude;
	}

	public void setLogClockOutLongitude(String logClockOutLongitude) {
		this.logClockOutLongitude = logClockOutLongitude;
	}

	public Long getLogClockOutLocationId() {
		return logClockOutLocationId;
	}

	public void setLogClockOutLocationId(Long logClockOutLocationId) {
		this.logClockOutLocationId = logClockOutLocationId;
	}

	public Integer getLogClockOutDistance() {
		return logClockOutDistance;
	}

	public void setLogClockOutDistance(Integer logClockOutDistance) {
		this.logClockOutDistance = logClockOutDistance;
	}

	public Long getLogClockOutBeaconId() {
		return logClockOutBeaconId;
	}

	public void setLogClockOutBeaconId(Long logClockOutBeaconId) {
		this.logClockOutBeaconId = logClockOutBeaconId;
	}

	public Integer getSubmitClockTimeType() {
		return submitClockTimeType;
	}

	public void setSubmitClockTimeType(Integer submitClockTimeType) {
		this.submitClockTimeType = submitClockTimeType;
	}

	/**
	 * Returns null when the JSON lacked the key, or after a Parcel round trip of a null or -1
	 * status.
	 */
	public Integer getAttendanceStatus() {
		return attendanceStatus;
	}

	/**
	 * Setting null here makes isWeekend and isHoliday throw a NullPointerException when they unbox
	 * the value.
	 */
	public void setAttendanceStatus(Integer attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	/**
	 * Null after a Parcel round trip if the stored value was null or exactly -1.0.
	 */
	public Double getAssignedWorkingHour() {
		return assignedWorkingHour;
	}

	public void setAssignedWorkingHour(Double assignedWorkingHour) {
		this.assignedWorkingHour = assignedWorkingHour;
	}

	public Double getWorkingHour() {
		return workingHour;
	}

	public void setWorkingHour(Double workingHour) {
		this.workingHour = workingHour;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(Integer dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public Long getClockInBy() {
		return clockInBy;
	}

	public void setClockInBy(Long clockInBy) {
		this.clockInBy = clockInBy;
	}

	public Long getClockOutBy() {
		return clockOutBy;
	}

	public void setClockOutBy(Long clockOutBy) {
		this.clockOutBy = clockOutBy;
	}

    public Long getRequestClockInID() {
        return requestClockInID;
    }

    public void setRequestClockInID(Long requestClockInID) {
        this.requestClockInID = requestClockInID;
    }

    public Long getRequestClockOutID() {
        return requestClockOutID;
    }

    public void setRequestClockOutID(Long requestClockOutID) {
        this.requestClockOutID = requestClockOutID;
    }

    public Double getTotalLeaveHour() {
        return totalLeaveHour;
    }

    public void setTotalLeaveHour(Double totalLeaveHour) {
        this.totalLeaveHour = totalLeaveHour;
    }

    /**
     * Can return negative values. Because of the writeValue encoding, -1.0 stays -1.0 through a
     * Parcel instead of becoming null.
     */
    public Double getDiffWorkingHour() {
        return diffWorkingHour;
    }

    public void setDiffWorkingHour(Double diffWorkingHour) {
        this.diffWorkingHour = diffWorkingHour;
    }

    public Double getAbsenseByLateHour() {
        return absenseByLateHour;
    }

    public void setAbsenseByLateHour(Double absenseByLateHour) {
        this.absenseByLateHour = absenseByLateHour;
    }

    /**
     * Minute difference for clock-in; negative values, including -1, survive parcelling.
     */
    public Integer getDiffClockInMin() {
        return diffClockInMin;
    }

    public void setDiffClockInMin(Integer diffClockInMin) {
        this.diffClockInMin = diffClockInMin;
    }

    public Integer getDiffClockOutMin() {
        return diffClockOutMin;
    }

    public void setDiffClockOutMin(Integer diffClockOutMin) {
        this.diffClockOutMin = diffClockOutMin;
    }

    public String getStartRestTimeCode() {
        return startRestTimeCode;
    }

    public void setStartRestTimeCode(String startRestTimeCode) {
        this.startRestTimeCode = startRestTimeCode;
    }

    public String getEndRestTimeCode() {
        return endRestTimeCode;
    }

    public void setEndRestTimeCode(String endRestTimeCode) {
        this.endRestTimeCode = endRestTimeCode;
    }

    /**
     * Null after a Parcel round trip if the cost was null or exactly -1.0.
     */
    public Double getManDayCost() {
        return manDayCost;
    }

    public void setManDayCost(Double manDayCost) {
        this.manDayCost = manDayCost;
    }

    /**
     * The break getters return the stored Date objects themselves, not copies.
     */
    public Date getValidBreakStart() {
        return validBreakStart;
    }

    public void setValidBreakStart(Date validBreakStart) {
        this.validBreakStart = validBreakStart;
    }

    public Date getValidBreakEnd() {
        return validBreakEnd;
    }

    public void setValidBreakEnd(Date validBreakEnd) {
        this.validBreakEnd = validBreakEnd;
    }

    public Date getTimeBreakStart() {
        return timeBreakStart;
    }

    public void setTimeBreakStart(Date timeBreakStart) {
        this.timeBreakStart = timeBreakStart;
    }

    public Date getTimeBreakEnd() {
        return timeBreakEnd;
    }

    public void setTimeBreakEnd(Date timeBreakEnd) {
        this.timeBreakEnd = timeBreakEnd;
    }

    /**
     * Unboxes attendanceStatus and ANDs it with the Weekend flag value. Suppose the flag is a
     * single bit and the status holds that bit along with others: the AND leaves just that bit,
     * which is greater than 0, so the result is true. A status of 0 gives false. A null status
     * throws a NullPointerException.
     */
    public boolean isWeekend() {
        return (this.attendanceStatus & enumAttendanceStatus.Weekend.getValue()) > 0;
    }

    /**
     * Same bit test with the Holiday flag. The two tests are independent, so both can be true for
     * the same record if the status carries both bits.
     */
    public boolean isHoliday() {
        return (this.attendanceStatus & enumAttendanceStatus.Holiday.getValue()) > 0;
    }
	
	/**
	 * Android finds this public static field named CREATOR when it unparcels. createFromParcel
	 * hands the Parcel to the protected constructor, which must read back the exact sequence
	 * writeToParcel wrote.
	 */
	public static final Parcelable.Creator<TimeAttendance> CREATOR = new Parcelable.Creator<TimeAttendance>() {

		@Override
		public TimeAttendance createFromParcel(Parcel source) {
			return new TimeAttendance(source);
		}

		@Override
		public TimeAttendance[] newArray(int size) {
			// Returns an array of the requested size in which every slot is null.
			return new TimeAttendance[size];
		}
	};
    /**
     * 0 declares that the flattened form holds no file descriptors; it contains only primitives,
     * strings and boxed values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not read, so the output is the same for every flag value. To add a
     * field, insert its write and its read at the same position in this method and in the Parcel
     * constructor, with the same width.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three primitives go first, with no sentinel because they cannot be null.
        dest.writeLong(timeAttendanceId);
        dest.writeLong(userId);
        dest.writeInt(shiftNo);
        // All String fields that come before the boxed block are written here. writeString carries
        // null directly, so no sentinel is needed.
        dest.writeString(clockInLatitude);
        dest.writeString(clockInLongitude);
        dest.writeString(clockOutLatitude);
        dest.writeString(clockOutLongitude);
        dest.writeString(unusualClockInNote);
        dest.writeString(logClockInLatitude);
        dest.writeString(logClockInLongitude);
        dest.writeString(unusualClockOutNote);
        dest.writeString(logClockOutLatitude);
        dest.writeString(logClockOutLongitude);
        
        // From here on, nullable boxed values and Dates are flattened to primitives, with -1
        // reserved to mean null. Dates travel as epoch milliseconds from getTime(). A field whose
        // real value is -1 (for example a Date exactly 1 ms before the epoch) therefore reads back
        // as null. The signed differences, where -1 is an ordinary value, carry their null by
        // writeValue instead.
        dest.writeLong(onDate != null ? onDate.getTime() : -1L);
        dest.writeLong(clockInTime != null ? clockInTime.getTime() : -1L);
        // Integer fields use int -1 and Long fields use -1L. Each read must use the same width as
        // its write (readInt for writeInt, readLong for writeLong), or every later value is read
        // from the wrong offset.
        dest.writeInt(clockInStatus != null ? clockInStatus : -1);
        dest.writeInt(clockInLocationIdentifyType != null ? clockInLocationIdentifyType : -1);
        dest.writeLong(clockInLocationId != null ? clockInLocationId : -1L);
        dest.writeInt(clockInDistance != null ? clockInDistance : -1);
        dest.writeLong(clockInBeaconId != null ? clockInBeaconId : -1L);
        dest.writeLong(validClockInTime != null ? validClockInTime.getTime() : -1L);
        dest.writeLong(clockOutTime != null ? clockOutTime.getTime() : -1L);
        dest.writeInt(clockOutStatus != null ? clockOutStatus : -1);
        dest.writeInt(clockOutLocationIdentifyType != null ? clockOutLocationIdentifyType : -1);
        dest.writeLong(clockOutLocationId != null ? clockOutLocationId : -1L);
        dest.writeInt(clockOutDistance != null ? clockOutDistance : -1);
        dest.writeLong(clockOutBeaconId != null ? clockOutBeaconId : -1L);
        dest.writeLong(validClockOutTime != null ? validClockOutTime.getTime() : -1L);
        dest.writeInt(unusualClockInType != null ? unusualClockInType : -1);
        dest.writeLong(logClockInTime != null ? logClockInTime.getTime() : -1L);
        dest.writeInt(logClockInStatus != null ? logClockInStatus : -1);
        dest.writeInt(logClockInLocationIdentifyType != null ? logClockInLocationIdentifyType : -1);
        dest.writeLong(logClockInLocationId != null ? logClockInLocationId : -1L);
        dest.writeInt(logClockInDistance != null ? logClockInDistance : -1);
        dest.writeLong(logClockInBeaconId != null ? logClockInBeaconId : -1L);
        dest.writeInt(unusualClockOutType != null ? unusualClockOutType : -1);
        dest.writeLong(logClockOutTime != null ? logClockOutTime.getTime() : -1L);
        dest.writeInt(logClockOutStatus != null ? logClockOutStatus : -1);
        dest.writeInt(logClockOutLocationIdentifyType != null ? logClockOutLocationIdentifyType : -1);
        dest.writeLong(logClockOutLocationId != null ? logClockOutLocationId : -1L);
        dest.writeInt(logClockOutDistance != null ? logClockOutDistance : -1);
        dest.writeLong(logClockOutBeaconId != null ? logClockOutBeaconId : -1L);
        // attendanceStatus is written before submitClockTimeType, the reverse of their declaration
        // order. The constructor reads them in this same reversed order.
        dest.writeInt(attendanceStatus != null ? attendanceStatus : -1);
        dest.writeInt(submitClockTimeType != null ? submitClockTimeType : -1);
        // The int -1 in the ternary is promoted to -1.0, and the Double is unboxed only when it is
        // non-null. The reader compares with -1 exactly, so 8.0 comes back as 8.0 and -1.0 comes
        // back as null.
        dest.writeDouble(assignedWorkingHour != null ? assignedWorkingHour : -1);
        dest.writeDouble(workingHour != null ? workingHour : -1);
        // note sits in the middle of the numeric values, so its readString has to stay between
        // workingHour and dataSourceType.
        dest.writeString(note);
        dest.writeInt(dataSourceType != null ? dataSourceType : -1);
        dest.writeLong(clockInBy != null ? clockInBy : -1L);
        dest.writeLong(clockOutBy != null ? clockOutBy : -1L);
        dest.writeLong(requestClockInID != null ? requestClockInID : -1L);
        dest.writeLong(requestClockOutID != null ? requestClockOutID : -1L);
        dest.writeDouble(totalLeaveHour != null ? totalLeaveHour : -1);
        // writeValue writes a type tag followed by the value, or a null tag, so the matching
        // readValue returns either a Double or null.
        dest.writeValue(diffWorkingHour);
        dest.writeDouble(absenseByLateHour != null ? absenseByLateHour : -1);
        // With writeValue, a difference of -1 minute is written as an ordinary Integer and comes
        // back as -1, not null.
        dest.writeValue(diffClockInMin);
        dest.writeValue(diffClockOutMin);
        // The rest codes are written between the minute differences and manDayCost, as the reader
        // expects.
        dest.writeString(startRestTimeCode);
        dest.writeString(endRestTimeCode);
        dest.writeDouble(manDayCost != null ? manDayCost : -1);
        // The last four values are Dates written as epoch milliseconds. For example, new Date(0)
        // travels as 0 and is rebuilt as new Date(0).
        dest.writeLong(validBreakStart != null ? validBreakStart.getTime() : -1L);
        dest.writeLong(validBreakEnd != null ? validBreakEnd.getTime() : -1L);
        
        dest.writeLong(timeBreakStart != null ? timeBreakStart.getTime() : -1L);
        dest.writeLong(timeBreakEnd != null ? timeBreakEnd.getTime() : -1L);
    }
	
	/**
	 * Rebuilds the record by reading the exact sequence writeToParcel produced. A single
	 * mismatched read width or order shifts all the values read after it.
	 */
	protected TimeAttendance(Parcel in) {
        timeAttendanceId = in.readLong();
        userId = in.readLong();
        shiftNo = in.readInt();
        // The Strings come back in write order; a null that was written reads back as null.
        clockInLatitude = in.readString();
        clockInLongitude = in.readString();
        clockOutLatitude = in.readString();
        clockOutLongitude = in.readString();
        unusualClockInNote = in.readString();
        logClockInLatitude = in.readString();
        logClockInLongitude = in.readString();
        unusualClockOutNote = in.readString();
        logClockOutLatitude = in.readString();
        logClockOutLongitude = in.readString();
        
        // Each Date is rebuilt from its epoch milliseconds as a new object, so the copy shares no
        // Date with the record that was written; -1L restores null.
        long onDateLong = in.readLong();
        onDate = onDateLong == -1L ? null : new Date(onDateLong);
        long clockInTimeLong = in.readLong();
        clockInTime = clockInTimeLong == -1L ? null : new Date(clockInTimeLong);
        int clockInStatusInt = in.readInt();
        // The ternary mixes null with an int, so the compiler types it as Integer. The null branch
        // is assigned directly and nothing is unboxed.
        clockInStatus = clockInStatusInt == -1 ? null : clockInStatusInt;
        int clockInLocationIdentifyTypeInt = in.readInt();
        clockInLocationIdentifyType = clockInLocationIdentifyTypeInt == -1 ? null : clockInLocationIdentifyTypeInt;
        long clockInLocationIdLong = in.readLong();
        // Comparing the long with int -1 promotes -1 to -1L, so this matches the -1L sentinel
        // written for Long fields.
        clockInLocationId = clockInLocationIdLong == -1 ? null : clockInLocationIdLong;
        int clockInDistanceInt = in.readInt();
        clockInDistance = clockInDistanceInt == -1 ? null : clockInDistanceInt;
        long clockInBeaconIdLong = in.readLong();
        clockInBeaconId = clockInBeaconIdLong == -1 ? null : clockInBeaconIdLong;
        long validClockInTimeLong = in.readLong();
        validClockInTime = validClockInTimeLong == -1L ? null : new Date(validClockInTimeLong);
        long clockOutTimeLong = in.readLong();
        clockOutTime = clockOutTimeLong == -1L ? null : new Date(clockOutTimeLong);
        int clockOutStatusInt = in.readInt();
        clockOutStatus = clockOutStatusInt == -1 ? null : clockOutStatusInt;
        int clockOutLocationIdentifyTypeInt = in.readInt();
        clockOutLocationIdentifyType = clockOutLocationIdentifyTypeInt == -1 ? null : clockOutLocationIdentifyTypeInt;
        long clockOutLocationIdLong = in.readLong();
        clockOutLocationId = clockOutLocationIdLong == -1 ? null : clockOutLocationIdLong;
        int clockOutDistanceInt = in.readInt();
        clockOutDistance = clockOutDistanceInt == -1 ? null : clockOutDistanceInt;
        long clockOutBeaconIdLong = in.readLong();
        clockOutBeaconId = clockOutBeaconIdLong == -1 ? null : clockOutBeaconIdLong;
        long validClockOutTimeLong = in.readLong();
        validClockOutTime = validClockOutTimeLong == -1L ? null : new Date(validClockOutTimeLong);
        int unusualClockInTypeInt = in.readInt();
        unusualClockInType = unusualClockInTypeInt == -1 ? null : unusualClockInTypeInt;
        long logClockInTimeLong = in.readLong();
        logClockInTime = logClockInTimeLong == -1L ? null : new Date(logClockInTimeLong);
        int logClockInStatusInt = in.readInt();
        logClockInStatus = logClockInStatusInt == -1 ? null : logClockInStatusInt;
        int logClockInLocationIdentifyTypeInt = in.readInt();
        logClockInLocationIdentifyType = logClockInLocationIdentifyTypeInt == -1 ? null : logClockInLocationIdentifyTypeInt;
        long logClockInLocationIdLong = in.readLong();
        logClockInLocationId = logClockInLocationIdLong == -1 ? null : logClockInLocationIdLong;
        int logClockInDistanceInt = in.readInt();
        logClockInDistance = logClockInDistanceInt == -1 ? null : logClockInDistanceInt;
        long logClockInBeaconIdLong = in.readLong();
        logClockInBeaconId = logClockInBeaconIdLong == -1 ? null : logClockInBeaconIdLong;
        int unusualClockOutTypeInt = in.readInt();
        unusualClockOutType = unusualClockOutTypeInt == -1 ? null : unusualClockOutTypeInt;
        long logClockOutTimeLong = in.readLong();
        logClockOutTime = logClockOutTimeLong == -1L ? null : new Date(logClockOutTimeLong);
        int logClockOutStatusInt = in.readInt();
        logClockOutStatus = logClockOutStatusInt == -1 ? null : logClockOutStatusInt;
        int logClockOutLocationIdentifyTypeInt = in.readInt();
        logClockOutLocationIdentifyType = logClockOutLocationIdentifyTypeInt == -1 ? null : logClockOutLocationIdentifyTypeInt;
        long logClockOutLocationIdLong = in.readLong();
        logClockOutLocationId = logClockOutLocationIdLong == -1 ? null : logClockOutLocationIdLong;
        int logClockOutDistanceInt = in.readInt();
        logClockOutDistance = logClockOutDistanceInt == -1 ? null : logClockOutDistanceInt;
        long logClockOutBeaconIdLong = in.readLong();
        logClockOutBeaconId = logClockOutBeaconIdLong == -1 ? null : logClockOutBeaconIdLong;
        // Reads attendanceStatus before submitClockTimeType, matching the reversed order in
        // writeToParcel.
        int attendanceStatusInt = in.readInt();
        attendanceStatus = attendanceStatusInt == -1 ? null : attendanceStatusInt;
        int submitClockTimeTypeInt = in.readInt();
        submitClockTimeType = submitClockTimeTypeInt == -1 ? null : submitClockTimeTypeInt;
        double assignedWorkingHourDbl = in.readDouble();
        // Exact double comparison: only a stored -1.0 becomes null, while a value such as -0.5 is
        // kept.
        assignedWorkingHour = assignedWorkingHourDbl == -1 ? null : assignedWorkingHourDbl;
        double workingHourDb = in.readDouble();
        workingHour = workingHourDb == -1 ? null : workingHourDb;
        // note is read here, between the working hours and dataSourceType, at the same position
        // where it was written.
        note = in.readString();
        int dataSourceTypeInt = in.readInt();
        dataSourceType = dataSourceTypeInt == -1 ? null : dataSourceTypeInt;
        long clockInByLong = in.readLong();
        clockInBy = clockInByLong == -1 ? null : clockInByLong;
        long clockOutByLong = in.readLong();
        clockOutBy = clockOutByLong == -1 ? null : clockOutByLong;
        long requestClockInIDLong = in.readLong();
        requestClockInID = requestClockInIDLong == -1 ? null : requestClockInIDLong;
        long requestClockOutIDLong = in.readLong();
        requestClockOutID = requestClockOutIDLong == -1 ? null : requestClockOutIDLong;
        double totalLeaveHourDbl = in.readDouble();
        totalLeaveHour = totalLeaveHourDbl == -1 ? null : totalLeaveHourDbl;
        // readValue returns whatever boxed type the tag names, and the cast must match the type
        // writeValue saw. A null that was written comes back null, so the cast does not fail.
        diffWorkingHour = (Double) in.readValue(Double.class.getClassLoader());
        double absenseByLateHourDbl = in.readDouble();
        absenseByLateHour = absenseByLateHourDbl == -1 ? null : absenseByLateHourDbl;
        // The two minute differences are read back as Integer or null, in the order they were
        // written.
        diffClockInMin = (Integer) in.readValue(Integer.class.getClassLoader());
        diffClockOutMin = (Integer) in.readValue(Integer.class.getClassLoader());
        
        // The rest codes come between the minute differences and manDayCost, matching the write
        // order.
        startRestTimeCode = in.readString();
        endRestTimeCode = in.readString();
        
        // Same -1.0 sentinel rule as the other nullable Doubles.
        double manDayCostDbl = in.readDouble();
        manDayCost = manDayCostDbl == -1 ? null : manDayCostDbl;
        
        // The four break Dates end the layout. Any new field must be read before or after them at
        // the same position where writeToParcel writes it.
        long validBreakStartLong = in.readLong();
        validBreakStart = validBreakStartLong == -1L ? null : new Date(validBreakStartLong);
        long validBreakEndLong = in.readLong();
        validBreakEnd = validBreakEndLong == -1L ? null : new Date(validBreakEndLong);
        long timeBreakStartLong = in.readLong();
        timeBreakStart = timeBreakStartLong == -1L ? null : new Date(timeBreakStartLong);
        long timeBreakEndLong = in.readLong();
        timeBreakEnd = timeBreakEndLong == -1L ? null : new Date(timeBreakEndLong);
    }

}
