/*
 * Maps Job objects to rows of the JOB table in SQLite through greenDAO's AbstractDao, with the
 * string jobGuid as the primary key. createTable and dropTable issue the DDL, the two bindValues
 * overloads copy an entity's fields into statement parameters 1 to 32, and the readEntity methods
 * rebuild or refill a Job from cursor columns offset+0 to offset+31. All of these depend on one
 * shared column order: a Properties ordinal, the column's position in CREATE TABLE, its cursor
 * offset, and its bind index minus one all point to the same column. Reordering or inserting a
 * column means changing every one of these places together.
 */
package com.dalsaren.humanos.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOB".
 */
public class JobDao extends AbstractDao<Job, String> {

    /**
     * Table name that greenDAO uses to build its queries. It has to match the quoted "JOB" literal
     * written directly into createTable and dropTable.
     */
    public static final String TABLENAME = "JOB";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the cursor offset used by readEntity and is one less
         * than the bind index used by bindValues. JobGuid is the only property whose primary-key
         * flag is true.
         */
        public final static Property JobGuid = new Property(0, String.class, "jobGuid", true, "JOB_GUID");
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property JobDetail = new Property(2, String.class, "jobDetail", false, "JOB_DETAIL");
        /**
         * Uses primitive long instead of Long. That matches the NOT NULL USER_ID column and the
         * unconditional bindLong in bindValues.
         */
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        /**
         * Stored in an INTEGER NOT NULL column as epoch milliseconds. Unlike the other Date
         * properties, it is bound and read without a null check.
         */
        public final static Property OnDate = new Property(4, java.util.Date.class, "onDate", false, "ON_DATE");
        public final static Property JobCode = new Property(5, String.class, "jobCode", false, "JOB_CODE");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
        public final static Property LocationId = new Property(8, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property Distance = new Property(9, Integer.class, "distance", false, "DISTANCE");
        public final static Property StartTime = new Property(10, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property TotalHour = new Property(12, Double.class, "totalHour", false, "TOTAL_HOUR");
        /**
         * Primitive int over a NOT NULL column, so jobStatus has no null state. A NULL in storage
         * would still reach the entity as whatever getInt returns for it.
         */
        public final static Property JobStatus = new Property(13, int.class, "jobStatus", false, "JOB_STATUS");
        public final static Property Note = new Property(14, String.class, "note", false, "NOTE");
        public final static Property ApproveUserId = new Property(15, Long.class, "approveUserId", false, "APPROVE_USER_ID");
        public final static Property ApproveTime = new Property(16, java.util.Date.class, "approveTime", false, "APPROVE_TIME");
        public final static Property ClientCreateTime = new Property(17, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        /**
         * Held as a String in a TEXT column, not as a boolean. Queries on IsDeleted therefore
         * compare against text values.
         */
        public final static Property IsDeleted = new Property(18, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property TaskId = new Property(19, Long.class, "taskId", false, "TASK_ID");
        public final static Property SourceType = new Property(20, Integer.class, "sourceType", false, "SOURCE_TYPE");
        /**
         * The check-in group (ordinals 21 to 25) and the check-out group (26 to 30) repeat the
         * time, location id, latitude, longitude and distance shape of the main fields. Each of
         * these columns is nullable.
         */
        public final static Property CheckInTime = new Property(21, java.util.Date.class, "checkInTime", false, "CHECK_IN_TIME");
        public final static Property CheckInLocationId = new Property(22, Long.class, "checkInLocationId", false, "CHECK_IN_LOCATION_ID");
        public final static Property CheckInLatitude = new Property(23, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(24, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckInDistance = new Property(25, Integer.class, "checkInDistance", false, "CHECK_IN_DISTANCE");
        public final static Property CheckOutTime = new Property(26, java.util.Date.class, "checkOutTime", false, "CHECK_OUT_TIME");
        public final static Property CheckOutLocationId = new Property(27, Long.class, "checkOutLocationId", false, "CHECK_OUT_LOCATION_ID");
        public final static Property CheckOutLatitude = new Property(28, String.class, "checkOutLatitude", false, "CHECK_OUT_LATITUDE");
        public final static Property CheckOutLongitude = new Property(29, String.class, "checkOutLongitude", false, "CHECK_OUT_LONGITUDE");
        public final static Property CheckOutDistance = new Property(30, Integer.class, "checkOutDistance", false, "CHECK_OUT_DISTANCE");
        public final static Property JobDoneTime = new Property(31, java.util.Date.class, "jobDoneTime", false, "JOB_DONE_TIME");
    }

    /**
     * Builds the DAO from a config alone, with no session attached.
     */
    public JobDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes both the config and the owning DaoSession up to AbstractDao.
     */
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op when the table already exists. With
        // it false, creating an existing table makes SQLite fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the row layout that readEntity and bindValues index into.
        // Dates are INTEGER millisecond columns, TOTAL_HOUR is REAL, and only JOB_GUID, USER_ID,
        // ON_DATE and JOB_STATUS are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB\" (" +
                "\"JOB_GUID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: jobGuid
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"JOB_DETAIL\" TEXT," + // 2: jobDetail
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"ON_DATE\" INTEGER NOT NULL ," + // 4: onDate
                "\"JOB_CODE\" TEXT," + // 5: jobCode
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"LONGITUDE\" TEXT," + // 7: longitude
                "\"LOCATION_ID\" INTEGER," + // 8: locationId
                "\"DISTANCE\" INTEGER," + // 9: distance
                "\"START_TIME\" INTEGER," + // 10: startTime
                "\"END_TIME\" INTEGER," + // 11: endTime
                "\"TOTAL_HOUR\" REAL," + // 12: totalHour
                "\"JOB_STATUS\" INTEGER NOT NULL ," + // 13: jobStatus
                "\"NOTE\" TEXT," + // 14: note
                "\"APPROVE_USER_ID\" INTEGER," + // 15: approveUserId
                "\"APPROVE_TIME\" INTEGER," + // 16: approveTime
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 17: clientCreateTime
                "\"IS_DELETED\" TEXT," + // 18: isDeleted
                "\"TASK_ID\" INTEGER," + // 19: taskId
                "\"SOURCE_TYPE\" INTEGER," + // 20: sourceType
                "\"CHECK_IN_TIME\" INTEGER," + // 21: checkInTime
                "\"CHECK_IN_LOCATION_ID\" INTEGER," + // 22: checkInLocationId
                "\"CHECK_IN_LATITUDE\" TEXT," + // 23: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 24: checkInLongitude
                "\"CHECK_IN_DISTANCE\" INTEGER," + // 25: checkInDistance
                "\"CHECK_OUT_TIME\" INTEGER," + // 26: checkOutTime
                "\"CHECK_OUT_LOCATION_ID\" INTEGER," + // 27: checkOutLocationId
                "\"CHECK_OUT_LATITUDE\" TEXT," + // 28: checkOutLatitude
                "\"CHECK_OUT_LONGITUDE\" TEXT," + // 29: checkOutLongitude
                "\"CHECK_OUT_DISTANCE\" INTEGER," + // 30: checkOutDistance
                "\"JOB_DONE_TIME\" INTEGER);"); // 31: jobDoneTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite raises an error instead of
        // silently doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Job entity) {
        // Clearing first resets every parameter to NULL. Fields skipped below because they are
        // null therefore end up as SQL NULL, not as a value left over from an earlier entity when
        // greenDAO reuses the statement.
        stmt.clearBindings();
 
        // Bound with no null check, so the entity must already carry its key when it is inserted
        // or updated.
        stmt.bindString(1, entity.getJobGuid());
 
        // Each nullable wrapper is bound only when it is non-null; otherwise the parameter stays
        // NULL from clearBindings. The index is the column ordinal plus one, so projectId (ordinal
        // 1) goes to parameter 2.
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(3, jobDetail);
        }
        // userId is primitive and goes into a NOT NULL column, so it is bound unconditionally.
        stmt.bindLong(4, entity.getUserId());
        // getTime() is called with no null check, so onDate must be set before saving or this line
        // throws NullPointerException. For example, a Date one second after the epoch binds 1000.
        stmt.bindLong(5, entity.getOnDate().getTime());
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(6, jobCode);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            // Integer distance is widened to long, because SQLite integer parameters are bound
            // through bindLong.
            stmt.bindLong(10, distance);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Dates become epoch milliseconds; readEntity reverses this with new Date(long).
            stmt.bindLong(11, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Double totalHour = entity.getTotalHour();
        if (totalHour != null) {
            // totalHour goes to the REAL column through bindDouble, keeping its fractional part;
            // for example, 7.5 stays 7.5.
            stmt.bindDouble(13, totalHour);
        }
        // jobStatus is primitive int, bound unconditionally for the NOT NULL JOB_STATUS column.
        stmt.bindLong(14, entity.getJobStatus());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }
 
        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(16, approveUserId);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(17, approveTime.getTime());
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(18, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted is written as text, matching the String type of its Property.
            stmt.bindString(19, isDeleted);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(20, taskId);
        }
 
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(21, sourceType);
        }
 
        java.util.Date checkInTime = entity.getCheckInTime();
        if (checkInTime != null) {
            // The check-in block continues the same pattern: each nullable field maps to its
            // ordinal plus one, 22 through 26.
            stmt.bindLong(22, checkInTime.getTime());
        }
 
        Long checkInLocationId = entity.getCheckInLocationId();
        if (checkInLocationId != null) {
            stmt.bindLong(23, checkInLocationId);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(24, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(25, checkInLongitude);
        }
 
        Integer checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindLong(26, checkInDistance);
        }
 
        java.util.Date checkOutTime = entity.getCheckOutTime();
        if (checkOutTime != null) {
            // The check-out block fills parameters 27 through 31 in the same way.
            stmt.bindLong(27, checkOutTime.getTime());
        }
 
        Long checkOutLocationId = entity.getCheckOutLocationId();
        if (checkOutLocationId != null) {
            stmt.bindLong(28, checkOutLocationId);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(29, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(30, checkOutLongitude);
        }
 
        Integer checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindLong(31, checkOutDistance);
        }
 
        java.util.Date jobDoneTime = entity.getJobDoneTime();
        if (jobDoneTime != null) {
            // Parameter 32 is the last one, for JOB_DONE_TIME at ordinal 31, so the statement
            // expects exactly 32 parameters.
            stmt.bindLong(32, jobDoneTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Job entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The
        // two bodies must stay identical, or rows written through the two paths would differ.
        stmt.clearBindings();
 
        // The key must be present here too, since it is bound unchecked into parameter 1.
        stmt.bindString(1, entity.getJobGuid());
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(3, jobDetail);
        }
        stmt.bindLong(4, entity.getUserId());
        // Same precondition as the other overload: a null onDate throws here instead of binding
        // NULL.
        stmt.bindLong(5, entity.getOnDate().getTime());
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(6, jobCode);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(10, distance);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Double totalHour = entity.getTotalHour();
        if (totalHour != null) {
            stmt.bindDouble(13, totalHour);
        }
        // jobStatus is bound unconditionally, as in the other overload.
        stmt.bindLong(14, entity.getJobStatus());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }
 
        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(16, approveUserId);
        }
 
        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(17, approveTime.getTime());
        }
 
        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(18, clientCreateTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(19, isDeleted);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(20, taskId);
        }
 
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(21, sourceType);
        }
 
        java.util.Date checkInTime = entity.getCheckInTime();
        if (checkInTime != null) {
            stmt.bindLong(22, checkInTime.getTime());
        }
 
        Long checkInLocationId = entity.getCheckInLocationId();
        if (checkInLocationId != null) {
            stmt.bindLong(23, checkInLocationId);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(24, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(25, checkInLongitude);
        }
 
        Integer checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindLong(26, checkInDistance);
        }
 
        java.util.Date checkOutTime = entity.getCheckOutTime();
        if (checkOutTime != null) {
            stmt.bindLong(27, checkOutTime.getTime());
        }
 
        Long checkOutLocationId = entity.getCheckOutLocationId();
        if (checkOutLocationId != null) {
            stmt.bindLong(28, checkOutLocationId);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(29, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(30, checkOutLongitude);
        }
 
        Integer checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindLong(31, checkOutDistance);
        }
 
        java.util.Date jobDoneTime = entity.getJobDoneTime();
        if (jobDoneTime != null) {
            // Ends at parameter 32, in step with the other overload and the 32-column table.
            stmt.bindLong(32, jobDoneTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's slice of the row, so a key lookup can
        // read it without building a whole Job.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, each read at offset plus its ordinal. For
        // example, with offset 5, jobGuid is read from column 5 and jobDoneTime from column 36.
        // Nullable columns check isNull first so that SQL NULL becomes Java null and not the
        // getter's default for NULL.
        Job entity = new Job(
            cursor.getString(offset + 0), // jobGuid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobDetail
            cursor.getLong(offset + 3), // userId
            new java.util.Date(cursor.getLong(offset + 4)), // onDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jobCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // locationId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startTime
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // totalHour
            cursor.getInt(offset + 13), // jobStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // note
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // approveUserId
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // approveTime
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // clientCreateTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isDeleted
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // taskId
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // sourceType
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // checkInTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // checkInLocationId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // checkInLatitude
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // checkInLongitude
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // checkInDistance
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // checkOutTime
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // checkOutLocationId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // checkOutLatitude
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // checkOutLongitude
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // checkOutDistance
            cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)) // jobDoneTime
        );
        // Returns a new Job; this overload never reuses an existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // Refills an existing Job in place instead of allocating one. It must read the same
        // offsets as the constructor-based readEntity, or refreshed objects would diverge from
        // newly loaded ones.
        entity.setJobGuid(cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setJobDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Like the constructor path, userId and onDate skip the isNull check because their columns
        // are NOT NULL.
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setOnDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setJobCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDistance(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStartTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        // A NULL TOTAL_HOUR sets the field to null, clearing any value the entity held before the
        // refresh.
        entity.setTotalHour(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // jobStatus is set from getInt with no null branch, matching its primitive type.
        entity.setJobStatus(cursor.getInt(offset + 13));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setApproveUserId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setApproveTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setClientCreateTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setIsDeleted(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTaskId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setSourceType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // Every nullable setter is given null when the column is NULL, so stale values from the
        // entity's previous state are overwritten.
        entity.setCheckInTime(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setCheckInLocationId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCheckInLatitude(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCheckInLongitude(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCheckInDistance(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setCheckOutTime(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setCheckOutLocationId(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setCheckOutLatitude(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCheckOutLongitude(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCheckOutDistance(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // Offset 31 is the last column, matching bind parameter 32 and the final CREATE TABLE
        // column.
        entity.setJobDoneTime(cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Job entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the caller-supplied jobGuid, not the row
        // id. The entity keeps the key it was inserted with.
        return entity.getJobGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Job entity) {
        // A null entity yields a null key instead of throwing, so callers can pass null without a
        // separate check.
        if(entity != null) {
            return entity.getJobGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Job entity) {
        // Any call throws UnsupportedOperationException, whatever the entity. To find out whether
        // a Job has a key, compare getKey against null instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored Job rows may be changed through update
        // calls keyed on jobGuid.
        return true;
    }
    
}
