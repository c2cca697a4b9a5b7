/*
 * Maps JobSign objects to rows of the JOB_SIGN SQLite table for the greenDAO base class, which
 * calls these hooks when it inserts, loads, refreshes and updates rows. Ten fields each keep one
 * ordinal that serves as the Properties index, the column position in createTable and the cursor
 * offset in readEntity, while bind indexes are that ordinal plus one. The text GUID is the primary
 * key, so the DAO never takes keys from SQLite row ids. The creation time is kept as epoch
 * milliseconds and the rating as a nullable INTEGER, and every nullable column round-trips SQL
 * NULL as Java null.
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
 * DAO for table "JOB_SIGN".
 */
public class JobSignDao extends AbstractDao<JobSign, String> {

    /**
     * Must match the literal table name in createTable and dropTable, which spell it out rather
     * than read this constant.
     */
    public static final String TABLENAME = "JOB_SIGN";

    /**
     * Properties of entity JobSign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. For example, ClientCreateTime has
         * ordinal 5, so it is bound at index 6 and read at offset + 5; keep all three in step when
         * adding or reordering columns.
         */
        public final static Property JobSignGuid = new Property(0, String.class, "jobSignGuid", true, "JOB_SIGN_GUID");
        public final static Property JobGuid = new Property(1, String.class, "jobGuid", false, "JOB_GUID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FName = new Property(3, String.class, "fName", false, "F_NAME");
        public final static Property LName = new Property(4, String.class, "lName", false, "L_NAME");
        public final static Property ClientCreateTime = new Property(5, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        /**
         * Integer rather than int, so a sign with no rating stays null in storage instead of
         * becoming 0.
         */
        public final static Property Rating = new Property(6, Integer.class, "rating", false, "RATING");
        public final static Property IsDeleted = new Property(7, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property FileNeedUpload = new Property(8, String.class, "fileNeedUpload", false, "FILE_NEED_UPLOAD");
        /**
         * Primitive int backed by a NOT NULL column, so it always has a stored value.
         */
        public final static Property LocalChangedType = new Property(9, int.class, "localChangedType", false, "LOCAL_CHANGED_TYPE");
    }


    public JobSignDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session the DAO belongs to, which the single-argument constructor leaves out.
     */
    public JobSignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_SIGN\" (" +
                "\"JOB_SIGN_GUID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: jobSignGuid
                "\"JOB_GUID\" TEXT NOT NULL ," + // 1: jobGuid
                "\"FILE_NAME\" TEXT NOT NULL ," + // 2: fileName
                "\"F_NAME\" TEXT," + // 3: fName
                "\"L_NAME\" TEXT," + // 4: lName
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 5: clientCreateTime
                "\"RATING\" INTEGER," + // 6: rating
                "\"IS_DELETED\" TEXT," + // 7: isDeleted
                "\"FILE_NEED_UPLOAD\" TEXT," + // 8: fileNeedUpload
                "\"LOCAL_CHANGED_TYPE\" INTEGER NOT NULL );"); // 9: localChangedType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_SIGN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobSign entity) {
        // Six nullable fields below are bound only when non-null, so clearing first leaves each
        // skipped parameter as NULL rather than a value left from an earlier entity when the
        // statement is reused.
        stmt.clearBindings();

        // These three are bound without a null check, so the entity must have them set, matching
        // their NOT NULL columns.
        stmt.bindString(1, entity.getJobSignGuid());
        stmt.bindString(2, entity.getJobGuid());
        stmt.bindString(3, entity.getFileName());

        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(4, fName);
        }

        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(5, lName);
        }

        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            // Stores getTime(), for example 1000 for a Date 1000 ms after the epoch, which
            // readEntity turns back into new Date(1000).
            stmt.bindLong(6, clientCreateTime.getTime());
        }

        Integer rating = entity.getRating();
        if (rating != null) {
            // The Integer is unboxed and widened to long, so a rating of 4 is stored as 4; a null
            // rating leaves the column NULL. Unlike the parcel form, which uses -1 to mean no
            // rating, a rating of -1 is stored and read back as -1.
            stmt.bindLong(7, rating);
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(8, isDeleted);
        }

        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(9, fileNeedUpload);
        }
        // Bound unconditionally because the field is a primitive int; an entity that never set it
        // stores 0.
        stmt.bindLong(10, entity.getLocalChangedType());
    }

    /**
     * Holds the same ten bindings as the DatabaseStatement overload for the platform statement
     * type, so a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobSign entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getJobSignGuid());
        stmt.bindString(2, entity.getJobGuid());
        stmt.bindString(3, entity.getFileName());

        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(4, fName);
        }

        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(5, lName);
        }

        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(6, clientCreateTime.getTime());
        }

        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(7, rating);
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(8, isDeleted);
        }

        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(9, fileNeedUpload);
        }
        stmt.bindLong(10, entity.getLocalChangedType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column at the given offset, which is non-zero when the
        // entity's columns do not start the row.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public JobSign readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first; without that, a NULL rating would come
        // back as 0 and a NULL time as new Date(0), and neither could be told apart from real
        // values.
        JobSign entity = new JobSign( //
                cursor.getString(offset + 0), // jobSignGuid
                cursor.getString(offset + 1), // jobGuid
                cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lName
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // clientCreateTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // rating
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isDeleted
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileNeedUpload
                cursor.getInt(offset + 9) // localChangedType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, JobSign entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // checks as the constructing overload, so the two readEntity methods must change together.
        entity.setJobSignGuid(cursor.getString(offset + 0));
        entity.setJobGuid(cursor.getString(offset + 1));
        entity.setFileName(cursor.getString(offset + 2));
        entity.setFName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setRating(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsDeleted(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileNeedUpload(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalChangedType(cursor.getInt(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(JobSign entity, long rowId) {
        // The row id from SQLite is ignored, because the key is the GUID the entity already
        // carried when it was inserted.
        return entity.getJobSignGuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(JobSign entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getJobSignGuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(JobSign entity) {
        // Always throws UnsupportedOperationException, so the base class cannot test JobSign
        // entities for an unset key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets base-class operations that change a loaded entity in place, such as
        // refreshing it through the second readEntity, work for this type.
        return true;
    }

}
