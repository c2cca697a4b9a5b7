/*
 * Maps JobPhoto objects to rows of the JOB_PHOTO SQLite table for the greenDAO base class, which
 * calls these hooks when it inserts, loads, refreshes and updates rows. Each of the eight fields
 * has one ordinal, used as its index in Properties, its column position in createTable and its
 * cursor offset in readEntity. Statement parameters use that ordinal plus one. The text GUID is
 * the primary key, so keys come from the entity rather than from SQLite row ids. Dates are stored
 * as epoch milliseconds in INTEGER columns, and nullable columns map between SQL NULL and Java
 * null in both directions.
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
 * DAO for table "JOB_PHOTO".
 */
public class JobPhotoDao extends AbstractDao<JobPhoto, String> {

    /**
     * Must match the literal table name in createTable and dropTable, which spell it out rather
     * than read this constant.
     */
    public static final String TABLENAME = "JOB_PHOTO";

    /**
     * Properties of entity JobPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; each ordinal here must equal its
         * column's position in createTable and its offset in readEntity.
         */
        public final static Property JobPhotoGuid = new Property(0, String.class, "jobPhotoGuid", true, "JOB_PHOTO_GUID");
        public final static Property JobGuid = new Property(1, String.class, "jobGuid", false, "JOB_GUID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        /**
         * Typed as Date, but the column holds epoch milliseconds, so query conditions on it
         * compare long values.
         */
        public final static Property ClientCreateTime = new Property(4, java.util.Date.class, "clientCreateTime", false, "CLIENT_CREATE_TIME");
        public final static Property IsDeleted = new Property(5, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property FileNeedUpload = new Property(6, String.class, "fileNeedUpload", false, "FILE_NEED_UPLOAD");
        public final static Property LocalChangedType = new Property(7, int.class, "localChangedType", false, "LOCAL_CHANGED_TYPE");
    }


    public JobPhotoDao(DaoConfig config) {
        super(config);
    }

    public JobPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_PHOTO\" (" +
                "\"JOB_PHOTO_GUID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: jobPhotoGuid
                "\"JOB_GUID\" TEXT NOT NULL ," + // 1: jobGuid
                "\"FILE_NAME\" TEXT NOT NULL ," + // 2: fileName
                "\"DETAIL\" TEXT," + // 3: detail
                "\"CLIENT_CREATE_TIME\" INTEGER," + // 4: clientCreateTime
                "\"IS_DELETED\" TEXT," + // 5: isDeleted
                "\"FILE_NEED_UPLOAD\" TEXT," + // 6: fileNeedUpload
                "\"LOCAL_CHANGED_TYPE\" INTEGER NOT NULL );"); // 7: localChangedType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobPhoto entity) {
        // Nullable fields below are bound only when non-null, so clearing first leaves a skipped
        // parameter as NULL instead of keeping a value from an earlier entity when the statement
        // is reused.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above each Properties ordinal. These three are bound
        // without a null check, so the entity must have them set, matching their NOT NULL columns.
        stmt.bindString(1, entity.getJobPhotoGuid());
        stmt.bindString(2, entity.getJobGuid());
        stmt.bindString(3, entity.getFileName());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }

        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            // For example, a Date 1000 ms after the epoch is stored as 1000, and readEntity
            // rebuilds it with new Date(1000).
            stmt.bindLong(5, clientCreateTime.getTime());
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(6, isDeleted);
        }

        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(7, fileNeedUpload);
        }
        // Bound unconditionally because the field is a primitive int; an entity that never set it
        // stores 0.
        stmt.bindLong(8, entity.getLocalChangedType());
    }

    /**
     * Holds the same bindings as the DatabaseStatement overload for the platform statement type,
     * so a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobPhoto entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getJobPhotoGuid());
        stmt.bindString(2, entity.getJobGuid());
        stmt.bindString(3, entity.getFileName());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }

        java.util.Date clientCreateTime = entity.getClientCreateTime();
        if (clientCreateTime != null) {
            stmt.bindLong(5, clientCreateTime.getTime());
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(6, isDeleted);
        }

        String fileNeedUpload = entity.getFileNeedUpload();
        if (fileNeedUpload != null) {
            stmt.bindString(7, fileNeedUpload);
        }
        stmt.bindLong(8, entity.getLocalChangedType());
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
    public JobPhoto readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so SQL NULL becomes Java null; for the
        // date column this keeps a NULL from turning into new Date(0).
        JobPhoto entity = new JobPhoto( //
                cursor.getString(offset + 0), // jobPhotoGuid
                cursor.getString(offset + 1), // jobGuid
                cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
                cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // clientCreateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isDeleted
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileNeedUpload
                cursor.getInt(offset + 7) // localChangedType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, JobPhoto entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // handling as the constructing overload.
        entity.setJobPhotoGuid(cursor.getString(offset + 0));
        entity.setJobGuid(cursor.getString(offset + 1));
        entity.setFileName(cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileNeedUpload(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalChangedType(cursor.getInt(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(JobPhoto entity, long rowId) {
        // The row id from SQLite is ignored, because the key is the GUID the entity already
        // carried when it was inserted.
        return entity.getJobPhotoGuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(JobPhoto entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getJobPhotoGuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(JobPhoto entity) {
        // Always throws UnsupportedOperationException, so the base class cannot test JobPhoto
        // entities for an unset key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
