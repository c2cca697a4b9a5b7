/*
 * Maps Task entities to the TASK SQLite table for greenDAO. The Properties ordinals, the
 * createTable column order, the 1-based bind indexes and the cursor offsets all describe the same
 * eleven columns and must change together. Only taskId and jobStatus are primitives and NOT NULL;
 * the boxed ids, dates and strings are bound only when non-null and read back as null when the
 * column is NULL. After an insert, updateKeyAfterInsert copies the row id into the entity.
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
 * DAO for table "TASK".
*/
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell it quoted in their own SQL.
     */
    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the fourth flags the primary key. Example:
         * JobStatus is ordinal 5, bound at index 6 and read at offset + 5.
         */
        public final static Property TaskId = new Property(0, long.class, "taskId", true, "TASK_ID");
        /**
         * Long.class rather than long.class marks a nullable column; both bindValues and
         * readEntity test it for null.
         */
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property JobDetail = new Property(3, String.class, "jobDetail", false, "JOB_DETAIL");
        public final static Property JobCode = new Property(4, String.class, "jobCode", false, "JOB_CODE");
        public final static Property JobStatus = new Property(5, int.class, "jobStatus", false, "JOB_STATUS");
        /**
         * StartTime, EndTime and DisplayUntil are each optional; a row with any of them NULL gives
         * a null Date, not the epoch.
         */
        public final static Property StartTime = new Property(6, Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, Date.class, "endTime", false, "END_TIME");
        public final static Property DisplayUntil = new Property(8, Date.class, "displayUntil", false, "DISPLAY_UNTIL");
        /**
         * TEXT, not an integer flag, so conditions on it compare strings.
         */
        public final static Property IsActive = new Property(9, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
    }


    /**
     * greenDAO builds the DAO from a DaoConfig with the table metadata; the second constructor
     * also ties it to a DaoSession.
     */
    public TaskDao(DaoConfig config) {
        super(config);
    }
    
    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space separates the keyword from the quoted name; with ifNotExists false,
        // SQLite raises an error if TASK already exists. TASK_ID is an INTEGER PRIMARY KEY and so
        // is SQLite's rowid.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER epoch milliseconds, which getMyTasks compares with
        // Calendar.getTimeInMillis().
        db.execSQL("CREATE TABLE " + constraint + "\"TASK\" (" + //
                "\"TASK_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: taskId
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"LOCATION_ID\" INTEGER," + // 2: locationId
                "\"JOB_DETAIL\" TEXT," + // 3: jobDetail
                "\"JOB_CODE\" TEXT," + // 4: jobCode
                "\"JOB_STATUS\" INTEGER NOT NULL ," + // 5: jobStatus
                "\"START_TIME\" INTEGER," + // 6: startTime
                "\"END_TIME\" INTEGER," + // 7: endTime
                "\"DISPLAY_UNTIL\" INTEGER," + // 8: displayUntil
                "\"IS_ACTIVE\" TEXT," + // 9: isActive
                "\"REMARK\" TEXT);"); // 10: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Task entity) {
        // The statement is reused; clearing first makes any parameter skipped below bind as NULL
        // instead of the previous task's value.
        stmt.clearBindings();
        // Index 1 is ordinal 0 plus one; the primitive id is always bound.
        stmt.bindLong(1, entity.getTaskId());
 
        // Copying to a local and checking for null avoids the NullPointerException that unboxing a
        // null Long in bindLong would throw.
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(4, jobDetail);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(5, jobCode);
        }
        // Always bound because jobStatus is a primitive, matching its NOT NULL column.
        stmt.bindLong(6, entity.getJobStatus());
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            // A Date 1,500 ms after the epoch is bound as 1500.
            stmt.bindLong(7, startTime.getTime());
        }
 
        Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime.getTime());
        }
 
        Date displayUntil = entity.getDisplayUntil();
        if (displayUntil != null) {
            stmt.bindLong(9, displayUntil.getTime());
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(10, isActive);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both must
     * use identical indexes or rows written through one path read back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Task entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskId());
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
 
        String jobDetail = entity.getJobDetail();
        if (jobDetail != null) {
            stmt.bindString(4, jobDetail);
        }
 
        String jobCode = entity.getJobCode();
        if (jobCode != null) {
            stmt.bindString(5, jobCode);
        }
        stmt.bindLong(6, entity.getJobStatus());
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(7, startTime.getTime());
        }
 
        Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(8, endTime.getTime());
        }
 
        Date displayUntil = entity.getDisplayUntil();
        if (displayUntil != null) {
            stmt.bindLong(9, displayUntil.getTime());
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(10, isActive);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it sits at the offset itself.
        return cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new Task through the all-fields constructor, passing columns in ordinal order.
     */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        Task entity = new Task( //
            cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jobDetail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobCode
            cursor.getInt(offset + 5), // jobStatus
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // startTime
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // endTime
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // displayUntil
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isActive
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // remark
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Task from the same columns, so a cached object can be
     * refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        entity.setTaskId(cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setJobDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobStatus(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setDisplayUntil(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Because TASK_ID is the rowid, the rowId returned by the insert equals the id; writing it
     * back keeps the entity matching its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Task entity, long rowId) {
        entity.setTaskId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive id for any non-null task, so the result is null only for a null
     * argument.
     */
    @Override
    public Long getKey(Task entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /**
     * Throws for every argument; the key is a primitive long with no unset state to test.
     */
    @Override
    public boolean hasKey(Task entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * Returning true lets greenDAO write into existing entities through their setters, as the
     * three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
