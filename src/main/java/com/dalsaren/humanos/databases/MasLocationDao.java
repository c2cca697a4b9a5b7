/*
 * Maps MasLocation objects to rows of the MAS_LOCATION SQLite table through greenDAO. Properties,
 * createTable, the two bindValues overloads and both readEntity methods all follow one column
 * order: Property ordinal n is bind index n+1 and cursor offset+n. Writes go from the entity
 * through bindValues to a statement; reads go from a cursor through readEntity to a new or reused
 * entity. The key is the primitive locationId, so an entity always has a key and hasKey is
 * refused.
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
 * DAO for table "MAS_LOCATION".
*/
public class MasLocationDao extends AbstractDao<MasLocation, Long> {

    public static final String TABLENAME = "MAS_LOCATION";

    /**
     * Properties of entity MasLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this column as the primary key; its ordinal 0 is also the cursor
         * offset readKey uses.
         */
        public final static Property LocationId = new Property(0, long.class, "locationId", true, "LOCATION_ID");
        public final static Property LocationText = new Property(1, String.class, "locationText", false, "LOCATION_TEXT");
        public final static Property IsActive = new Property(2, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property Latitude = new Property(3, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, String.class, "longitude", false, "LONGITUDE");
        /**
         * A primitive int, so the column is NOT NULL and bindValues binds it unconditionally.
         */
        public final static Property LocationType = new Property(5, int.class, "locationType", false, "LOCATION_TYPE");
        public final static Property IsUsedForClockCheck = new Property(6, String.class, "isUsedForClockCheck", false, "IS_USED_FOR_CLOCK_CHECK");
        /**
         * Added by schema upgrade 1014 (ALTER TABLE ... ADD COLUMN), so it stays the last column.
         */
        public final static Property IsUsedForJobClockCheck = new Property(7, String.class, "isUsedForJobClockCheck", false, "IS_USED_FOR_JOB_CLOCK_CHECK");
    }


    public MasLocationDao(DaoConfig config) {
        super(config);
    }
    
    public MasLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCATION_ID as INTEGER PRIMARY KEY makes it SQLite's rowid, which is why
        // updateKeyAfterInsert can copy the insert's row id back into locationId.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_LOCATION\" (" + //
                "\"LOCATION_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: locationId
                "\"LOCATION_TEXT\" TEXT," + // 1: locationText
                "\"IS_ACTIVE\" TEXT," + // 2: isActive
                "\"LATITUDE\" TEXT," + // 3: latitude
                "\"LONGITUDE\" TEXT," + // 4: longitude
                "\"LOCATION_TYPE\" INTEGER NOT NULL ," + // 5: locationType
                "\"IS_USED_FOR_CLOCK_CHECK\" TEXT," + // 6: isUsedForClockCheck
                "\"IS_USED_FOR_JOB_CLOCK_CHECK\" TEXT);"); // 7: isUsedForJobClockCheck
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasLocation entity) {
        // Clearing first resets every parameter to NULL, so a null string field that is skipped
        // below stores NULL rather than whatever the previous entity bound on a reused statement.
        stmt.clearBindings();
        // Bind indexes start at 1: locationId (ordinal 0) goes to index 1 and
        // isUsedForJobClockCheck (ordinal 7) to index 8.
        stmt.bindLong(1, entity.getLocationId());
 
        String locationText = entity.getLocationText();
        if (locationText != null) {
            stmt.bindString(2, locationText);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(3, isActive);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
        stmt.bindLong(6, entity.getLocationType());
 
        String isUsedForClockCheck = entity.getIsUsedForClockCheck();
        if (isUsedForClockCheck != null) {
            stmt.bindString(7, isUsedForClockCheck);
        }
 
        String isUsedForJobClockCheck = entity.getIsUsedForJobClockCheck();
        if (isUsedForJobClockCheck != null) {
            stmt.bindString(8, isUsedForJobClockCheck);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MasLocation entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement type; a
        // column change must be made in both or the two write paths disagree.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLocationId());
 
        String locationText = entity.getLocationText();
        if (locationText != null) {
            stmt.bindString(2, locationText);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(3, isActive);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
        stmt.bindLong(6, entity.getLocationType());
 
        String isUsedForClockCheck = entity.getIsUsedForClockCheck();
        if (isUsedForClockCheck != null) {
            stmt.bindString(7, isUsedForClockCheck);
        }
 
        String isUsedForJobClockCheck = entity.getIsUsedForJobClockCheck();
        if (isUsedForJobClockCheck != null) {
            stmt.bindString(8, isUsedForJobClockCheck);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read from
        // its first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MasLocation readEntity(Cursor cursor, int offset) {
        // distance is not a column, so it stays null on every entity read from the table.
        MasLocation entity = new MasLocation( //
            cursor.getLong(offset + 0), // locationId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // locationText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // isActive
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longitude
            cursor.getInt(offset + 5), // locationType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isUsedForClockCheck
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isUsedForJobClockCheck
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MasLocation entity, int offset) {
        // Refills an existing entity in place; every field is set, with SQL NULL turning a string
        // field back to null, so no value from the entity's earlier state survives.
        entity.setLocationId(cursor.getLong(offset + 0));
        entity.setLocationText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocationType(cursor.getInt(offset + 5));
        entity.setIsUsedForClockCheck(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUsedForJobClockCheck(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MasLocation entity, long rowId) {
        // Because LOCATION_ID is the rowid, the returned row id is the stored key: inserting a
        // location with id 42 yields rowId 42 and leaves locationId at 42.
        entity.setLocationId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MasLocation entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLocationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MasLocation entity) {
        // locationId is a primitive long and always holds a value, even 0, so the presence of a
        // key cannot be told and the call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity by its key.
        return true;
    }
    
}
