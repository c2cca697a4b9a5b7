/*
 * Maps Holiday objects to rows of the HOLIDAY table through greenDAO's AbstractDao, keyed by the
 * long holiday id. createTable and dropTable issue the DDL, the bindValues overloads copy an
 * entity into statement parameters, and readKey and the readEntity overloads pull the same columns
 * back from a cursor. Column order 0 id, 1 date, 2 description is shared by Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets, so changing one means changing all four.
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

public class HolidayDao extends AbstractDao<Holiday, Long> {

    public static final String TABLENAME = "HOLIDAY";

    /**
     * Properties of entity Holiday.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets used in readEntity; the true flag marks
         * HolidayId as the primary key.
         */
        public final static Property HolidayId = new Property(0, long.class, "holidayId", true, "HOLIDAY_ID");
        public final static Property HolidayDate = new Property(1, Date.class, "holidayDate", false, "HOLIDAY_DATE");
        public final static Property HolidayDesc = new Property(2, String.class, "holidayDesc", false, "HOLIDAY_DESC");
    };


    public HolidayDao(DaoConfig config) {
        super(config);
    }

    public HolidayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "HOLIDAY", so an
        // existing table is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY\" (" +
                "\"HOLIDAY_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: holidayId
                "\"HOLIDAY_DATE\" INTEGER," + // 1: holidayDate
                "\"HOLIDAY_DESC\" TEXT);"); // 2: holidayDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Holiday entity) {
        // The statement is reused, and a null date or description is simply not bound, so without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getHolidayId());

        Date holidayDate = entity.getHolidayDate();
        if (holidayDate != null) {
            // Dates are stored as epoch milliseconds in an INTEGER column; readEntity rebuilds
            // them with new Date(long).
            stmt.bindLong(2, holidayDate.getTime());
        }

        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(3, holidayDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Holiday entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getHolidayId());

        Date holidayDate = entity.getHolidayDate();
        if (holidayDate != null) {
            stmt.bindLong(2, holidayDate.getTime());
        }

        String holidayDesc = entity.getHolidayDesc();
        if (holidayDesc != null) {
            stmt.bindString(3, holidayDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Holiday readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as a Java null rather than Date(0); the id column is NOT
        // NULL, so it is read directly.
        Holiday entity = new Holiday(
                cursor.getLong(offset + 0), // holidayId
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // holidayDate
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // holidayDesc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Holiday entity, int offset) {
        entity.setHolidayId(cursor.getLong(offset + 0));
        entity.setHolidayDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setHolidayDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Holiday entity, long rowId) {
        // HOLIDAY_ID is an INTEGER PRIMARY KEY, so the SQLite row id and the key are the same
        // value.
        entity.setHolidayId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Holiday entity) {
        if (entity != null) {
            return entity.getHolidayId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Holiday entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
