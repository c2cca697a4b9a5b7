/*
 * Defines the database schema for 21 DAO classes at version 1019. It hands out DaoSession objects
 * that share one map of DAO configurations. OpenHelper creates every table on a fresh database.
 * DevOpenHelper either applies ALTER TABLE steps one version at a time, or drops and recreates
 * everything when the stored schema is older than 1012. Static helpers create, drop or empty all
 * tables together. newDevSession chains these steps: it opens the database through a helper, wraps
 * it in a DaoMaster and returns a session.
 */
package com.dalsaren.humanos.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to both the master and the helpers. Raising it makes an existing
     * database go through onUpgrade, so every new version number needs its own case in upgrade if
     * rows are to be kept.
     */
    public static final int SCHEMA_VERSION = 1019;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface, so both constructors
        // end up in the same place.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a configuration entry to daoConfigMap, and newSession passes that
        // map on to every DaoSession. A DAO that is not registered here gets no entry in the map.
        registerDaoClass(MasDailyDataDao.class);
        registerDaoClass(MasExpenseTypeDao.class);
        registerDaoClass(MasLeaveTypeDao.class);
        registerDaoClass(MasLocationDao.class);
        registerDaoClass(MasProjectDao.class);
        registerDaoClass(MasWorkPositionDao.class);
        registerDaoClass(MasBeaconDao.class);
        registerDaoClass(HolidayDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactDetailDao.class);
        registerDaoClass(TimeControlDao.class);
        registerDaoClass(TimeAttendanceDao.class);
        registerDaoClass(LeaveDao.class);
        registerDaoClass(JobDao.class);
        registerDaoClass(JobPhotoDao.class);
        registerDaoClass(JobSignDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(UserEnvironmentDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(TaskUserAssignmentDao.class);
        registerDaoClass(AttendancePhotoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session. The overload below lets the caller
        // choose a scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the statements are plain CREATE TABLE. onCreate only runs when no
            // database file exists yet.
            createAllTables(db, false);
        }
    }

    /** Upgrades step by step from schema 1012 on; older schemas are dropped and recreated. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Example: from 1015 to 1019, upgrade is called for 1016, 1017, 1018 and 1019, in that
            // order. 1018 has no case, so it runs no statement. From 1011, every table is dropped
            // and recreated, and all stored rows are lost.
            if(oldVersion >= 1012)
            {
                for(int i=oldVersion +1 ;i<=newVersion ;i++)
                {
                    upgrade(db, i);
                }
            }
            else {
                // Passing true keeps DROP from failing on a table that is absent. onCreate then
                // builds every table at the current schema.
                dropAllTables(db, true);
                onCreate(db);
            }
        }
        private void upgrade(Database db,int vers){
            // Each case adds the columns that belong to its version. Up to 1017 the ALTER TABLE
            // statements are not guarded, and SQLite rejects adding a column that already exists.
            // Those steps therefore assume the table is exactly at the previous version.
            switch(vers)
            {
                case 1013:
                    db.execSQL("ALTER TABLE ATTENDANCE_PHOTO ADD COLUMN 'CLOCK_TYPE' INTEGER ;");
                    db.execSQL("ALTER TABLE ATTENDANCE_PHOTO ADD COLUMN 'CLOCK_SUB_TYPE' INTEGER ;");
                    break;
                case 1014:
                    db.execSQL("ALTER TABLE MAS_LOCATION ADD COLUMN 'IS_USED_FOR_JOB_CLOCK_CHECK' TEXT ;");
                    break;
                case 1015:
                    db.execSQL("ALTER TABLE LEAVE ADD COLUMN 'LEAVE_TEXT' TEXT ;");
                    break;
                case 1016:
                    db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'MOBILE_PERMISSION' TEXT ;");
                    break;
                case 1017:
                    db.execSQL("ALTER TABLE TIME_ATTENDANCE ADD COLUMN 'VALID_BREAK_START' INTEGER;");
                    db.execSQL("ALTER TABLE TIME_ATTENDANCE ADD COLUMN 'VALID_BREAK_END' INTEGER;");
                    db.execSQL("ALTER TABLE TIME_ATTENDANCE ADD COLUMN 'TIME_BREAK_START' INTEGER;");
                    db.execSQL("ALTER TABLE TIME_ATTENDANCE ADD COLUMN 'TIME_BREAK_END' INTEGER;");
                    break;
                case 1019:
                    // In 1019, each column is checked before it is added, so the step also works
                    // when some of these CONTACT columns are already there.
                    if(!isFieldExist(db,"CONTACT","BIRTHDAY"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'BIRTHDAY' INTEGER ;");
                    if(!isFieldExist(db,"CONTACT","AGE"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'AGE' REAL ;");
                    if(!isFieldExist(db,"CONTACT","HEIGHT"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'HEIGHT' REAL ;");
                    if(!isFieldExist(db,"CONTACT","WEIGHT"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'WEIGHT' REAL ;");
                    if(!isFieldExist(db,"CONTACT","RACE"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'RACE' TEXT ;");
                    if(!isFieldExist(db,"CONTACT","NATIONALITY"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'NATIONALITY' TEXT ;");
                    if(!isFieldExist(db,"CONTACT","RELIGION"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'RELIGION' TEXT ;");
                    if(!isFieldExist(db,"CONTACT","BLOOD_TYPE"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'BLOOD_TYPE' INTEGER ;");
                    if(!isFieldExist(db,"CONTACT","FAMILY_STATUS"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'FAMILY_STATUS' INTEGER ;");
                    if(!isFieldExist(db,"CONTACT","MILITARY_STATUS"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'MILITARY_STATUS' INTEGER ;");
                    if(!isFieldExist(db,"CONTACT","ADDRESS"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'ADDRESS' TEXT ;");
                    if(!isFieldExist(db,"CONTACT","REFERENCE_PERSON"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'REFERENCE_PERSON' TEXT ;");
                    if(!isFieldExist(db,"CONTACT","REFERENCE_PERSON_PHONE"))
                        db.execSQL("ALTER TABLE CONTACT ADD COLUMN 'REFERENCE_PERSON_PHONE' TEXT ;");
                    break;

            }
        }
        private boolean isFieldExist(Database db, String tableName, String fieldName) {
            boolean isExist = false;
            Cursor res = db.rawQuery("PRAGMA table_info("+tableName+")",null);
            try {
            if (res.moveToFirst()) {
                do {
                    int columnIndex = res.getColumnIndex("name");
                    // If there is no "name" field, the method returns false at once. The finally
                    // block still closes the cursor.
                    if(columnIndex==-1)
                        return isExist;

                    String currentColumn = res.getString(columnIndex);
                    if (currentColumn.equals(fieldName)) {
                        isExist = true;
                    }
                } while(res.moveToNext());
            }
            return isExist;
            } finally {
                // Runs on every exit, including the early return, so the cursor is always closed.
                res.close();
            }
        }
    }

    /**
     * Tables are created in the same order as they are registered. Passing true lets this run
     * against a database where some tables already exist.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MasDailyDataDao.createTable(db, ifNotExists);
        MasExpenseTypeDao.createTable(db, ifNotExists);
        MasLeaveTypeDao.createTable(db, ifNotExists);
        MasLocationDao.createTable(db, ifNotExists);
        MasProjectDao.createTable(db, ifNotExists);
        MasWorkPositionDao.createTable(db, ifNotExists);
        MasBeaconDao.createTable(db, ifNotExists);
        HolidayDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        ContactDetailDao.createTable(db, ifNotExists);
        TimeControlDao.createTable(db, ifNotExists);
        TimeAttendanceDao.createTable(db, ifNotExists);
        LeaveDao.createTable(db, ifNotExists);
        JobDao.createTable(db, ifNotExists);
        JobPhotoDao.createTable(db, ifNotExists);
        JobSignDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        UserEnvironmentDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        TaskUserAssignmentDao.createTable(db, ifNotExists);
        AttendancePhotoDao.createTable(db, ifNotExists);
    }

    /**
     * Passing true lets this run even when some tables are already gone.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        MasDailyDataDao.dropTable(db, ifExists);
        MasExpenseTypeDao.dropTable(db, ifExists);
        MasLeaveTypeDao.dropTable(db, ifExists);
        MasLocationDao.dropTable(db, ifExists);
        MasProjectDao.dropTable(db, ifExists);
        MasWorkPositionDao.dropTable(db, ifExists);
        MasBeaconDao.dropTable(db, ifExists);
        HolidayDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        ContactDetailDao.dropTable(db, ifExists);
        TimeControlDao.dropTable(db, ifExists);
        TimeAttendanceDao.dropTable(db, ifExists);
        LeaveDao.dropTable(db, ifExists);
        JobDao.dropTable(db, ifExists);
        JobPhotoDao.dropTable(db, ifExists);
        JobSignDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        UserEnvironmentDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        TaskUserAssignmentDao.dropTable(db, ifExists);
        AttendancePhotoDao.dropTable(db, ifExists);
    }

    /**
     * Unlike dropAllTables, this empties all 21 tables but leaves their structure and the schema
     * version in place. The statements run one at a time with no transaction here, so a failure
     * partway through leaves the tables before it already emptied.
     */
    public static void deleteAll(Database db)
    {
        db.execSQL("DELETE FROM ATTENDANCE_PHOTO");
        db.execSQL("DELETE FROM CONTACT");
        db.execSQL("DELETE FROM CONTACT_DETAIL");
        db.execSQL("DELETE FROM HOLIDAY");
        db.execSQL("DELETE FROM JOB");
        db.execSQL("DELETE FROM JOB_PHOTO");
        db.execSQL("DELETE FROM JOB_SIGN");
        db.execSQL("DELETE FROM LEAVE");
        db.execSQL("DELETE FROM MAS_BEACON");
        db.execSQL("DELETE FROM MAS_DAILY_DATA");
        db.execSQL("DELETE FROM MAS_EXPENSE_TYPE");
        db.execSQL("DELETE FROM MAS_LEAVE_TYPE");
        db.execSQL("DELETE FROM MAS_LOCATION");
        db.execSQL("DELETE FROM MAS_PROJECT");
        db.execSQL("DELETE FROM MAS_WORK_POSITION");
        db.execSQL("DELETE FROM NOTIFICATION");
        db.execSQL("DELETE FROM TASK");
        db.execSQL("DELETE FROM TASK_USER_ASSIGNMENT");
        db.execSQL("DELETE FROM TIME_ATTENDANCE");
        db.execSQL("DELETE FROM TIME_CONTROL");
        db.execSQL("DELETE FROM USER_ENVIRONMENT");
    }

    /** Opens the database through a {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the named database or creates it, running onCreate or onUpgrade as
        // needed before it returns.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        // Each call builds a new helper, a new DaoMaster and a new session.
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
