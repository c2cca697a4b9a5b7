/*
 * Maps MasLeaveType objects to the MAS_LEAVE_TYPE SQLite table through greenDAO's AbstractDao. The
 * Properties ordinals set a six-column order shared by the CREATE TABLE statement, the binding
 * code and the cursor readers. Saving goes from entity to bindValues to statement, and loading
 * goes from cursor columns at offset+ordinal to readEntity. After an insert, the row id is copied
 * back into leaveTypeId, which the base DAO reads back through readKey and getKey.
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
 * DAO for table "MAS_LEAVE_TYPE".
*/
public class MasLeaveTypeDao extends AbstractDao<MasLeaveType, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "MAS_LEAVE_TYPE";

    /**
     * Properties of entity MasLeaveType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and one less than the bind index; the true flag
         * marks the primary key. Any new property takes ordinal 6 and a matching column in the
         * same position in createTable.
         */
        public final static Property LeaveTypeId = new Property(0, long.class, "leaveTypeId", true, "LEAVE_TYPE_ID");
        public final static Property LeaveName = new Property(1, String.class, "leaveName", false, "LEAVE_NAME");
        /**
         * Boxed Integer, so the column may hold NULL and every read and bind of it checks for
         * null.
         */
        public final static Property MaxLeaveDay = new Property(2, Integer.class, "maxLeaveDay", false, "MAX_LEAVE_DAY");
        public final static Property MaxLeaveTime = new Property(3, Integer.class, "maxLeaveTime", false, "MAX_LEAVE_TIME");
        public final static Property IsCntHoliday = new Property(4, String.class, "isCntHoliday", false, "IS_CNT_HOLIDAY");
        public final static Property IsActive = new Property(5, String.class, "isActive", false, "IS_ACTIVE");
    }


    public MasLeaveTypeDao(DaoConfig config) {
        super(config);
    }
    
    public MasLeaveTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists false gives CREATE TABLE "MAS_LEAVE_TYPE" (..., which fails if the
        // table already exists; true adds IF NOT EXISTS so repeat calls are harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_LEAVE_TYPE\" (" + //
                "\"LEAVE_TYPE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: leaveTypeId
                "\"LEAVE_NAME\" TEXT," + // 1: leaveName
                "\"MAX_LEAVE_DAY\" INTEGER," + // 2: maxLeaveDay
                "\"MAX_LEAVE_TIME\" INTEGER," + // 3: maxLeaveTime
                "\"IS_CNT_HOLIDAY\" TEXT," + // 4: isCntHoliday
                "\"IS_ACTIVE\" TEXT);"); // 5: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_LEAVE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasLeaveType entity) {
        // The statement is reused between entities. Clearing first makes each skipped null field
        // bind as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Indices run from 1: leaveTypeId at ordinal 0 binds at 1, and isActive at ordinal 5 binds
        // at 6.
        stmt.bindLong(1, entity.getLeaveTypeId());
 
        String leaveName = entity.getLeaveName();
        if (leaveName != null) {
            stmt.bindString(2, leaveName);
        }
 
        // Integer values go through bindLong when present; a null maxLeaveDay leaves parameter 3
        // NULL.
        Integer maxLeaveDay = entity.getMaxLeaveDay();
        if (maxLeaveDay != null) {
            stmt.bindLong(3, maxLeaveDay);
        }
 
        Integer maxLeaveTime = entity.getMaxLeaveTime();
        if (maxLeaveTime != null) {
            stmt.bindLong(4, maxLeaveTime);
        }
 
        String isCntHoliday = entity.getIsCntHoliday();
        if (isCntHoliday != null) {
            stmt.bindString(5, isCntHoliday);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement. The two overloads
     * must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MasLeaveType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLeaveTypeId());
 
        String leaveName = entity.getLeaveName();
        if (leaveName != null) {
            stmt.bindString(2, leaveName);
        }
 
        Integer maxLeaveDay = entity.getMaxLeaveDay();
        if (maxLeaveDay != null) {
            stmt.bindLong(3, maxLeaveDay);
        }
 
        Integer maxLeaveTime = entity.getMaxLeaveTime();
        if (maxLeaveTime != null) {
            stmt.bindLong(4, maxLeaveTime);
        }
 
        String isCntHoliday = entity.getIsCntHoliday();
        if (isCntHoliday != null) {
            stmt.bindString(5, isCntHoliday);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it is read at offset + 0 whatever offset the
        // row starts at.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MasLeaveType readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+5 in Properties order, turning SQL NULL into Java
        // null through isNull for every column except the key. Example: with offset 2, leaveName
        // comes from column 3 and isActive from column 7.
        MasLeaveType entity = new MasLeaveType( //
            cursor.getLong(offset + 0), // leaveTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // leaveName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // maxLeaveDay
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // maxLeaveTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isCntHoliday
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MasLeaveType entity, int offset) {
        // Overwrites each field of an existing instance using the same column mapping as the
        // constructing readEntity; both must change together.
        entity.setLeaveTypeId(cursor.getLong(offset + 0));
        entity.setLeaveName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxLeaveDay(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxLeaveTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsCntHoliday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MasLeaveType entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, so the insert's row id is the key value written
        // back into the entity.
        entity.setLeaveTypeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MasLeaveType entity) {
        // Returns null for a null entity; otherwise it boxes the primitive id, which is 0 on an
        // instance whose key was never set.
        if(entity != null) {
            return entity.getLeaveTypeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MasLeaveType entity) {
        // Throws UnsupportedOperationException whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base DAO that MasLeaveType instances may be updated in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
