/*
 * Maps TimeControl objects to the TIME_CONTROL table through greenDAO's AbstractDao, which calls
 * these overrides when it saves, loads and refreshes entities. createTable defines six NOT NULL
 * columns. bindValues writes an entity into a prepared statement and stores each Date as its
 * milliseconds since the epoch; readEntity turns a cursor row back into an object and rebuilds
 * each Date from that number. The Properties ordinals, the SQL column order, the bind indexes
 * (ordinal plus one) and the cursor offsets must stay aligned, so a new column must go in at the
 * same position everywhere.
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
 * DAO for table "TIME_CONTROL".
*/
public class TimeControlDao extends AbstractDao<TimeControl, Long> {

    public static final String TABLENAME = "TIME_CONTROL";

    /**
     * Properties of entity TimeControl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property TimeAttendanceId = new Property(0, long.class, "timeAttendanceId", true, "TIME_ATTENDANCE_ID");
        public final static Property ValidCheckInTimeCode = new Property(1, String.class, "validCheckInTimeCode", false, "VALID_CHECK_IN_TIME_CODE");
        public final static Property ValidCheckOutTimeCode = new Property(2, String.class, "validCheckOutTimeCode", false, "VALID_CHECK_OUT_TIME_CODE");
        /**
         * The property is declared as Date, but the value is held in an INTEGER column as epoch
         * milliseconds.
         */
        public final static Property EffectiveStartDate = new Property(3, Date.class, "effectiveStartDate", false, "EFFECTIVE_START_DATE");
        public final static Property EffectiveEndDate = new Property(4, Date.class, "effectiveEndDate", false, "EFFECTIVE_END_DATE");
        public final static Property ShiftNo = new Property(5, int.class, "shiftNo", false, "SHIFT_NO");
    }


    public TimeControlDao(DaoConfig config) {
        super(config);
    }
    
    public TimeControlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, so each field of an entity must be set before insert; the key
        // column is the rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_CONTROL\" (" +
                "\"TIME_ATTENDANCE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: timeAttendanceId
                "\"VALID_CHECK_IN_TIME_CODE\" TEXT NOT NULL ," + // 1: validCheckInTimeCode
                "\"VALID_CHECK_OUT_TIME_CODE\" TEXT NOT NULL ," + // 2: validCheckOutTimeCode
                "\"EFFECTIVE_START_DATE\" INTEGER NOT NULL ," + // 3: effectiveStartDate
                "\"EFFECTIVE_END_DATE\" INTEGER NOT NULL ," + // 4: effectiveEndDate
                "\"SHIFT_NO\" INTEGER NOT NULL );"); // 5: shiftNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_CONTROL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeControl entity) {
        // Clears any slots left from the statement's previous use before all six values are bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimeAttendanceId());
        // Both codes must be non-null, because the columns forbid NULL and Android's
        // SQLiteStatement.bindString rejects a null argument.
        stmt.bindString(2, entity.getValidCheckInTimeCode());
        stmt.bindString(3, entity.getValidCheckOutTimeCode());
        // getTime() gives epoch milliseconds, so a Date 1.5 seconds after the epoch is stored as
        // 1500; a null date throws NullPointerException here, before anything is written.
        stmt.bindLong(4, entity.getEffectiveStartDate().getTime());
        stmt.bindLong(5, entity.getEffectiveEndDate().getTime());
        // The int shift number is widened to long for binding.
        stmt.bindLong(6, entity.getShiftNo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeControl entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimeAttendanceId());
        stmt.bindString(2, entity.getValidCheckInTimeCode());
        stmt.bindString(3, entity.getValidCheckOutTimeCode());
        // This overload must bind exactly as the DatabaseStatement overload above does, for a raw
        // Android SQLiteStatement.
        stmt.bindLong(4, entity.getEffectiveStartDate().getTime());
        stmt.bindLong(5, entity.getEffectiveEndDate().getTime());
        stmt.bindLong(6, entity.getShiftNo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity within the cursor, so the key is read from
        // there.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeControl readEntity(Cursor cursor, int offset) {
        TimeControl entity = new TimeControl(
            cursor.getLong(offset + 0), // timeAttendanceId
            cursor.getString(offset + 1), // validCheckInTimeCode
            cursor.getString(offset + 2), // validCheckOutTimeCode
            new java.util.Date(cursor.getLong(offset + 3)), // effectiveStartDate
            new java.util.Date(cursor.getLong(offset + 4)), // effectiveEndDate
            cursor.getInt(offset + 5) // shiftNo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeControl entity, int offset) {
        // Overwrites every field of an existing object, so the object can be refreshed in place
        // instead of replaced.
        entity.setTimeAttendanceId(cursor.getLong(offset + 0));
        entity.setValidCheckInTimeCode(cursor.getString(offset + 1));
        entity.setValidCheckOutTimeCode(cursor.getString(offset + 2));
        entity.setEffectiveStartDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEffectiveEndDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setShiftNo(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimeControl entity, long rowId) {
        // TIME_ATTENDANCE_ID is the rowid alias, so the rowid returned by the insert becomes the
        // entity's id; a rowid of 7 sets timeAttendanceId to 7.
        entity.setTimeAttendanceId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeControl entity) {
        if(entity != null) {
            // The key is a primitive long, so a non-null entity always has a number here, which is
            // 0 if it was never assigned.
            return entity.getTimeAttendanceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TimeControl entity) {
        // Every call throws, so this DAO cannot be asked whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
