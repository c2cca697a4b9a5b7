/*
 * Maps MasDailyData to the two-column MAS_DAILY_DATA table for greenDAO, storing the date as
 * milliseconds in an INTEGER column and building a new Date from that number on each read. Ordinal
 * 0 is the key and ordinal 1 the date, and these ordinals fix the table layout, the cursor offsets
 * and, plus one, the statement parameter indexes. The key is the record's own long id, written
 * back after insert.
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
 * DAO for table "MAS_DAILY_DATA".
*/
public class MasDailyDataDao extends AbstractDao<MasDailyData, Long> {

    public static final String TABLENAME = "MAS_DAILY_DATA";

    /**
     * Properties of entity MasDailyData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property DateId = new Property(0, long.class, "dateId", true, "DATE_ID");
        public final static Property OnDate = new Property(1, Date.class, "onDate", false, "ON_DATE");
    }


    public MasDailyDataDao(DaoConfig config) {
        super(config);
    }
    
    public MasDailyDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ON_DATE is an INTEGER because dates are kept as epoch milliseconds; NOT NULL matches the
        // required onDate field.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_DAILY_DATA\" (" + //
                "\"DATE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: dateId
                "\"ON_DATE\" INTEGER NOT NULL );"); // 1: onDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_DAILY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasDailyData entity) {
        // Clears any values left bound on the reused statement before both parameters are bound
        // again.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDateId());
        // Example: a Date of 1000 ms binds 1000. A null onDate throws NullPointerException here,
        // so the field must be set before insert or update.
        stmt.bindLong(2, entity.getOnDate().getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasDailyData entity) {
        // Same binding for the platform SQLiteStatement; keep it identical to the
        // DatabaseStatement version.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDateId());
        stmt.bindLong(2, entity.getOnDate().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasDailyData readEntity(Cursor cursor, int offset) {
        // Neither column is checked with isNull because both are NOT NULL; the stored milliseconds
        // become a new Date, so 1000 reads back as a Date of 1000 ms.
        MasDailyData entity = new MasDailyData( //
            cursor.getLong(offset + 0), // dateId
            new java.util.Date(cursor.getLong(offset + 1)) // onDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasDailyData entity, int offset) {
        entity.setDateId(cursor.getLong(offset + 0));
        entity.setOnDate(new java.util.Date(cursor.getLong(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasDailyData entity, long rowId) {
        // DATE_ID is an INTEGER PRIMARY KEY, the SQLite rowid alias, so the insert's rowId is the
        // stored id.
        entity.setDateId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasDailyData entity) {
        if(entity != null) {
            return entity.getDateId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MasDailyData entity) {
        // Throws for every entity, because the primitive long id always has a value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
