/*
 * Maps TimeAttendance entities to and from the SQLite table TIME_ATTENDANCE on top of greenDAO's
 * AbstractDao base class. Properties fixes each field's ordinal and column name, createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into a prepared
 * statement, readKey and the two readEntity overloads rebuild it from a cursor row, and
 * updateKeyAfterInsert and getKey handle the primary key. Every one of these methods relies on a
 * single column order: Property ordinal n is cursor column offset+n and statement parameter n+1.
 * Adding, removing or reordering a field therefore means changing all of them together. Dates are
 * stored as epoch milliseconds in INTEGER columns, and null fields become SQL NULL except in the
 * four NOT NULL columns.
 */
package com.dalsaren.humanos.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIME_ATTENDANCE".
*/
public class TimeAttendanceDao extends AbstractDao<TimeAttendance,Long> {

    /**
     * The SQL in createTable and dropTable spells the quoted table name out literally instead of
     * using this constant, so a rename has to change this value and both statements together or
     * they will point at different tables.
     */
    public static final String TABLENAME = "TIME_ATTENDANCE";

    /**
     * Properties of entity TimeAttendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, Java type, entity field name, primary-key
         * flag and column name. Only this property passes true for the key flag. The key is
         * declared as primitive long, so it can never be null. That is why getKey never returns
         * null for a real entity and why hasKey is not supported. Its INTEGER PRIMARY KEY column
         * is treated by SQLite as the rowid.
         */
        public final static Property TimeAttendanceId = new Property(0, long.class, "timeAttendanceId", true, "TIME_ATTENDANCE_ID");
        /**
         * Ordinals must run without gaps from 0 and match the column positions in createTable,
         * because reads and binds compute positions from them. For example, USER_ID has ordinal 1,
         * so it is read from cursor column offset+1 and bound as statement parameter 2.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * This Date field is stored in an INTEGER column as the value of Date.getTime(), in
         * milliseconds. onDate is one of the four required fields: its column is NOT NULL and it
         * is read back without a null check.
         */
        public final static Property OnDate = new Property(2, java.util.Date.class, "onDate", false, "ON_DATE");
        /**
         * shiftNo is a primitive int in a NOT NULL column. When bound it widens to long, so a
         * shift number of 2 is written as 2L. It is read back with getInt and no null check.
         */
        public final static Property ShiftNo = new Property(3, int.class, "shiftNo", false, "SHIFT_NO");
        /**
         * From this ordinal onward, every field uses a boxed type (Integer, Long or Double),
         * String or Date. Each of these can be null and maps to a nullable column. On write, a
         * null field is skipped and its parameter stays NULL; on read, a NULL column becomes null.
         */
        public final static Property ClockInTime = new Property(4, java.util.Date.class, "clockInTime", false, "CLOCK_IN_TIME");
        public final static Property ClockInStatus = new Property(5, Integer.class, "clockInStatus", false, "CLOCK_IN_STATUS");
        public final static Property ClockInLocationIdentifyType = new Property(6, Integer.class, "clockInLocationIdentifyType", false, "CLOCK_IN_LOCATION_IDENTIFY_TYPE");
        /**
         * Latitude and longitude are typed String and kept in TEXT columns. They are bound with
         * bindString and read with getString, so the stored text comes back exactly as it was
         * given, with no numeric parsing in this class.
         */
        public final static Property ClockInLatitude = new Property(7, String.class, "clockInLatitude", false, "CLOCK_IN_LATITUDE");
        public final static Property ClockInLongitude = new Property(8, String.class, "clockInLongitude", false, "CLOCK_IN_LONGITUDE");
        public final static Property ClockInLocationId = new Property(9, Long.class, "clockInLocationId", false, "CLOCK_IN_LOCATION_ID");
        public final static Property ClockInDistance = new Property(10, Integer.class, "clockInDistance", false, "CLOCK_IN_DISTANCE");
        public final static Property ClockInBeaconId = new Property(11, Long.class, "clockInBeaconId", false, "CLOCK_IN_BEACON_ID");
        /**
         * Like every nullable Date here, this field is bound as getTime() milliseconds and rebuilt
         * with new Date(long). A stored 1500 therefore reads back as a Date whose getTime() is
         * 1500.
         */
        public final static Property ValidClockInTime = new Property(12, java.util.Date.class, "validClockInTime", false, "VALID_CLOCK_IN_TIME");
        public final static Property ClockOutTime = new Property(13, java.util.Date.class, "clockOutTime", false, "CLOCK_OUT_TIME");
        public final static Property ClockOutStatus = new Property(14, Integer.class, "clockOutStatus", false, "CLOCK_OUT_STATUS");
        public final static Property ClockOutLocationIdentifyType = new Property(15, Integer.class, "clockOutLocationIdentifyType", false, "CLOCK_OUT_LOCATION_IDENTIFY_TYPE");
        public final static Property ClockOutLatitude = new Property(16, String.class, "clockOutLatitude", false, "CLOCK_OUT_LATITUDE");
        public final static Property ClockOutLongitude = new Property(17, String.class, "clockOutLongitude", false, "CLOCK_OUT_LONGITUDE");
        public final static Property ClockOutLocationId = new Property(18, Long.class, "clockOutLocationId", false, "CLOCK_OUT_LOCATION_ID");
        public final static Property ClockOutDistance = new Property(19, Integer.class, "clockOutDistance", false, "CLOCK_OUT_DISTANCE");
        public final static Property ClockOutBeaconId = new Property(20, Long.class, "clockOutBeaconId", false, "CLOCK_OUT_BEACON_ID");
        public final static Property ValidClockOutTime = new Property(21, java.util.Date.class, "validClockOutTime", false, "VALID_CLOCK_OUT_TIME");
        /**
         * Ordinals do not group all clock-in fields before all clock-out fields. This one follows
         * VALID_CLOCK_OUT_TIME at 21, so any code that addresses columns by position must follow
         * this list rather than the field names.
         */
        public final static Property UnusualClockInType = new Property(22, Integer.class, "unusualClockInType", false, "UNUSUAL_CLOCK_IN_TYPE");
        public final static Property UnusualClockInNote = new Property(23, String.class, "unusualClockInNote", false, "UNUSUAL_CLOCK_IN_NOTE");
        public final static Property LogClockInTime = new Property(24, java.util.Date.class, "logClockInTime", false, "LOG_CLOCK_IN_TIME");
        public final static Property LogClockInStatus = new Property(25, Integer.class, "logClockInStatus", false, "LOG_CLOCK_IN_STATUS");
        public final static Property LogClockInLocationIdentifyType = new Property(26, Integer.class, "logClockInLocationIdentifyType", false, "LOG_CLOCK_IN_LOCATION_IDENTIFY_TYPE");
        public final static Property LogClockInLatitude = new Property(27, String.class, "logClockInLatitude", false, "LOG_CLOCK_IN_LATITUDE");
        public final static Property LogClockInLongitude = new Property(28, String.class, "logClockInLongitude", false, "LOG_CLOCK_IN_LONGITUDE");
        public final static Property LogClockInLocationId = new Property(29, Long.class, "logClockInLocationId", false, "LOG_CLOCK_IN_LOCATION_ID");
        public final static Property LogClockInDistance = new Property(30, Integer.class, "logClockInDistance", false, "LOG_CLOCK_IN_DISTANCE");
        public final static Property LogClockInBeaconId = new Property(31, Long.class, "logClockInBeaconId", false, "LOG_CLOCK_IN_BEACON_ID");
        public final static Property UnusualClockOutType = new Property(32, Integer.class, "unusualClockOutType", false, "UNUSUAL_CLOCK_OUT_TYPE");
        public final static Property UnusualClockOutNote = new Property(33, String.class, "unusualClockOutNote", false, "UNUSUAL_CLOCK_OUT_NOTE");
        public final static Property LogClockOutTime = new Property(34, java.util.Date.class, "logClockOutTime", false, "LOG_CLOCK_OUT_TIME");
        public final static Property LogClockOutStatus = new Property(35, Integer.class, "logClockOutStatus", false, "LOG_CLOCK_OUT_STATUS");
        public final static Property LogClockOutLocationIdentifyType = new Property(36, Integer.class, "logClockOutLocationIdentifyType", false, "LOG_CLOCK_OUT_LOCATION_IDENTIFY_TYPE");
        public final static Property LogClockOutLatitude = new Property(37, String.class, "logClockOutLatitude", false, "LOG_CLOCK_OUT_LATITUDE");
        public final static Property LogClockOutLongitude = new Property(38, String.class, "logClockOutLongitude", false, "LOG_CLOCK_OUT_LONGITUDE");
        public final static Property LogClockOutLocationId = new Property(39, Long.class, "logClockOutLocationId", false, "LOG_CLOCK_OUT_LOCATION_ID");
        public final static Property LogClockOutDistance = new Property(40, Integer.class, "logClockOutDistance", false, "LOG_CLOCK_OUT_DISTANCE");
        public final static Property LogClockOutBeaconId = new Property(41, Long.class, "logClockOutBeaconId", false, "LOG_CLOCK_OUT_BEACON_ID");
        public final static Property SubmitClockTimeType = new Property(42, Integer.class, "submitClockTimeType", false, "SUBMIT_CLOCK_TIME_TYPE");
        public final static Property AttendanceStatus = new Property(43, Integer.class, "attendanceStatus", false, "ATTENDANCE_STATUS");
        /**
         * Double fields map to REAL columns and are moved with bindDouble and getDouble. Their
         * nullability is preserved the same way as for Integer and Long.
         */
        public final static Property AssignedWorkingHour = new Property(44, Double.class, "assignedWorkingHour", false, "ASSIGNED_WORKING_HOUR");
        public final static Property WorkingHour = new Property(45, Double.class, "workingHour", false, "WORKING_HOUR");
        public final static Property Note = new Property(46, String.class, "note", false, "NOTE");
        public final static Property DataSourceType = new Property(47, Integer.class, "dataSourceType", false, "DATA_SOURCE_TYPE");
        public final static Property ClockInBy = new Property(48, Long.class, "clockInBy", false, "CLOCK_IN_BY");
        public final static Property ClockOutBy = new Property(49, Long.class, "clockOutBy", false, "CLOCK_OUT_BY");
        /**
         * The name here ends in "ID" rather than "Id". Queries must use the Properties name
         * exactly as written, while the column is REQUEST_CLOCK_IN_ID.
         */
        public final static Property RequestClockInID = new Property(50, Long.class, "requestClockInID", false, "REQUEST_CLOCK_IN_ID");
        public final static Property RequestClockOutID = new Property(51, Long.class, "requestClockOutID", false, "REQUEST_CLOCK_OUT_ID");
        public final static Property TotalLeaveHour = new Property(52, Double.class, "totalLeaveHour", false, "TOTAL_LEAVE_HOUR");
        public final static Property DiffWorkingHour = new Property(53, Double.class, "diffWorkingHour", false, "DIFF_WORKING_HOUR");
        public final static Property AbsenseByLateHour = new Property(54, Double.class, "absenseByLateHour", false, "ABSENSE_BY_LATE_HOUR");
        public final static Property DiffClockInMin = new Property(55, Integer.class, "diffClockInMin", false, "DIFF_CLOCK_IN_MIN");
        public final static Property DiffClockOutMin = new Property(56, Integer.class, "diffClockOutMin", false, "DIFF_CLOCK_OUT_MIN");
        public final static Property StartRestTimeCode = new Property(57, String.class, "startRestTimeCode", false, "START_REST_TIME_CODE");
        public final static Property EndRestTimeCode = new Property(58, String.class, "endRestTimeCode", false, "END_REST_TIME_CODE");
        public final static Property ManDayCost = new Property(59, Double.class, "manDayCost", false, "MAN_DAY_COST");
        public final static Property ValidBreakStart = new Property(60, java.util.Date.class, "validBreakStart", false, "VALID_BREAK_START");
        public final static Property ValidBreakEnd = new Property(61, java.util.Date.class, "validBreakEnd", false, "VALID_BREAK_END");
        public final static Property TimeBreakStart = new Property(62, java.util.Date.class, "timeBreakStart", false, "TIME_BREAK_START");
        /**
         * This is the last ordinal, 63, which gives 64 columns in all. Statement parameters
         * therefore run from 1 to 64 and cursor columns from offset+0 to offset+63.
         */
        public final static Property TimeBreakEnd = new Property(63, java.util.Date.class, "timeBreakEnd", false, "TIME_BREAK_END");
    }


    /**
     * Builds the DAO from its DaoConfig alone, so no DaoSession is passed to the base class.
     */
    public TimeAttendanceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but also hands the owning DaoSession to AbstractDao.
     */
    public TimeAttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the keywords separate from the quoted table
        // name. When ifNotExists is false, running this against an existing table makes execSQL
        // fail instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the ordinals used everywhere else. Only the first four
        // columns are NOT NULL, matching the fields that are bound and read without null checks.
        // INTEGER holds integers, longs and Date milliseconds, TEXT holds strings, and REAL holds
        // doubles.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_ATTENDANCE\" (" + //
                "\"TIME_ATTENDANCE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: timeAttendanceId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ON_DATE\" INTEGER NOT NULL ," + // 2: onDate
                "\"SHIFT_NO\" INTEGER NOT NULL ," + // 3: shiftNo
                "\"CLOCK_IN_TIME\" INTEGER," + // 4: clockInTime
                "\"CLOCK_IN_STATUS\" INTEGER," + // 5: clockInStatus
                "\"CLOCK_IN_LOCATION_IDENTIFY_TYPE\" INTEGER," + // 6: clockInLocationIdentifyType
                "\"CLOCK_IN_LATITUDE\" TEXT," + // 7: clockInLatitude
                "\"CLOCK_IN_LONGITUDE\" TEXT," + // 8: clockInLongitude
                "\"CLOCK_IN_LOCATION_ID\" INTEGER," + // 9: clockInLocationId
                "\"CLOCK_IN_DISTANCE\" INTEGER," + // 10: clockInDistance
                "\"CLOCK_IN_BEACON_ID\" INTEGER," + // 11: clockInBeaconId
                "\"VALID_CLOCK_IN_TIME\" INTEGER," + // 12: validClockInTime
                "\"CLOCK_OUT_TIME\" INTEGER," + // 13: clockOutTime
                "\"CLOCK_OUT_STATUS\" INTEGER," + // 14: clockOutStatus
                "\"CLOCK_OUT_LOCATION_IDENTIFY_TYPE\" INTEGER," + // 15: clockOutLocationIdentifyType
                "\"CLOCK_OUT_LATITUDE\" TEXT," + // 16: clockOutLatitude
                "\"CLOCK_OUT_LONGITUDE\" TEXT," + // 17: clockOutLongitude
                "\"CLOCK_OUT_LOCATION_ID\" INTEGER," + // 18: clockOutLocationId
                "\"CLOCK_OUT_DISTANCE\" INTEGER," + // 19: clockOutDistance
                "\"CLOCK_OUT_BEACON_ID\" INTEGER," + // 20: clockOutBeaconId
                "\"VALID_CLOCK_OUT_TIME\" INTEGER," + // 21: validClockOutTime
                "\"UNUSUAL_CLOCK_IN_TYPE\" INTEGER," + // 22: unusualClockInType
                "\"UNUSUAL_CLOCK_IN_NOTE\" TEXT," + // 23: unusualClockInNote
                "\"LOG_CLOCK_IN_TIME\" INTEGER," + // 24: logClockInTime
                "\"LOG_CLOCK_IN_STATUS\" INTEGER," + // 25: logClockInStatus
                "\"LOG_CLOCK_IN_LOCATION_IDENTIFY_TYPE\" INTEGER," + // 26: logClockInLocationIdentifyType
                "\"LOG_CLOCK_IN_LATITUDE\" TEXT," + // 27: logClockInLatitude
                "\"LOG_CLOCK_IN_LONGITUDE\" TEXT," + // 28: logClockInLongitude
                "\"LOG_CLOCK_IN_LOCATION_ID\" INTEGER," + // 29: logClockInLocationId
                "\"LOG_CLOCK_IN_DISTANCE\" INTEGER," + // 30: logClockInDistance
                "\"LOG_CLOCK_IN_BEACON_ID\" INTEGER," + // 31: logClockInBeaconId
                "\"UNUSUAL_CLOCK_OUT_TYPE\" INTEGER," + // 32: unusualClockOutType
                "\"UNUSUAL_CLOCK_OUT_NOTE\" TEXT," + // 33: unusualClockOutNote
                "\"LOG_CLOCK_OUT_TIME\" INTEGER," + // 34: logClockOutTime
                "\"LOG_CLOCK_OUT_STATUS\" INTEGER," + // 35: logClockOutStatus
                "\"LOG_CLOCK_OUT_LOCATION_IDENTIFY_TYPE\" INTEGER," + // 36: logClockOutLocationIdentifyType
                "\"LOG_CLOCK_OUT_LATITUDE\" TEXT," + // 37: logClockOutLatitude
                "\"LOG_CLOCK_OUT_LONGITUDE\" TEXT," + // 38: logClockOutLongitude
                "\"LOG_CLOCK_OUT_LOCATION_ID\" INTEGER," + // 39: logClockOutLocationId
                "\"LOG_CLOCK_OUT_DISTANCE\" INTEGER," + // 40: logClockOutDistance
                "\"LOG_CLOCK_OUT_BEACON_ID\" INTEGER," + // 41: logClockOutBeaconId
                "\"SUBMIT_CLOCK_TIME_TYPE\" INTEGER," + // 42: submitClockTimeType
                "\"ATTENDANCE_STATUS\" INTEGER," + // 43: attendanceStatus
                "\"ASSIGNED_WORKING_HOUR\" REAL," + // 44: assignedWorkingHour
                "\"WORKING_HOUR\" REAL," + // 45: workingHour
                "\"NOTE\" TEXT," + // 46: note
                "\"DATA_SOURCE_TYPE\" INTEGER," + // 47: dataSourceType
                "\"CLOCK_IN_BY\" INTEGER," + // 48: clockInBy
                "\"CLOCK_OUT_BY\" INTEGER," + // 49: clockOutBy
                "\"REQUEST_CLOCK_IN_ID\" INTEGER," + // 50: requestClockInID
                "\"REQUEST_CLOCK_OUT_ID\" INTEGER," + // 51: requestClockOutID
                "\"TOTAL_LEAVE_HOUR\" REAL," + // 52: totalLeaveHour
                "\"DIFF_WORKING_HOUR\" REAL," + // 53: diffWorkingHour
                "\"ABSENSE_BY_LATE_HOUR\" REAL," + // 54: absenseByLateHour
                "\"DIFF_CLOCK_IN_MIN\" INTEGER," + // 55: diffClockInMin
                "\"DIFF_CLOCK_OUT_MIN\" INTEGER," + // 56: diffClockOutMin
                "\"START_REST_TIME_CODE\" TEXT," + // 57: startRestTimeCode
                "\"END_REST_TIME_CODE\" TEXT," + // 58: endRestTimeCode
                "\"MAN_DAY_COST\" REAL," + // 59: manDayCost
                "\"VALID_BREAK_START\" INTEGER," + // 60: validBreakStart
                "\"VALID_BREAK_END\" INTEGER," + // 61: validBreakEnd
                "\"TIME_BREAK_START\" INTEGER," + // 62: timeBreakStart
                "\"TIME_BREAK_END\" INTEGER);"); // 63: timeBreakEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. With true,
        // "IF EXISTS " turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_ATTENDANCE\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of the entity into a greenDAO DatabaseStatement, using parameter index
     * ordinal+1. The SQLiteStatement overload below must bind the same indexes in the same way.
     * Any change to one overload must also be made in the other, in both readEntity methods and in
     * createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeAttendance entity) {
        // Nullable fields are skipped rather than bound when null. Clearing first sets every
        // parameter to NULL, so a value bound earlier on this statement cannot stay in place for a
        // field that is now null.
        stmt.clearBindings();
 
        // The key is bound unconditionally at parameter 1 as a primitive long. The statement
        // therefore always carries an explicit id value.
        stmt.bindLong(1, entity.getTimeAttendanceId());
        stmt.bindLong(2, entity.getUserId());
        // getTime() is called on onDate with no null check, so an entity whose onDate is null
        // throws NullPointerException here and the statement is left only partly bound.
        stmt.bindLong(3, entity.getOnDate().getTime());
        // The int shiftNo widens to long for bindLong; for example, shift 3 becomes 3L at
        // parameter 4.
        stmt.bindLong(4, entity.getShiftNo());
 
        // This is the first nullable field. From here on, each value is bound only when it is
        // non-null, and the cleared NULL stands in for a null value.
        java.util.Date clockInTime = entity.getClockInTime();
        if (clockInTime != null) {
            // Stores the instant as milliseconds. A Date whose getTime() is 1000 is bound as 1000
            // at parameter 5, which readEntity reads back from offset+4.
            stmt.bindLong(5, clockInTime.getTime());
        }
 
        Integer clockInStatus = entity.getClockInStatus();
        if (clockInStatus != null) {
            // The Integer is unboxed and widened to long, so a status of 1 is bound as 1L at
            // parameter 6.
            stmt.bindLong(6, clockInStatus);
        }
 
        Integer clockInLocationIdentifyType = entity.getClockInLocationIdentifyType();
        if (clockInLocationIdentifyType != null) {
            stmt.bindLong(7, clockInLocationIdentifyType);
        }
 
        String clockInLatitude = entity.getClockInLatitude();
        if (clockInLatitude != null) {
            // Strings are bound as text with no conversion. An empty string is still non-null, so
            // it is stored as empty text rather than NULL.
            stmt.bindString(8, clockInLatitude);
        }
 
        String clockInLongitude = entity.getClockInLongitude();
        if (clockInLongitude != null) {
            stmt.bindString(9, clockInLongitude);
        }
 
        Long clockInLocationId = entity.getClockInLocationId();
        if (clockInLocationId != null) {
            // Long fields are unboxed and bound directly. An id of 7 goes to parameter 10,
            // matching ordinal 9.
            stmt.bindLong(10, clockInLocationId);
        }
 
        Integer clockInDistance = entity.getClockInDistance();
        if (clockInDistance != null) {
            stmt.bindLong(11, clockInDistance);
        }
 
        Long clockInBeaconId = entity.getClockInBeaconId();
        if (clockInBeaconId != null) {
            stmt.bindLong(12, clockInBeaconId);
        }
 
        java.util.Date validClockInTime = entity.getValidClockInTime();
        if (validClockInTime != null) {
            stmt.bindLong(13, validClockInTime.getTime());
        }
 
        java.util.Date clockOutTime = entity.getClockOutTime();
        if (clockOutTime != null) {
            stmt.bindLong(14, clockOutTime.getTime());
        }
 
        Integer clockOutStatus = entity.getClockOutStatus();
        if (clockOutStatus != null) {
            stmt.bindLong(15, clockOutStatus);
        }
 
        Integer clockOutLocationIdentifyType = entity.getClockOutLocationIdentifyType();
        if (clockOutLocationIdentifyType != null) {
            stmt.bindLong(16, clockOutLocationIdentifyType);
        }
 
        String clockOutLatitude = entity.getClockOutLatitude();
        if (clockOutLatitude != null) {
            stmt.bindString(17, clockOutLatitude);
        }
 
        String clockOutLongitude = entity.getClockOutLongitude();
        if (clockOutLongitude != null) {
            stmt.bindString(18, clockOutLongitude);
        }
 
        Long clockOutLocationId = entity.getClockOutLocationId();
        if (clockOutLocationId != null) {
            stmt.bindLong(19, clockOutLocationId);
        }
 
        Integer clockOutDistance = entity.getClockOutDistance();
        if (clockOutDistance != null) {
            stmt.bindLong(20, clockOutDistance);
        }
 
        Long clockOutBeaconId = entity.getClockOutBeaconId();
        if (clockOutBeaconId != null) {
            stmt.bindLong(21, clockOutBeaconId);
        }
 
        java.util.Date validClockOutTime = entity.getValidClockOutTime();
        if (validClockOutTime != null) {
            stmt.bindLong(22, validClockOutTime.getTime());
        }
 
        Integer unusualClockInType = entity.getUnusualClockInType();
        if (unusualClockInType != null) {
            stmt.bindLong(23, unusualClockInType);
        }
 
        String unusualClockInNote = entity.getUnusualClockInNote();
        if (unusualClockInNote != null) {
            stmt.bindString(24, unusualClockInNote);
        }
 
        java.util.Date logClockInTime = entity.getLogClockInTime();
        if (logClockInTime != null) {
            stmt.bindLong(25, logClockInTime.getTime());
        }
 
        Integer logClockInStatus = entity.getLogClockInStatus();
        if (logClockInStatus != null) {
            stmt.bindLong(26, logClockInStatus);
        }
 
        Integer logClockInLocationIdentifyType = entity.getLogClockInLocationIdentifyType();
        if (logClockInLocationIdentifyType != null) {
            stmt.bindLong(27, logClockInLocationIdentifyType);
        }
 
        String logClockInLatitude = entity.getLogClockInLatitude();
        if (logClockInLatitude != null) {
            stmt.bindString(28, logClockInLatitude);
        }
 
        String logClockInLongitude = entity.getLogClockInLongitude();
        if (logClockInLongitude != null) {
            stmt.bindString(29, logClockInLongitude);
        }
 
        Long logClockInLocationId = entity.getLogClockInLocationId();
        if (logClockInLocationId != null) {
            stmt.bindLong(30, logClockInLocationId);
        }
 
        Integer logClockInDistance = entity.getLogClockInDistance();
        if (logClockInDistance != null) {
            stmt.bindLong(31, logClockInDistance);
        }
 
        Long logClockInBeaconId = entity.getLogClockInBeaconId();
        if (logClockInBeaconId != null) {
            stmt.bindLong(32, logClockInBeaconId);
        }
 
        Integer unusualClockOutType = entity.getUnusualClockOutType();
        if (unusualClockOutType != null) {
            stmt.bindLong(33, unusualClockOutType);
        }
 
        String unusualClockOutNote = entity.getUnusualClockOutNote();
        if (unusualClockOutNote != null) {
            stmt.bindString(34, unusualClockOutNote);
        }
 
        java.util.Date logClockOutTime = entity.getLogClockOutTime();
        if (logClockOutTime != null) {
            stmt.bindLong(35, logClockOutTime.getTime());
        }
 
        Integer logClockOutStatus = entity.getLogClockOutStatus();
        if (logClockOutStatus != null) {
            stmt.bindLong(36, logClockOutStatus);
        }
 
        Integer logClockOutLocationIdentifyType = entity.getLogClockOutLocationIdentifyType();
        if (logClockOutLocationIdentifyType != null) {
            stmt.bindLong(37, logClockOutLocationIdentifyType);
        }
 
        String logClockOutLatitude = entity.getLogClockOutLatitude();
        if (logClockOutLatitude != null) {
            stmt.bindString(38, logClockOutLatitude);
        }
 
        String logClockOutLongitude = entity.getLogClockOutLongitude();
        if (logClockOutLongitude != null) {
            stmt.bindString(39, logClockOutLongitude);
        }
 
        Long logClockOutLocationId = entity.getLogClockOutLocationId();
        if (logClockOutLocationId != null) {
            stmt.bindLong(40, logClockOutLocationId);
        }
 
        Integer logClockOutDistance = entity.getLogClockOutDistance();
        if (logClockOutDistance != null) {
            stmt.bindLong(41, logClockOutDistance);
        }
 
        Long logClockOutBeaconId = entity.getLogClockOutBeaconId();
        if (logClockOutBeaconId != null) {
            stmt.bindLong(42, logClockOutBeaconId);
        }
 
        Integer submitClockTimeType = entity.getSubmitClockTimeType();
        if (submitClockTimeType != null) {
            stmt.bindLong(43, submitClockTimeType);
        }
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            stmt.bindLong(44, attendanceStatus);
        }
 
        Double assignedWorkingHour = entity.getAssignedWorkingHour();
        if (assignedWorkingHour != null) {
            // Doubles use bindDouble so they stay REAL. For example, 7.5 is bound at parameter 45,
            // one above its ordinal 44.
            stmt.bindDouble(45, assignedWorkingHour);
        }
 
        Double workingHour = entity.getWorkingHour();
        if (workingHour != null) {
            stmt.bindDouble(46, workingHour);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(47, note);
        }
 
        Integer dataSourceType = entity.getDataSourceType();
        if (dataSourceType != null) {
            // Integer type codes are stored as plain numbers. This class never checks their range
            // or meaning.
            stmt.bindLong(48, dataSourceType);
        }
 
        Long clockInBy = entity.getClockInBy();
        if (clockInBy != null) {
            stmt.bindLong(49, clockInBy);
        }
 
        Long clockOutBy = entity.getClockOutBy();
        if (clockOutBy != null) {
            stmt.bindLong(50, clockOutBy);
        }
 
        Long requestClockInID = entity.getRequestClockInID();
        if (requestClockInID != null) {
            stmt.bindLong(51, requestClockInID);
        }
 
        Long requestClockOutID = entity.getRequestClockOutID();
        if (requestClockOutID != null) {
            stmt.bindLong(52, requestClockOutID);
        }
 
        Double totalLeaveHour = entity.getTotalLeaveHour();
        if (totalLeaveHour != null) {
            stmt.bindDouble(53, totalLeaveHour);
        }
 
        Double diffWorkingHour = entity.getDiffWorkingHour();
        if (diffWorkingHour != null) {
            stmt.bindDouble(54, diffWorkingHour);
        }
 
        Double absenseByLateHour = entity.getAbsenseByLateHour();
        if (absenseByLateHour != null) {
            stmt.bindDouble(55, absenseByLateHour);
        }
 
        Integer diffClockInMin = entity.getDiffClockInMin();
        if (diffClockInMin != null) {
            stmt.bindLong(56, diffClockInMin);
        }
 
        Integer diffClockOutMin = entity.getDiffClockOutMin();
        if (diffClockOutMin != null) {
            stmt.bindLong(57, diffClockOutMin);
        }
 
        String startRestTimeCode = entity.getStartRestTimeCode();
        if (startRestTimeCode != null) {
            stmt.bindString(58, startRestTimeCode);
        }
 
        String endRestTimeCode = entity.getEndRestTimeCode();
        if (endRestTimeCode != null) {
            stmt.bindString(59, endRestTimeCode);
        }
 
        Double manDayCost = entity.getManDayCost();
        if (manDayCost != null) {
            // manDayCost is bound as a REAL at parameter 60, ordinal 59, and is skipped when null
            // like the other Double fields.
            stmt.bindDouble(60, manDayCost);
        }
 
        java.util.Date validBreakStart = entity.getValidBreakStart();
        if (validBreakStart != null) {
            // The break times follow the same Date-to-milliseconds rule as the clock times, at
            // parameters 61 to 64.
            stmt.bindLong(61, validBreakStart.getTime());
        }
 
        java.util.Date validBreakEnd = entity.getValidBreakEnd();
        if (validBreakEnd != null) {
            stmt.bindLong(62, validBreakEnd.getTime());
        }
 
        java.util.Date timeBreakStart = entity.getTimeBreakStart();
        if (timeBreakStart != null) {
            stmt.bindLong(63, timeBreakStart.getTime());
        }
 
        java.util.Date timeBreakEnd = entity.getTimeBreakEnd();
        if (timeBreakEnd != null) {
            // Parameter 64 is the highest index. A statement prepared with fewer placeholders
            // would fail on this bind.
            stmt.bindLong(64, timeBreakEnd.getTime());
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Parameter indexes and null handling must stay identical between the two, or the same entity
     * would be stored differently depending on which overload runs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeAttendance entity) {
        // Resets all 64 parameters to NULL before binding, so fields skipped below as null are
        // written as NULL instead of any value left from a previous bind.
        stmt.clearBindings();
 
        // The key is bound from the primitive field, exactly as in the other overload.
        stmt.bindLong(1, entity.getTimeAttendanceId());
        stmt.bindLong(2, entity.getUserId());
        // This overload also dereferences onDate directly, so a null onDate throws
        // NullPointerException here too.
        stmt.bindLong(3, entity.getOnDate().getTime());
        stmt.bindLong(4, entity.getShiftNo());
 
        java.util.Date clockInTime = entity.getClockInTime();
        if (clockInTime != null) {
            // Stores milliseconds from getTime(), the same as the other overload, so both write
            // paths produce the same stored values.
            stmt.bindLong(5, clockInTime.getTime());
        }
 
        Integer clockInStatus = entity.getClockInStatus();
        if (clockInStatus != null) {
            stmt.bindLong(6, clockInStatus);
        }
 
        Integer clockInLocationIdentifyType = entity.getClockInLocationIdentifyType();
        if (clockInLocationIdentifyType != null) {
            stmt.bindLong(7, clockInLocationIdentifyType);
        }
 
        String clockInLatitude = entity.getClockInLatitude();
        if (clockInLatitude != null) {
            stmt.bindString(8, clockInLatitude);
        }
 
        String clockInLongitude = entity.getClockInLongitude();
        if (clockInLongitude != null) {
            stmt.bindString(9, clockInLongitude);
        }
 
        Long clockInLocationId = entity.getClockInLocationId();
        if (clockInLocationId != null) {
            stmt.bindLong(10, clockInLocationId);
        }
 
        Integer clockInDistance = entity.getClockInDistance();
        if (clockInDistance != null) {
            stmt.bindLong(11, clockInDistance);
        }
 
        Long clockInBeaconId = entity.getClockInBeaconId();
        if (clockInBeaconId != null) {
            stmt.bindLong(12, clockInBeaconId);
        }
 
        java.util.Date validClockInTime = entity.getValidClockInTime();
        if (validClockInTime != null) {
            stmt.bindLong(13, validClockInTime.getTime());
        }
 
        java.util.Date clockOutTime = entity.getClockOutTime();
        if (clockOutTime != null) {
            stmt.bindLong(14, clockOutTime.getTime());
        }
 
        Integer clockOutStatus = entity.getClockOutStatus();
        if (clockOutStatus != null) {
            stmt.bindLong(15, clockOutStatus);
        }
 
        Integer clockOutLocationIdentifyType = entity.getClockOutLocationIdentifyType();
        if (clockOutLocationIdentifyType != null) {
            stmt.bindLong(16, clockOutLocationIdentifyType);
        }
 
        String clockOutLatitude = entity.getClockOutLatitude();
        if (clockOutLatitude != null) {
            stmt.bindString(17, clockOutLatitude);
        }
 
        String clockOutLongitude = entity.getClockOutLongitude();
        if (clockOutLongitude != null) {
            stmt.bindString(18, clockOutLongitude);
        }
 
        Long clockOutLocationId = entity.getClockOutLocationId();
        if (clockOutLocationId != null) {
            stmt.bindLong(19, clockOutLocationId);
        }
 
        Integer clockOutDistance = entity.getClockOutDistance();
        if (clockOutDistance != null) {
            stmt.bindLong(20, clockOutDistance);
        }
 
        Long clockOutBeaconId = entity.getClockOutBeaconId();
        if (clockOutBeaconId != null) {
            stmt.bindLong(21, clockOutBeaconId);
        }
 
        java.util.Date validClockOutTime = entity.getValidClockOutTime();
        if (validClockOutTime != null) {
            stmt.bindLong(22, validClockOutTime.getTime());
        }
 
        Integer unusualClockInType = entity.getUnusualClockInType();
        if (unusualClockInType != null) {
            stmt.bindLong(23, unusualClockInType);
        }
 
        String unusualClockInNote = entity.getUnusualClockInNote();
        if (unusualClockInNote != null) {
            stmt.bindString(24, unusualClockInNote);
        }
 
        java.util.Date logClockInTime = entity.getLogClockInTime();
        if (logClockInTime != null) {
            stmt.bindLong(25, logClockInTime.getTime());
        }
 
        Integer logClockInStatus = entity.getLogClockInStatus();
        if (logClockInStatus != null) {
            // Unboxes the Integer into a long parameter. Null values are skipped so the column
            // keeps NULL rather than 0.
            stmt.bindLong(26, logClockInStatus);
        }
 
        Integer logClockInLocationIdentifyType = entity.getLogClockInLocationIdentifyType();
        if (logClockInLocationIdentifyType != null) {
            stmt.bindLong(27, logClockInLocationIdentifyType);
        }
 
        String logClockInLatitude = entity.getLogClockInLatitude();
        if (logClockInLatitude != null) {
            stmt.bindString(28, logClockInLatitude);
        }
 
        String logClockInLongitude = entity.getLogClockInLongitude();
        if (logClockInLongitude != null) {
            stmt.bindString(29, logClockInLongitude);
        }
 
        Long logClockInLocationId = entity.getLogClockInLocationId();
        if (logClockInLocationId != null) {
            stmt.bindLong(30, logClockInLocationId);
        }
 
        Integer logClockInDistance = entity.getLogClockInDistance();
        if (logClockInDistance != null) {
            stmt.bindLong(31, logClockInDistance);
        }
 
        Long logClockInBeaconId = entity.getLogClockInBeaconId();
        if (logClockInBeaconId != null) {
            stmt.bindLong(32, logClockInBeaconId);
        }
 
        Integer unusualClockOutType = entity.getUnusualClockOutType();
        if (unusualClockOutType != null) {
            stmt.bindLong(33, unusualClockOutType);
        }
 
        String unusualClockOutNote = entity.getUnusualClockOutNote();
        if (unusualClockOutNote != null) {
            stmt.bindString(34, unusualClockOutNote);
        }
 
        java.util.Date logClockOutTime = entity.getLogClockOutTime();
        if (logClockOutTime != null) {
            stmt.bindLong(35, logClockOutTime.getTime());
        }
 
        Integer logClockOutStatus = entity.getLogClockOutStatus();
        if (logClockOutStatus != null) {
            stmt.bindLong(36, logClockOutStatus);
        }
 
        Integer logClockOutLocationIdentifyType = entity.getLogClockOutLocationIdentifyType();
        if (logClockOutLocationIdentifyType != null) {
            stmt.bindLong(37, logClockOutLocationIdentifyType);
        }
 
        String logClockOutLatitude = entity.getLogClockOutLatitude();
        if (logClockOutLatitude != null) {
            stmt.bindString(38, logClockOutLatitude);
        }
 
        String logClockOutLongitude = entity.getLogClockOutLongitude();
        if (logClockOutLongitude != null) {
            stmt.bindString(39, logClockOutLongitude);
        }
 
        Long logClockOutLocationId = entity.getLogClockOutLocationId();
        if (logClockOutLocationId != null) {
            stmt.bindLong(40, logClockOutLocationId);
        }
 
        Integer logClockOutDistance = entity.getLogClockOutDistance();
        if (logClockOutDistance != null) {
            stmt.bindLong(41, logClockOutDistance);
        }
 
        Long logClockOutBeaconId = entity.getLogClockOutBeaconId();
        if (logClockOutBeaconId != null) {
            stmt.bindLong(42, logClockOutBeaconId);
        }
 
        Integer submitClockTimeType = entity.getSubmitClockTimeType();
        if (submitClockTimeType != null) {
            stmt.bindLong(43, submitClockTimeType);
        }
 
        Integer attendanceStatus = entity.getAttendanceStatus();
        if (attendanceStatus != null) {
            stmt.bindLong(44, attendanceStatus);
        }
 
        Double assignedWorkingHour = entity.getAssignedWorkingHour();
        if (assignedWorkingHour != null) {
            stmt.bindDouble(45, assignedWorkingHour);
        }
 
        Double workingHour = entity.getWorkingHour();
        if (workingHour != null) {
            // workingHour is bound as a REAL at parameter 46 when present, matching cursor column
            // offset+45 on read.
            stmt.bindDouble(46, workingHour);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(47, note);
        }
 
        Integer dataSourceType = entity.getDataSourceType();
        if (dataSourceType != null) {
            stmt.bindLong(48, dataSourceType);
        }
 
        Long clockInBy = entity.getClockInBy();
        if (clockInBy != null) {
            stmt.bindLong(49, clockInBy);
        }
 
        Long clockOutBy = entity.getClockOutBy();
        if (clockOutBy != null) {
            stmt.bindLong(50, clockOutBy);
        }
 
        Long requestClockInID = entity.getRequestClockInID();
        if (requestClockInID != null) {
            stmt.bindLong(51, requestClockInID);
        }
 
        Long requestClockOutID = entity.getRequestClockOutID();
        if (requestClockOutID != null) {
            stmt.bindLong(52, requestClockOutID);
        }
 
        Double totalLeaveHour = entity.getTotalLeaveHour();
        if (totalLeaveHour != null) {
            stmt.bindDouble(53, totalLeaveHour);
        }
 
        Double diffWorkingHour = entity.getDiffWorkingHour();
        if (diffWorkingHour != null) {
            stmt.bindDouble(54, diffWorkingHour);
        }
 
        Double absenseByLateHour = entity.getAbsenseByLateHour();
        if (absenseByLateHour != null) {
            stmt.bindDouble(55, absenseByLateHour);
        }
 
        Integer diffClockInMin = entity.getDiffClockInMin();
        if (diffClockInMin != null) {
            stmt.bindLong(56, diffClockInMin);
        }
 
        Integer diffClockOutMin = entity.getDiffClockOutMin();
        if (diffClockOutMin != null) {
            stmt.bindLong(57, diffClockOutMin);
        }
 
        String startRestTimeCode = entity.getStartRestTimeCode();
        if (startRestTimeCode != null) {
            stmt.bindString(58, startRestTimeCode);
        }
 
        String endRestTimeCode = entity.getEndRestTimeCode();
        if (endRestTimeCode != null) {
            stmt.bindString(59, endRestTimeCode);
        }
 
        Double manDayCost = entity.getManDayCost();
        if (manDayCost != null) {
            stmt.bindDouble(60, manDayCost);
        }
 
        java.util.Date validBreakStart = entity.getValidBreakStart();
        if (validBreakStart != null) {
            stmt.bindLong(61, validBreakStart.getTime());
        }
 
        java.util.Date validBreakEnd = entity.getValidBreakEnd();
        if (validBreakEnd != null) {
            stmt.bindLong(62, validBreakEnd.getTime());
        }
 
        java.util.Date timeBreakStart = entity.getTimeBreakStart();
        if (timeBreakStart != null) {
            stmt.bindLong(63, timeBreakStart.getTime());
        }
 
        java.util.Date timeBreakEnd = entity.getTimeBreakEnd();
        if (timeBreakEnd != null) {
            // This is the last bind, at index 64. It must match the column count created by
            // createTable.
            stmt.bindLong(64, timeBreakEnd.getTime());
        }
    }

    /**
     * Returns the key of the row at the cursor's current position. It assumes this entity's
     * columns start at offset, with the key first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong is used without an isNull check. This relies on the key column being declared
        // NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row, with this entity's columns starting at offset. For
     * example, with offset 0, USER_ID is column 1; with offset 10, it is column 11. The arguments
     * are passed in ordinal order, which must match the entity constructor's parameter order.
     */
    @Override
    public TimeAttendance readEntity(Cursor cursor, int offset) {
        // The first four values are read without null checks because their columns are NOT NULL.
        // Each later value checks isNull first, because getInt, getLong and getDouble do not
        // return null for a NULL column. This check is what keeps null apart from 0 or 0.0. Date
        // columns are rebuilt with new Date(millis).
        TimeAttendance entity = new TimeAttendance( //
            cursor.getLong(offset + 0), // timeAttendanceId
            cursor.getLong(offset + 1), // userId
            new java.util.Date(cursor.getLong(offset + 2)), // onDate
            cursor.getInt(offset + 3), // shiftNo
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // clockInTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // clockInStatus
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // clockInLocationIdentifyType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clockInLatitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clockInLongitude
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // clockInLocationId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // clockInDistance
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // clockInBeaconId
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // validClockInTime
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // clockOutTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // clockOutStatus
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // clockOutLocationIdentifyType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // clockOutLatitude
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // clockOutLongitude
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // clockOutLocationId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // clockOutDistance
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // clockOutBeaconId
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // validClockOutTime
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // unusualClockInType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // unusualClockInNote
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // logClockInTime
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // logClockInStatus
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // logClockInLocationIdentifyType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // logClockInLatitude
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // logClockInLongitude
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // logClockInLocationId
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // logClockInDistance
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // logClockInBeaconId
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // unusualClockOutType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // unusualClockOutNote
            cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)), // logClockOutTime
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // logClockOutStatus
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // logClockOutLocationIdentifyType
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // logClockOutLatitude
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // logClockOutLongitude
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // logClockOutLocationId
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // logClockOutDistance
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // logClockOutBeaconId
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // submitClockTimeType
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // attendanceStatus
            cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44), // assignedWorkingHour
            cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45), // workingHour
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // note
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // dataSourceType
            cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48), // clockInBy
            cursor.isNull(offset + 49) ? null : cursor.getLong(offset + 49), // clockOutBy
            cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50), // requestClockInID
            cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51), // requestClockOutID
            cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52), // totalLeaveHour
            cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53), // diffWorkingHour
            cursor.isNull(offset + 54) ? null : cursor.getDouble(offset + 54), // absenseByLateHour
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // diffClockInMin
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // diffClockOutMin
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // startRestTimeCode
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // endRestTimeCode
            cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59), // manDayCost
            cursor.isNull(offset + 60) ? null : new java.util.Date(cursor.getLong(offset + 60)), // validBreakStart
            cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)), // validBreakEnd
            cursor.isNull(offset + 62) ? null : new java.util.Date(cursor.getLong(offset + 62)), // timeBreakStart
            cursor.isNull(offset + 63) ? null : new java.util.Date(cursor.getLong(offset + 63)) // timeBreakEnd
        );
        // Returns a new instance for every call; this method does no caching itself.
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor row instead of creating a new one. Every setter
     * is called, so every field is overwritten, and nullable fields that are NULL in the row are
     * set to null rather than left at their old values.
     */
    @Override
    public void readEntity(Cursor cursor, TimeAttendance entity, int offset) {
        // The key is overwritten first from offset+0, so the instance takes on the row's id even
        // if it held a different one before.
        entity.setTimeAttendanceId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        // The required onDate is rebuilt from milliseconds without a null check, like the other
        // NOT NULL columns.
        entity.setOnDate(new java.util.Date(cursor.getLong(offset + 2)));
        entity.setShiftNo(cursor.getInt(offset + 3));
        // A NULL column sets the field to null, which clears any clock-in time the entity held
        // before this call.
        entity.setClockInTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setClockInStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setClockInLocationIdentifyType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setClockInLatitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClockInLongitude(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClockInLocationId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setClockInDistance(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setClockInBeaconId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setValidClockInTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setClockOutTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setClockOutStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setClockOutLocationIdentifyType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setClockOutLatitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setClockOutLongitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setClockOutLocationId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setClockOutDistance(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setClockOutBeaconId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setValidClockOutTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setUnusualClockInType(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setUnusualClockInNote(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLogClockInTime(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setLogClockInStatus(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setLogClockInLocationIdentifyType(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setLogClockInLatitude(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLogClockInLongitude(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLogClockInLocationId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setLogClockInDistance(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setLogClockInBeaconId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setUnusualClockOutType(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setUnusualClockOutNote(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLogClockOutTime(cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)));
        entity.setLogClockOutStatus(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setLogClockOutLocationIdentifyType(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setLogClockOutLatitude(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLogClockOutLongitude(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setLogClockOutLocationId(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setLogClockOutDistance(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setLogClockOutBeaconId(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setSubmitClockTimeType(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setAttendanceStatus(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        // Doubles go through the same isNull check, so a NULL REAL column becomes null instead of
        // 0.0.
        entity.setAssignedWorkingHour(cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44));
        entity.setWorkingHour(cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45));
        entity.setNote(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setDataSourceType(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setClockInBy(cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48));
        entity.setClockOutBy(cursor.isNull(offset + 49) ? null : cursor.getLong(offset + 49));
        entity.setRequestClockInID(cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50));
        entity.setRequestClockOutID(cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51));
        entity.setTotalLeaveHour(cursor.isNull(offset + 52) ? null : cursor.getDouble(offset + 52));
        entity.setDiffWorkingHour(cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53));
        entity.setAbsenseByLateHour(cursor.isNull(offset + 54) ? null : cursor.getDouble(offset + 54));
        entity.setDiffClockInMin(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setDiffClockOutMin(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setStartRestTimeCode(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setEndRestTimeCode(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setManDayCost(cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59));
        entity.setValidBreakStart(cursor.isNull(offset + 60) ? null : new java.util.Date(cursor.getLong(offset + 60)));
        entity.setValidBreakEnd(cursor.isNull(offset + 61) ? null : new java.util.Date(cursor.getLong(offset + 61)));
        entity.setTimeBreakStart(cursor.isNull(offset + 62) ? null : new java.util.Date(cursor.getLong(offset + 62)));
        // This is the last column, offset+63. The order of these setters does not matter, but each
        // offset must match its ordinal.
        entity.setTimeBreakEnd(cursor.isNull(offset + 63) ? null : new java.util.Date(cursor.getLong(offset + 63)));
     }
    
    /**
     * After an insert, copies the new row id into the entity and returns it. Because the key
     * column is INTEGER PRIMARY KEY, the rowid and the key are the same value; for example, rowId
     * 42 makes getTimeAttendanceId() return 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimeAttendance entity, long rowId) {
        entity.setTimeAttendanceId(rowId);
        // The primitive rowId is boxed to Long for the return value.
        return rowId;
    }
    
    /**
     * Returns the entity's primary key boxed as Long, or null only when the entity itself is null.
     */
    @Override
    public Long getKey(TimeAttendance entity) {
        // Because the id is a primitive long, a non-null entity always yields a non-null key,
        // including 0.
        if(entity != null) {
            return entity.getTimeAttendanceId();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException, for every entity, null or not. Since the key is
     * a primitive long, there is no null value to test for.
     */
    @Override
    public boolean hasKey(TimeAttendance entity) {
        // The exception is thrown before the entity is looked at, so no field is read here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the AbstractDao base class that entities of this type can have their fields set in
     * place. The setter-based readEntity overload depends on this.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true. This does not depend on the entity or on any state in this DAO.
        return true;
    }
    
}
