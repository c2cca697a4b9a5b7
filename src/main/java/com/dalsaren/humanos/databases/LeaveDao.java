/*
 * Maps Leave objects to rows of the LEAVE table for the greenDAO base class, which calls these
 * overrides to create the schema, bind an entity's 20 values into a prepared statement, and read a
 * cursor row back into a new or existing Leave. One column order runs through everything: the
 * Property ordinals, the CREATE TABLE column list, the bind indices (ordinal plus one) and the
 * cursor offsets (ordinal added to a starting offset). Dates are stored as epoch-millisecond
 * INTEGER columns, and nullable fields are left unbound so they become SQL NULL. LEAVE_ID is the
 * primary key and is copied back onto the entity after an insert.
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
 * The key type is Long, the boxed form of Leave's primitive leaveId, as greenDAO's generic key
 * must be an object.
 */
public class LeaveDao extends AbstractDao<Leave, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; the three must stay equal.
     */
    public static final String TABLENAME = "LEAVE";

    /**
     * Properties of entity Leave.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and column name; the ordinal doubles as the cursor offset used in readEntity and is one
         * less than the bind index used in bindValues.
         */
        public final static Property LeaveId = new Property(0, long.class, "leaveId", true, "LEAVE_ID");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property LeaveTypeId = new Property(2, long.class, "leaveTypeId", false, "LEAVE_TYPE_ID");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property IsIncHoliday = new Property(6, String.class, "isIncHoliday", false, "IS_INC_HOLIDAY");
        public final static Property IsAllDayLeave = new Property(7, String.class, "isAllDayLeave", false, "IS_ALL_DAY_LEAVE");
        public final static Property AmountDay = new Property(8, Double.class, "amountDay", false, "AMOUNT_DAY");
        public final static Property AmountTime = new Property(9, Integer.class, "amountTime", false, "AMOUNT_TIME");
        public final static Property IsAdmin = new Property(10, String.class, "isAdmin", false, "IS_ADMIN");
        public final static Property LeaveStatus = new Property(11, int.class, "leaveStatus", false, "LEAVE_STATUS");
        public final static Property AttnFile = new Property(12, String.class, "attnFile", false, "ATTN_FILE");
        public final static Property ChildBirthday = new Property(13, java.util.Date.class, "childBirthday", false, "CHILD_BIRTHDAY");
        public final static Property Note = new Property(14, String.class, "note", false, "NOTE");
        public final static Property IsDeleted = new Property(15, String.class, "isDeleted", false, "IS_DELETED");
        public final static Property ApproveUserId = new Property(16, Long.class, "approveUserId", false, "APPROVE_USER_ID");
        public final static Property ApproveTime = new Property(17, java.util.Date.class, "approveTime", false, "APPROVE_TIME");
        public final static Property CreateTime = new Property(18, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property LeaveText = new Property(19, String.class, "leaveText", false, "LEAVE_TEXT");
    }


    /**
     * The config supplies the database, table and prepared statements that the base class uses
     * with the bind and read methods below.
     */
    public LeaveDao(DaoConfig config) {
        super(config);
    }

    public LeaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns (key, user, leave type, both dates, the three flag strings and the
        // status) are exactly those that bindValues binds and readEntity reads without a null
        // check; making another column NOT NULL requires dropping its null handling in all three
        // places.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAVE\" (" +
                "\"LEAVE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: leaveId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"LEAVE_TYPE_ID\" INTEGER NOT NULL ," + // 2: leaveTypeId
                "\"REASON\" TEXT," + // 3: reason
                "\"START_DATE\" INTEGER NOT NULL ," + // 4: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 5: endDate
                "\"IS_INC_HOLIDAY\" TEXT NOT NULL ," + // 6: isIncHoliday
                "\"IS_ALL_DAY_LEAVE\" TEXT NOT NULL ," + // 7: isAllDayLeave
                "\"AMOUNT_DAY\" REAL," + // 8: amountDay
                "\"AMOUNT_TIME\" INTEGER," + // 9: amountTime
                "\"IS_ADMIN\" TEXT NOT NULL ," + // 10: isAdmin
                "\"LEAVE_STATUS\" INTEGER NOT NULL ," + // 11: leaveStatus
                "\"ATTN_FILE\" TEXT," + // 12: attnFile
                "\"CHILD_BIRTHDAY\" INTEGER," + // 13: childBirthday
                "\"NOTE\" TEXT," + // 14: note
                "\"IS_DELETED\" TEXT," + // 15: isDeleted
                "\"APPROVE_USER_ID\" INTEGER," + // 16: approveUserId
                "\"APPROVE_TIME\" INTEGER," + // 17: approveTime
                "\"CREATE_TIME\" INTEGER," + // 18: createTime
                "\"LEAVE_TEXT\" TEXT);"); // 19: leaveText
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is skipped silently when the table is absent; with false
        // SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Leave entity) {
        // Statements are reused across entities, so the bindings from the previous entity must be
        // cleared; otherwise a null field, which is simply not bound below, would keep the earlier
        // row's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind indices start at 1, so index n holds Property ordinal n minus 1; the key is always
        // bound, so an insert writes leaveId as given.
        stmt.bindLong(1, entity.getLeaveId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getLeaveTypeId());

        // Optional fields follow one pattern: bind only when non-null and leave the cleared slot
        // as SQL NULL otherwise.
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        // Start and end dates are required: getTime() is called directly, so a null date throws
        // NullPointerException before anything is written.
        stmt.bindLong(5, entity.getStartDate().getTime());
        stmt.bindLong(6, entity.getEndDate().getTime());
        // The flag strings and isAdmin fill NOT NULL columns and are bound without a check, so
        // they must be non-null before insert or update.
        stmt.bindString(7, entity.getIsIncHoliday());
        stmt.bindString(8, entity.getIsAllDayLeave());

        Double amountDay = entity.getAmountDay();
        if (amountDay != null) {
            stmt.bindDouble(9, amountDay);
        }

        Integer amountTime = entity.getAmountTime();
        if (amountTime != null) {
            // The Integer is unboxed and widened to long, since the statement has only a long
            // binder for integers.
            stmt.bindLong(10, amountTime);
        }
        stmt.bindString(11, entity.getIsAdmin());
        stmt.bindLong(12, entity.getLeaveStatus());

        String attnFile = entity.getAttnFile();
        if (attnFile != null) {
            stmt.bindString(13, attnFile);
        }

        java.util.Date childBirthday = entity.getChildBirthday();
        if (childBirthday != null) {
            stmt.bindLong(14, childBirthday.getTime());
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(16, isDeleted);
        }

        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(17, approveUserId);
        }

        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(18, approveTime.getTime());
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime.getTime());
        }

        String leaveText = entity.getLeaveText();
        if (leaveText != null) {
            stmt.bindString(20, leaveText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Leave entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getLeaveId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getLeaveTypeId());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        stmt.bindLong(5, entity.getStartDate().getTime());
        stmt.bindLong(6, entity.getEndDate().getTime());
        stmt.bindString(7, entity.getIsIncHoliday());
        stmt.bindString(8, entity.getIsAllDayLeave());

        Double amountDay = entity.getAmountDay();
        if (amountDay != null) {
            stmt.bindDouble(9, amountDay);
        }

        Integer amountTime = entity.getAmountTime();
        if (amountTime != null) {
            stmt.bindLong(10, amountTime);
        }
        stmt.bindString(11, entity.getIsAdmin());
        stmt.bindLong(12, entity.getLeaveStatus());

        String attnFile = entity.getAttnFile();
        if (attnFile != null) {
            stmt.bindString(13, attnFile);
        }

        java.util.Date childBirthday = entity.getChildBirthday();
        if (childBirthday != null) {
            stmt.bindLong(14, childBirthday.getTime());
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }

        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(16, isDeleted);
        }

        Long approveUserId = entity.getApproveUserId();
        if (approveUserId != null) {
            stmt.bindLong(17, approveUserId);
        }

        java.util.Date approveTime = entity.getApproveTime();
        if (approveTime != null) {
            stmt.bindLong(18, approveTime.getTime());
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime.getTime());
        }

        String leaveText = entity.getLeaveText();
        if (leaveText != null) {
            stmt.bindString(20, leaveText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, matching the LeaveId ordinal.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Leave readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i, where offset is where this table's columns
        // begin in the cursor (0 for a plain query); NOT NULL columns are read directly, nullable
        // ones through isNull so that NULL becomes null instead of 0, and stored longs such as
        // 1000 become new Date(1000).
        Leave entity = new Leave(
                cursor.getLong(offset + 0), // leaveId
                cursor.getLong(offset + 1), // userId
                cursor.getLong(offset + 2), // leaveTypeId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
                new java.util.Date(cursor.getLong(offset + 4)), // startDate
                new java.util.Date(cursor.getLong(offset + 5)), // endDate
                cursor.getString(offset + 6), // isIncHoliday
                cursor.getString(offset + 7), // isAllDayLeave
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // amountDay
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // amountTime
                cursor.getString(offset + 10), // isAdmin
                cursor.getInt(offset + 11), // leaveStatus
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // attnFile
                cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // childBirthday
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // note
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isDeleted
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // approveUserId
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // approveTime
                cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // createTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // leaveText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Leave entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets and
        // null rules as the constructor-based readEntity above.
        entity.setLeaveId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setLeaveTypeId(cursor.getLong(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsIncHoliday(cursor.getString(offset + 6));
        entity.setIsAllDayLeave(cursor.getString(offset + 7));
        entity.setAmountDay(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setAmountTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsAdmin(cursor.getString(offset + 10));
        entity.setLeaveStatus(cursor.getInt(offset + 11));
        entity.setAttnFile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChildBirthday(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDeleted(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setApproveUserId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setApproveTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setLeaveText(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(Leave entity, long rowId) {
        // LEAVE_ID is declared INTEGER PRIMARY KEY, which in SQLite is the rowid itself, so the
        // rowId returned by the insert is the key; it is written onto the entity and returned as
        // the new key.
        entity.setLeaveId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Leave entity) {
        // leaveId is a primitive, so a non-null entity always yields a key (0 if never set); null
        // is returned only when the entity itself is null.
        if (entity != null) {
            return entity.getLeaveId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Leave entity) {
        // Any call throws; leaveId is a primitive long and is therefore never null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat Leave objects as changeable, which the
        // setter-based readEntity and updateKeyAfterInsert above need.
        return true;
    }

}
