/*
 * Maps UserEnvironment objects to the USER_ENVIRONMENT table through greenDAO's AbstractDao, which
 * calls these overrides when it saves, loads and refreshes entities. Only the key column is NOT
 * NULL; the other four accept NULL. So bindValues binds each of those four only when the entity's
 * field is non-null, and readEntity turns a NULL column back into null. The Properties ordinals,
 * the SQL column order, the bind indexes (ordinal plus one) and the cursor offsets must stay
 * aligned whenever a column is added.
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
 * DAO for table "USER_ENVIRONMENT".
*/
public class UserEnvironmentDao extends AbstractDao<UserEnvironment, Long> {

    public static final String TABLENAME = "USER_ENVIRONMENT";

    /**
     * Properties of entity UserEnvironment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserEnvironmentId = new Property(0, long.class, "userEnvironmentId", true, "USER_ENVIRONMENT_ID");
        /**
         * The boxed Long type matches the nullable CLIENT_ID column.
         */
        public final static Property ClientId = new Property(1, Long.class, "clientId", false, "CLIENT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property EnvName = new Property(3, String.class, "envName", false, "ENV_NAME");
        public final static Property EnvValue = new Property(4, String.class, "envValue", false, "ENV_VALUE");
    }


    public UserEnvironmentDao(DaoConfig config) {
        super(config);
    }
    
    public UserEnvironmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key column carries NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENVIRONMENT\" (" +
                "\"USER_ENVIRONMENT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: userEnvironmentId
                "\"CLIENT_ID\" INTEGER," + // 1: clientId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"ENV_NAME\" TEXT," + // 3: envName
                "\"ENV_VALUE\" TEXT);"); // 4: envValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENVIRONMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEnvironment entity) {
        // Clearing matters most here, because a null field is skipped rather than bound. Without
        // this, a reused statement would keep the previous entity's value in that slot instead of
        // writing NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserEnvironmentId());
 
        // A null clientId leaves slot 2 unbound, which SQLite stores as NULL; for example, an
        // entity with only envName set writes NULL for CLIENT_ID, USER_ID and ENV_VALUE.
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(2, clientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(4, envName);
        }
 
        String envValue = entity.getEnvValue();
        if (envValue != null) {
            stmt.bindString(5, envValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEnvironment entity) {
        // Binds exactly as the DatabaseStatement overload above does, but for a raw Android
        // SQLiteStatement, and the two must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserEnvironmentId());
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(2, clientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(4, envName);
        }
 
        String envValue = entity.getEnvValue();
        if (envValue != null) {
            stmt.bindString(5, envValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserEnvironment readEntity(Cursor cursor, int offset) {
        UserEnvironment entity = new UserEnvironment(
            cursor.getLong(offset + 0), // userEnvironmentId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // envName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // envValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEnvironment entity, int offset) {
        entity.setUserEnvironmentId(cursor.getLong(offset + 0));
        // Uses the same null checks as the constructor path, so refreshing an object can also
        // reset a field back to null.
        entity.setClientId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEnvName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnvValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserEnvironment entity, long rowId) {
        // USER_ENVIRONMENT_ID is the rowid alias, so the insert's rowid becomes the entity's id; a
        // rowid of 12 sets userEnvironmentId to 12.
        entity.setUserEnvironmentId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserEnvironment entity) {
        if(entity != null) {
            // The key is a primitive long, so a non-null entity never yields null here, and an
            // unset id reads as 0.
            return entity.getUserEnvironmentId();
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
    public boolean hasKey(UserEnvironment entity) {
        // Every call throws, so this DAO cannot be asked whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
