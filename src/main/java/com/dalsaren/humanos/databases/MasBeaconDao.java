/*
 * Maps MasBeacon objects to and from the MAS_BEACON SQLite table for greenDAO's AbstractDao, which
 * calls these methods during inserts, queries and updates. Each column has a fixed ordinal in
 * Properties, and that one ordinal sets the column order in CREATE TABLE, the cursor offset in
 * readEntity and, plus one, the statement parameter index in bindValues. createTable and dropTable
 * are static and run straight on a Database, so they need no DAO instance. The key is the beacon's
 * own long id, read from column 0 and written back after insert.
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
 * DAO for table "MAS_BEACON".
*/
public class MasBeaconDao extends AbstractDao<MasBeacon, Long> {

    /**
     * Same name that createTable and dropTable put in their SQL.
     */
    public static final String TABLENAME = "MAS_BEACON";

    /**
     * Properties of entity MasBeacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as the primary key (true); query builders use
         * these constants to name columns.
         */
        public final static Property BeaconId = new Property(0, long.class, "beaconId", true, "BEACON_ID");
        public final static Property BeaconName = new Property(1, String.class, "beaconName", false, "BEACON_NAME");
        public final static Property BeaconAddress = new Property(2, String.class, "beaconAddress", false, "BEACON_ADDRESS");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property MajorValue = new Property(4, int.class, "majorValue", false, "MAJOR_VALUE");
        public final static Property MinorValue = new Property(5, int.class, "minorValue", false, "MINOR_VALUE");
        public final static Property Param1 = new Property(6, String.class, "param1", false, "PARAM1");
        public final static Property Param2 = new Property(7, String.class, "param2", false, "PARAM2");
        /**
         * Declared as Long.class rather than long.class because the LOCATION_ID column accepts
         * NULL.
         */
        public final static Property LocationId = new Property(8, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property IsActive = new Property(9, String.class, "isActive", false, "IS_ACTIVE");
    }


    public MasBeaconDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Adds the session to the base class; used when the DAO is built inside a DaoSession.
     */
    public MasBeaconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so it does
        // nothing when the table exists; with false, SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BEACON_ID declared INTEGER PRIMARY KEY makes it SQLite's rowid alias. MAJOR_VALUE and
        // MINOR_VALUE are NOT NULL to match the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_BEACON\" (" + //
                "\"BEACON_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: beaconId
                "\"BEACON_NAME\" TEXT," + // 1: beaconName
                "\"BEACON_ADDRESS\" TEXT," + // 2: beaconAddress
                "\"UUID\" TEXT," + // 3: uuid
                "\"MAJOR_VALUE\" INTEGER NOT NULL ," + // 4: majorValue
                "\"MINOR_VALUE\" INTEGER NOT NULL ," + // 5: minorValue
                "\"PARAM1\" TEXT," + // 6: param1
                "\"PARAM2\" TEXT," + // 7: param2
                "\"LOCATION_ID\" INTEGER," + // 8: locationId
                "\"IS_ACTIVE\" TEXT);"); // 9: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_BEACON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasBeacon entity) {
        // greenDAO reuses compiled statements, and the null checks below skip binding, so without
        // clearing, a null field would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        // Parameter indexes are 1-based: property ordinal n binds at n + 1, so the key with
        // ordinal 0 binds at 1.
        stmt.bindLong(1, entity.getBeaconId());
 
        String beaconName = entity.getBeaconName();
        // Skipping the bind leaves parameter 2 NULL after clearBindings, which stores a null name
        // as NULL.
        if (beaconName != null) {
            stmt.bindString(2, beaconName);
        }
 
        String beaconAddress = entity.getBeaconAddress();
        if (beaconAddress != null) {
            stmt.bindString(3, beaconAddress);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
        // Both ints always bind, widened to long, since their columns are NOT NULL.
        stmt.bindLong(5, entity.getMajorValue());
        stmt.bindLong(6, entity.getMinorValue());
 
        String param1 = entity.getParam1();
        if (param1 != null) {
            stmt.bindString(7, param1);
        }
 
        String param2 = entity.getParam2();
        if (param2 != null) {
            stmt.bindString(8, param2);
        }
 
        // Example: a beacon with locationId 7 binds 7 at index 9; with null nothing binds and
        // LOCATION_ID is stored as NULL.
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(10, isActive);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; it must stay identical to the
     * DatabaseStatement version above so that both paths write the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MasBeacon entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBeaconId());
 
        String beaconName = entity.getBeaconName();
        if (beaconName != null) {
            stmt.bindString(2, beaconName);
        }
 
        String beaconAddress = entity.getBeaconAddress();
        if (beaconAddress != null) {
            stmt.bindString(3, beaconAddress);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
        stmt.bindLong(5, entity.getMajorValue());
        stmt.bindLong(6, entity.getMinorValue());
 
        String param1 = entity.getParam1();
        if (param1 != null) {
            stmt.bindString(7, param1);
        }
 
        String param2 = entity.getParam2();
        if (param2 != null) {
            stmt.bindString(8, param2);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(10, isActive);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MasBeacon readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row at the given offset: nullable columns are checked with
        // isNull first, while the key and major and minor are read directly because their columns
        // are NOT NULL. With offset 0, a NULL in column 8 yields locationId null.
        MasBeacon entity = new MasBeacon( //
            cursor.getLong(offset + 0), // beaconId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // beaconName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // beaconAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.getInt(offset + 4), // majorValue
            cursor.getInt(offset + 5), // minorValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // param1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // param2
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // locationId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // isActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MasBeacon entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same offsets as the
        // constructor path.
        entity.setBeaconId(cursor.getLong(offset + 0));
        entity.setBeaconName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeaconAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMajorValue(cursor.getInt(offset + 4));
        entity.setMinorValue(cursor.getInt(offset + 5));
        entity.setParam1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParam2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MasBeacon entity, long rowId) {
        // Because BEACON_ID is the rowid alias, the rowId returned by the insert equals the stored
        // BEACON_ID; inserting beacon 42 returns 42, and the entity keeps 42.
        entity.setBeaconId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MasBeacon entity) {
        // A null entity has no key, so null is returned rather than an exception.
        if(entity != null) {
            return entity.getBeaconId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MasBeacon entity) {
        // Throws for every entity: with a primitive long id there is never a missing key to
        // detect.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run UPDATE statements for existing rows.
        return true;
    }
    
}
