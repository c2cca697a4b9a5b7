/*
 * Maps MasExpenseType objects to rows of the MAS_EXPENSE_TYPE SQLite table for greenDAO's
 * AbstractDao. The Properties ordinals set one column order, and createTable, both bindValues
 * overloads and both readEntity methods all follow it. Under that order, value i binds at
 * statement parameter i+1 and is read from cursor column offset+i. Writes go from entity to
 * bindValues to statement, and queries go from cursor to readEntity to entity. After an insert,
 * updateKeyAfterInsert writes the row id back into the entity, and readKey and getKey give the
 * base DAO the long primary key.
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
 * DAO for table "MAS_EXPENSE_TYPE".
*/
public class MasExpenseTypeDao extends AbstractDao<MasExpenseType, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MAS_EXPENSE_TYPE";

    /**
     * Properties of entity MasExpenseType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, read at cursor offset+ordinal and bound at
         * index ordinal+1, and the true flag marks the primary key. A new property needs the next
         * ordinal and a matching column at the same place in createTable.
         */
        public final static Property ExpenseTypeId = new Property(0, long.class, "expenseTypeId", true, "EXPENSE_TYPE_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ExpenseTypeName = new Property(2, String.class, "expenseTypeName", false, "EXPENSE_TYPE_NAME");
        public final static Property UnitHint = new Property(3, String.class, "unitHint", false, "UNIT_HINT");
        public final static Property SeqNo = new Property(4, Integer.class, "seqNo", false, "SEQ_NO");
        public final static Property IsActive = new Property(5, String.class, "isActive", false, "IS_ACTIVE");
        /**
         * Declared as primitive int over a NOT NULL column, so it is bound and read without the
         * null checks the boxed properties get.
         */
        public final static Property ExpenseCostType = new Property(6, int.class, "expenseCostType", false, "EXPENSE_COST_TYPE");
        public final static Property Rate = new Property(7, Double.class, "rate", false, "RATE");
        public final static Property IsRequiredLocation = new Property(8, String.class, "isRequiredLocation", false, "IS_REQUIRED_LOCATION");
    }


    public MasExpenseTypeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also passes the owning DaoSession to the base DAO.
     */
    public MasExpenseTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "MAS_EXPENSE_TYPE" (..., so
        // calling again on an existing schema does not fail. With false, a second call makes
        // SQLite report that the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAS_EXPENSE_TYPE\" (" + //
                "\"EXPENSE_TYPE_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: expenseTypeId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"EXPENSE_TYPE_NAME\" TEXT," + // 2: expenseTypeName
                "\"UNIT_HINT\" TEXT," + // 3: unitHint
                "\"SEQ_NO\" INTEGER," + // 4: seqNo
                "\"IS_ACTIVE\" TEXT," + // 5: isActive
                "\"EXPENSE_COST_TYPE\" INTEGER NOT NULL ," + // 6: expenseCostType
                "\"RATE\" REAL," + // 7: rate
                "\"IS_REQUIRED_LOCATION\" TEXT);"); // 8: isRequiredLocation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAS_EXPENSE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MasExpenseType entity) {
        // Statements are reused across entities. Clearing first makes each parameter skipped below
        // for a null field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the property ordinal: the key at ordinal 0 binds at
        // 1, groupName at ordinal 1 binds at 2, and so on up to isRequiredLocation at 9.
        stmt.bindLong(1, entity.getExpenseTypeId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String expenseTypeName = entity.getExpenseTypeName();
        if (expenseTypeName != null) {
            stmt.bindString(3, expenseTypeName);
        }
 
        String unitHint = entity.getUnitHint();
        if (unitHint != null) {
            stmt.bindString(4, unitHint);
        }
 
        // The boxed seqNo is bound through bindLong only when present; a null leaves parameter 5
        // as NULL from the cleared bindings.
        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(5, seqNo);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
        // No null check here, because the value is a primitive and the column is declared NOT
        // NULL.
        stmt.bindLong(7, entity.getExpenseCostType());
 
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(8, rate);
        }
 
        String isRequiredLocation = entity.getIsRequiredLocation();
        if (isRequiredLocation != null) {
            stmt.bindString(9, isRequiredLocation);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
     * overloads must change together, or the two statement paths would write columns differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MasExpenseType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExpenseTypeId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String expenseTypeName = entity.getExpenseTypeName();
        if (expenseTypeName != null) {
            stmt.bindString(3, expenseTypeName);
        }
 
        String unitHint = entity.getUnitHint();
        if (unitHint != null) {
            stmt.bindString(4, unitHint);
        }
 
        Integer seqNo = entity.getSeqNo();
        if (seqNo != null) {
            stmt.bindLong(5, seqNo);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(6, isActive);
        }
        stmt.bindLong(7, entity.getExpenseCostType());
 
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(8, rate);
        }
 
        String isRequiredLocation = entity.getIsRequiredLocation();
        if (isRequiredLocation != null) {
            stmt.bindString(9, isRequiredLocation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it sits at offset + 0 even when the row holds
        // other columns before it.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MasExpenseType readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+8 in Properties order. Nullable
        // columns go through isNull so SQL NULL becomes Java null, while the NOT NULL key and
        // expenseCostType are read directly. Example: with offset 3, the key comes from column 3
        // and rate from column 10.
        MasExpenseType entity = new MasExpenseType( //
            cursor.getLong(offset + 0), // expenseTypeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expenseTypeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitHint
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seqNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isActive
            cursor.getInt(offset + 6), // expenseCostType
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // rate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // isRequiredLocation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MasExpenseType entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructing
        // readEntity above; a change to either must be mirrored in the other.
        entity.setExpenseTypeId(cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpenseTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitHint(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeqNo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpenseCostType(cursor.getInt(offset + 6));
        entity.setRate(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setIsRequiredLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MasExpenseType entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, so the row id SQLite returns for the insert is
        // the new key value.
        entity.setExpenseTypeId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MasExpenseType entity) {
        // A null entity gives a null key instead of an exception; otherwise the primitive id is
        // boxed into a Long.
        if(entity != null) {
            return entity.getExpenseTypeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MasExpenseType entity) {
        // Throws UnsupportedOperationException for every argument, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be changed in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
