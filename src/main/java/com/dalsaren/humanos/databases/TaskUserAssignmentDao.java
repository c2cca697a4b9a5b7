/*
 * Maps TaskUserAssignment objects to rows of the TASK_USER_ASSIGNMENT table through greenDAO's
 * AbstractDao, which calls these overrides when it saves, loads and refreshes entities.
 * createTable and dropTable issue the schema SQL. bindValues writes an entity's four fields into a
 * prepared statement in column order, and readKey and the readEntity overloads read them back from
 * a cursor starting at a given column offset. The Properties ordinals, the CREATE TABLE column
 * order, the bind indexes (ordinal plus one) and the cursor offsets must all agree, so a new
 * column has to go in at the same position in every place.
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
 * DAO for table "TASK_USER_ASSIGNMENT".
*/
public class TaskUserAssignmentDao extends AbstractDao<TaskUserAssignment, Long> {

    public static final String TABLENAME = "TASK_USER_ASSIGNMENT";

    /**
     * Properties of entity TaskUserAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, and ordinal 0 is both its cursor offset in
         * readEntity and one less than its bind index.
         */
        public final static Property TaskUserAssignmentId = new Property(0, long.class, "taskUserAssignmentId", true, "TASK_USER_ASSIGNMENT_ID");
        public final static Property TaskId = new Property(1, long.class, "taskId", false, "TASK_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property IsDeleted = new Property(3, String.class, "isDeleted", false, "IS_DELETED");
    }


    public TaskUserAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public TaskUserAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All four columns are NOT NULL, and the key is INTEGER PRIMARY KEY, so SQLite treats it
        // as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_USER_ASSIGNMENT\" (" +
                "\"TASK_USER_ASSIGNMENT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: taskUserAssignmentId
                "\"TASK_ID\" INTEGER NOT NULL ," + // 1: taskId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"IS_DELETED\" TEXT NOT NULL );"); // 3: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_USER_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskUserAssignment entity) {
        // The statement is reused across inserts, so clearing first removes values left over from
        // the previous entity before the four slots are filled.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskUserAssignmentId());
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getUserId());
        // isDeleted must be non-null, because the column forbids NULL and Android's
        // SQLiteStatement.bindString rejects a null argument.
        stmt.bindString(4, entity.getIsDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskUserAssignment entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTaskUserAssignmentId());
        stmt.bindLong(2, entity.getTaskId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindString(4, entity.getIsDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and offset is where that block
        // starts in the cursor, so offset 3 reads column 3.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskUserAssignment readEntity(Cursor cursor, int offset) {
        TaskUserAssignment entity = new TaskUserAssignment(
            cursor.getLong(offset + 0), // taskUserAssignmentId
            cursor.getLong(offset + 1), // taskId
            cursor.getLong(offset + 2), // userId
            cursor.getString(offset + 3) // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskUserAssignment entity, int offset) {
        entity.setTaskUserAssignmentId(cursor.getLong(offset + 0));
        entity.setTaskId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setIsDeleted(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskUserAssignment entity, long rowId) {
        // The key column is the rowid, so the id SQLite returns from the insert becomes the
        // entity's key; an insert returning 42 sets taskUserAssignmentId to 42.
        entity.setTaskUserAssignmentId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaskUserAssignment entity) {
        if(entity != null) {
            // The key field is a primitive long, so a non-null entity always yields a boxed
            // number, which is 0 if the id was never set.
            return entity.getTaskUserAssignmentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskUserAssignment entity) {
        // Every call throws, so this DAO cannot be asked whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
