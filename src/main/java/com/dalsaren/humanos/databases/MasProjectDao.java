/*
 * Maps MasProject objects to the MAS_PROJECT table through greenDAO, keyed by the primitive
 * projectId. The four columns keep one order across Properties, createTable, both bindValues
 * overloads and both readEntity methods, with ordinal n at bind index n+1 and cursor offset+n.
 * Inserts and updates flow from the entity through bindValues; queries flow from the cursor
 * through readEntity, and updateKeyAfterInsert writes the row id back into the entity.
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
 * DAO for table "MAS_PROJECT".
*/
public class MasProjectDao extends AbstractDao<MasProject, Long> {

    public static final String TABLENAME = "MAS_PROJECT";

    /**
     * Properties of entity MasProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column names here are the names createTable uses; QueryBuilder conditions on these
         * properties compile to them.
         */
        public final static Property ProjectId = new Property(0, long.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property IconFileName = new Property(2, String.class, "iconFileName", false, "ICON_FILE_NAME");
        public final static Property IsActive = new Property(3, String.class, "isActive", false, "IS_ACTIVE");
    }


    public MasProjectDao(DaoConfig config) {
        super(config);
    }
    
    public MasProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the CREATE fail if MAS_PROJECT already exists; the IF NOT
        // EXISTS form skips it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_PROJECT\" (" + //
                "\"PROJECT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"ICON_FILE_NAME\" TEXT," + // 2: iconFileName
                "\"IS_ACTIVE\" TEXT);"); // 3: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasProject entity) {
        // Resetting all parameters to NULL first means a null name, icon or flag is stored as
        // NULL, not as a value left from the previous bind.
        stmt.clearBindings();
        // projectId is bound even when 0; with INTEGER PRIMARY KEY, an explicit 0 is stored as the
        // key 0 rather than asking SQLite for a new id.
        stmt.bindLong(1, entity.getProjectId());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String iconFileName = entity.getIconFileName();
        if (iconFileName != null) {
            stmt.bindString(3, iconFileName);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(4, isActive);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasProject entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must bind
        // identical indexes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProjectId());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String iconFileName = entity.getIconFileName();
        if (iconFileName != null) {
            stmt.bindString(3, iconFileName);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(4, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MasProject readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull so SQL NULL becomes Java null; the key is
        // read directly since PROJECT_ID is NOT NULL.
        MasProject entity = new MasProject( //
            cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconFileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MasProject entity, int offset) {
        // Overwrites all four fields of an existing object from the row starting at offset.
        entity.setProjectId(cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MasProject entity, long rowId) {
        // Copies SQLite's row id into projectId; since PROJECT_ID is the rowid, the two are the
        // same value.
        entity.setProjectId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MasProject entity) {
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MasProject entity) {
        // A primitive key can never be absent, so greenDAO's key-presence check is refused
        // outright.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
