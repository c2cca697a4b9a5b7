/*
 * Maps MasWorkPosition objects to MAS_WORK_POSITION, a table with the single key column
 * WORK_POSITION_ID. Because the key is the only column, binding, reading and key handling each
 * touch just bind index 1 or cursor offset 0, and an update rewrites a row with its own key.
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
 * DAO for table "MAS_WORK_POSITION".
*/
public class MasWorkPositionDao extends AbstractDao<MasWorkPosition, Long> {

    public static final String TABLENAME = "MAS_WORK_POSITION";

    /**
     * Properties of entity MasWorkPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property WorkPositionId = new Property(0, long.class, "workPositionId", true, "WORK_POSITION_ID");
    }


    public MasWorkPositionDao(DaoConfig config) {
        super(config);
    }
    
    public MasWorkPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is the only column; as INTEGER PRIMARY KEY it is SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_WORK_POSITION\" (" + //
                "\"WORK_POSITION_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE );"); // 0: workPositionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_WORK_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasWorkPosition entity) {
        // There is nothing besides the key to bind, so after clearing only parameter 1 is set.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWorkPositionId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasWorkPosition entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWorkPositionId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MasWorkPosition readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the one column at offset; no null check is needed since the
        // column is NOT NULL.
        MasWorkPosition entity = new MasWorkPosition( //
            cursor.getLong(offset + 0) // workPositionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MasWorkPosition entity, int offset) {
        entity.setWorkPositionId(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MasWorkPosition entity, long rowId) {
        // Writes the insert's row id back; with the key as rowid, inserting id 7 returns 7.
        entity.setWorkPositionId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MasWorkPosition entity) {
        if(entity != null) {
            return entity.getWorkPositionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MasWorkPosition entity) {
        // workPositionId is a primitive long with no absent state, so this check throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed, though with the key as the only column an update can only rewrite
        // the same value.
        return true;
    }
    
}
