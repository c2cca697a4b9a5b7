/*
 * Maps Notification entities to the NOTIFICATION SQLite table for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes in the two bindValues
 * methods and the cursor offsets in the readEntity methods all describe the same eleven columns,
 * so they must change together. Writes go from entity to statement through bindValues, reads go
 * from cursor to entity through readKey and readEntity, and after an insert updateKeyAfterInsert
 * copies the row id back into the entity. Dates travel as epoch milliseconds, and each primitive
 * field maps to a NOT NULL column.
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
 * DAO for table "NOTIFICATION".
*/
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell it quoted in their own SQL, so those
     * strings must stay in step with it.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset and
         * that bindValues uses plus one; true marks the primary key. Example: Title is ordinal 3,
         * bound at index 4 and read at offset + 3.
         */
        public final static Property NotificationId = new Property(0, long.class, "notificationId", true, "NOTIFICATION_ID");
        public final static Property FromUserId = new Property(1, long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(2, long.class, "toUserId", false, "TO_USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property NotificationType = new Property(5, int.class, "notificationType", false, "NOTIFICATION_TYPE");
        public final static Property NotificationStatus = new Property(6, int.class, "notificationStatus", false, "NOTIFICATION_STATUS");
        public final static Property ContentPrimaryKey = new Property(7, String.class, "contentPrimaryKey", false, "CONTENT_PRIMARY_KEY");
        /**
         * Declared as Date but held in an INTEGER column as Date.getTime() milliseconds, as are
         * ReadTime and the other Date fields.
         */
        public final static Property PushTime = new Property(8, Date.class, "pushTime", false, "PUSH_TIME");
        public final static Property ReadTime = new Property(9, Date.class, "readTime", false, "READ_TIME");
        /**
         * A TEXT column with no set of allowed values enforced by this DAO.
         */
        public final static Property IsDeleted = new Property(10, String.class, "isDeleted", false, "IS_DELETED");
    }


    /**
     * greenDAO builds the DAO from a DaoConfig that carries the table and column metadata; the
     * second constructor also ties it to a DaoSession.
     */
    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name; with ifNotExists
        // false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive fields (id, both user ids, type, status) are NOT NULL, matching the
        // fields bindValues binds without a null check; INTEGER PRIMARY KEY makes NOTIFICATION_ID
        // SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"NOTIFICATION_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: notificationId
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 1: fromUserId
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 2: toUserId
                "\"TITLE\" TEXT," + // 3: title
                "\"MESSAGE\" TEXT," + // 4: message
                "\"NOTIFICATION_TYPE\" INTEGER NOT NULL ," + // 5: notificationType
                "\"NOTIFICATION_STATUS\" INTEGER NOT NULL ," + // 6: notificationStatus
                "\"CONTENT_PRIMARY_KEY\" TEXT," + // 7: contentPrimaryKey
                "\"PUSH_TIME\" INTEGER," + // 8: pushTime
                "\"READ_TIME\" INTEGER," + // 9: readTime
                "\"IS_DELETED\" TEXT);"); // 10: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // The statement is reused across entities; clearing first makes every parameter skipped by
        // a null check below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Indexes are 1-based, one more than the Properties ordinal of the same column.
        stmt.bindLong(1, entity.getNotificationId());
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
 
        // A null title leaves parameter 4 unbound, so SQLite stores NULL and readEntity turns it
        // back into null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getNotificationType());
        stmt.bindLong(7, entity.getNotificationStatus());
 
        String contentPrimaryKey = entity.getContentPrimaryKey();
        if (contentPrimaryKey != null) {
            stmt.bindString(8, contentPrimaryKey);
        }
 
        Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            // A Date 1,500 ms after the epoch is stored as 1500.
            stmt.bindLong(9, pushTime.getTime());
        }
 
        Date readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(10, readTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(11, isDeleted);
        }
    }

    /**
     * Binds the same values to the same indexes as the DatabaseStatement overload, for the
     * platform SQLiteStatement; the two must stay identical or rows written through one path read
     * back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNotificationId());
        stmt.bindLong(2, entity.getFromUserId());
        stmt.bindLong(3, entity.getToUserId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getNotificationType());
        stmt.bindLong(7, entity.getNotificationStatus());
 
        String contentPrimaryKey = entity.getContentPrimaryKey();
        if (contentPrimaryKey != null) {
            stmt.bindString(8, contentPrimaryKey);
        }
 
        Date pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindLong(9, pushTime.getTime());
        }
 
        Date readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(10, readTime.getTime());
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(11, isDeleted);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it sits at the offset itself; the offset lets a
        // cursor that has other columns first still be read.
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh entity through the all-fields constructor, whose argument order must match
     * the column order; the nullable columns are tested with isNull before being read.
     */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        Notification entity = new Notification( //
            cursor.getLong(offset + 0), // notificationId
            cursor.getLong(offset + 1), // fromUserId
            cursor.getLong(offset + 2), // toUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
            cursor.getInt(offset + 5), // notificationType
            cursor.getInt(offset + 6), // notificationStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentPrimaryKey
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // pushTime
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // readTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isDeleted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same columns, so a cached object can
     * be refreshed without building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setNotificationId(cursor.getLong(offset + 0));
        entity.setFromUserId(cursor.getLong(offset + 1));
        entity.setToUserId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotificationType(cursor.getInt(offset + 5));
        entity.setNotificationStatus(cursor.getInt(offset + 6));
        entity.setContentPrimaryKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPushTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setReadTime(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * NOTIFICATION_ID is an INTEGER PRIMARY KEY, so the rowId SQLite returns is the id itself;
     * writing it back keeps the entity equal to its stored row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        entity.setNotificationId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive id for any non-null entity, so the result is null only when the entity
     * itself is null.
     */
    @Override
    public Long getKey(Notification entity) {
        if(entity != null) {
            return entity.getNotificationId();
        } else {
            return null;
        }
    }

    /**
     * Throws for every argument; the key is a primitive long with no unset state to test.
     */
    @Override
    public boolean hasKey(Notification entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets greenDAO write into existing entities through their setters, as the
     * three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
