/*
 * Maps AttendancePhoto objects to and from the ATTENDANCE_PHOTO SQLite table through greenDAO's
 * AbstractDao, keyed by the long photo id. createTable and dropTable manage the schema. bindValues
 * writes an entity's fields into a prepared statement in column order, and readEntity and readKey
 * read them back from a cursor starting at an offset. Several things must stay aligned: the DDL
 * column positions 0 to 6, the bind indexes 1 to 7, the cursor offsets and the Properties
 * ordinals. Changing one without the others moves values into the wrong columns.
 */
package com.dalsaren.humanos.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AttendancePhotoDao extends AbstractDao<AttendancePhoto, Long> {

    public static final String TABLENAME = "ATTENDANCE_PHOTO";

    public AttendancePhotoDao(DaoConfig config) {
        super(config);
    }

    public AttendancePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so running it against an existing
     * table does nothing instead of failing. Because ATTENDANCE_PHOTO_ID is INTEGER PRIMARY KEY,
     * it is also the SQLite rowid.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE_PHOTO\" (" +
                "\"ATTENDANCE_PHOTO_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: attendancePhotoID
                "\"TIME_ATTENDANCE_ID\" INTEGER NOT NULL ," + // 1: timeAttendanceID
                "\"FILE_NAME\" TEXT NOT NULL ," + // 2: fileName
                "\"DETAIL\" TEXT," + // 3: detail
                "\"IS_DELETED\" TEXT NOT NULL ," + // 4: isDeleted
                "\"CLOCK_TYPE\" INTEGER," + // 5: clockType
                "\"CLOCK_SUB_TYPE\" INTEGER);"); // 6: clockSubType
    }

    /**
     * With ifExists false, dropping a table that is not there fails; with true it is silent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendancePhoto entity) {
        // The statement is reused, so it must be cleared first. A null detail or clock field is
        // skipped below, and without clearing it would keep the previous entity's value instead of
        // NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, so DDL column 0 is bind index 1; fileName and isDeleted are
        // bound without null checks, matching their NOT NULL columns.
        stmt.bindLong(1, entity.getAttendancePhotoID());
        stmt.bindLong(2, entity.getTimeAttendanceID());
        stmt.bindString(3, entity.getFileName());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        stmt.bindString(5, entity.getIsDeleted());

        Integer clockType = entity.getClockType();
        if (clockType != null) {
            stmt.bindLong(6, clockType);
        }

        Integer clockSubType = entity.getClockSubType();
        if (clockSubType != null) {
            stmt.bindLong(7, clockSubType);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the raw Android SQLiteStatement; a
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendancePhoto entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAttendancePhotoID());
        stmt.bindLong(2, entity.getTimeAttendanceID());
        stmt.bindString(3, entity.getFileName());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        stmt.bindString(5, entity.getIsDeleted());

        Integer clockType = entity.getClockType();
        if (clockType != null) {
            stmt.bindLong(6, clockType);
        }

        Integer clockSubType = entity.getClockSubType();
        if (clockSubType != null) {
            stmt.bindLong(7, clockSubType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is its first
        // column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public AttendancePhoto readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first, so a NULL becomes null instead of a
        // default value from getString or getInt.
        AttendancePhoto entity = new AttendancePhoto(
                cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AttendancePhoto entity, int offset) {
        entity.setAttendancePhotoID(cursor.getLong(offset + 0));
        entity.setTimeAttendanceID(cursor.getLong(offset + 1));
        entity.setFileName(cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDeleted(cursor.getString(offset + 4));
        entity.setClockType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setClockSubType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AttendancePhoto entity, long rowId) {
        // The inserted row id becomes the entity's id; since the key column is INTEGER PRIMARY
        // KEY, the row id and the key are the same value.
        entity.setAttendancePhotoID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AttendancePhoto entity) {
        // Returns null only for a null entity; otherwise it returns the primitive id, which is 0
        // if it was never set.
        if (entity != null) {
            return entity.getAttendancePhotoID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AttendancePhoto entity) {
        // Always throws, so callers can't use it to ask whether an entity already has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity type.
        return true;
    }

    /**
     * Ordinals match the column indexes above, and the true flag marks attendancePhotoID as the
     * primary key; query conditions refer to columns through these.
     */
    public static class Properties {
        public final static Property AttendancePhotoID = new Property(0, long.class, "attendancePhotoID", true, "ATTENDANCE_PHOTO_ID");
        public final static Property TimeAttendanceID = new Property(1, long.class, "timeAttendanceID", false, "TIME_ATTENDANCE_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        public final static Property IsDeleted = new Property(4, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property ClockType = new Property(5, Integer.class, "clockType", false, "CLOCK_TYPE");
        public final static Property ClockSubType = new Property(6, Integer.class, "clockSubType", false, "CLOCK_SUB_TYPE");
    }
}
