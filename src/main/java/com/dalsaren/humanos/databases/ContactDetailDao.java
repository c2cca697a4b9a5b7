/*
 * Maps ContactDetail objects to rows of the CONTACT_DETAIL table, which has four columns: a
 * non-null integer key and three nullable columns. Writing binds the entity's fields to statement
 * parameters 1 to 4 in column order. Reading takes the fields back from a cursor, starting at a
 * given offset. When a row is inserted, the row id that SQLite returns is stored in the entity as
 * its key. The Properties ordinals, the CREATE TABLE column order, the bind positions and the
 * cursor offsets must all stay aligned.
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
 * DAO for table "CONTACT_DETAIL".
*/
public class ContactDetailDao extends AbstractDao<ContactDetail, Long> {

    public static final String TABLENAME = "CONTACT_DETAIL";

    /**
     * Properties of entity ContactDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and its type is primitive long, so it can never be null.
         * Each ordinal equals its cursor offset, and its bind position is the ordinal plus one.
         */
        public final static Property ContactDetailId = new Property(0, long.class, "contactDetailId", true, "CONTACT_DETAIL_ID");
        public final static Property ContactId = new Property(1, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactType = new Property(2, Integer.class, "contactType", false, "CONTACT_TYPE");
        public final static Property ContactDesc = new Property(3, String.class, "contactDesc", false, "CONTACT_DESC");
    }


    public ContactDetailDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement reads CREATE TABLE IF NOT EXISTS "CONTACT_DETAIL" (...), so
        // calling it on an existing table does nothing. With false it fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DETAIL\" (" + //
                "\"CONTACT_DETAIL_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: contactDetailId
                "\"CONTACT_ID\" INTEGER," + // 1: contactId
                "\"CONTACT_TYPE\" INTEGER," + // 2: contactType
                "\"CONTACT_DESC\" TEXT);"); // 3: contactDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDetail entity) {
        // Clearing first stops a reused statement from keeping a previous entity's values. A null
        // field is left unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
        // The key is always bound, because its column is declared NOT NULL.
        stmt.bindLong(1, entity.getContactDetailId());
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(2, contactId);
        }
 
        Integer contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindLong(3, contactType);
        }
 
        String contactDesc = entity.getContactDesc();
        if (contactDesc != null) {
            stmt.bindString(4, contactDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDetail entity) {
        // This does the same job as the DatabaseStatement overload above; a column change has to
        // be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContactDetailId());
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(2, contactId);
        }
 
        Integer contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindLong(3, contactType);
        }
 
        String contactDesc = entity.getContactDesc();
        if (contactDesc != null) {
            stmt.bindString(4, contactDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is always the
        // first of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ContactDetail readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, so an SQL NULL comes back
        // as Java null rather than a number.
        ContactDetail entity = new ContactDetail( //
            cursor.getLong(offset + 0), // contactDetailId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // contactType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // contactDesc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactDetail entity, int offset) {
        // Refills an existing object in place, using the same column layout as the constructor
        // form above.
        entity.setContactDetailId(cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContactType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContactDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactDetail entity, long rowId) {
        // For example, an insert that returns rowId 42 sets the entity's key to 42 and also
        // returns 42.
        entity.setContactDetailId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getContactDetailId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDetail entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
