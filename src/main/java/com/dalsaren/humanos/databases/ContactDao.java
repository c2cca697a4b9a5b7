/*
 * Maps Contact objects to rows of a 30-column SQLite table named CONTACT through the greenDAO
 * AbstractDao base class. Each column has one position that every method uses: its ordinal in
 * Properties, its place in the CREATE TABLE text, its bind index (ordinal plus one) in both
 * bindValues overloads, and its cursor column (offset plus ordinal) in readEntity. On write, a
 * Java null becomes SQL NULL by leaving its slot unbound, and a Date becomes a millisecond long;
 * reading reverses both. After an insert, the base class passes the new row id to
 * updateKeyAfterInsert, which stores it as contactId.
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
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * Table name without quotes; createTable and dropTable write the same name in quotes in their
     * SQL.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each constant names one column for QueryBuilder conditions. The arguments are ordinal,
         * Java type, entity field name, primary-key flag and column name. ContactId is the only
         * property flagged as key, and its primitive long type means it never reads back as null.
         */
        public final static Property ContactId = new Property(0, long.class, "contactId", true, "CONTACT_ID");
        public final static Property PhotoFile = new Property(1, String.class, "photoFile", false, "PHOTO_FILE");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Prefix = new Property(3, String.class, "prefix", false, "PREFIX");
        public final static Property FName = new Property(4, String.class, "fName", false, "F_NAME");
        public final static Property LName = new Property(5, String.class, "lName", false, "L_NAME");
        public final static Property PrefixOption = new Property(6, String.class, "prefixOption", false, "PREFIX_OPTION");
        public final static Property FNameOption = new Property(7, String.class, "fNameOption", false, "F_NAME_OPTION");
        public final static Property LNameOption = new Property(8, String.class, "lNameOption", false, "L_NAME_OPTION");
        /**
         * Boxed types such as Long, Integer and Double mark columns that may hold SQL NULL; each
         * of them is null-checked when bound and when read.
         */
        public final static Property WorkPositionId = new Property(9, Long.class, "workPositionId", false, "WORK_POSITION_ID");
        /**
         * Declared as Date but stored in an INTEGER column as epoch milliseconds, so query
         * conditions on this property compare numbers.
         */
        public final static Property StartWorkingDate = new Property(10, Date.class, "startWorkingDate", false, "START_WORKING_DATE");
        public final static Property StartTestWorkingDate = new Property(11, Date.class, "startTestWorkingDate", false, "START_TEST_WORKING_DATE");
        public final static Property EndWorkingDate = new Property(12, Date.class, "endWorkingDate", false, "END_WORKING_DATE");
        /**
         * Sex, UserGroupId and the other Integer properties map to INTEGER columns; they are
         * written with bindLong and read back with getInt.
         */
        public final static Property Sex = new Property(13, Integer.class, "sex", false, "SEX");
        public final static Property IsActive = new Property(14, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property UserGroupId = new Property(15, Integer.class, "userGroupId", false, "USER_GROUP_ID");
        public final static Property MobilePermission = new Property(16, String.class, "mobilePermission", false, "MOBILE_PERMISSION");
        public final static Property Birthday = new Property(17, Date.class, "birthday", false, "BIRTHDAY");
        /**
         * Age, Height and Weight are Double properties kept in REAL columns and read back through
         * getDouble.
         */
        public final static Property Age = new Property(18, Double.class, "age", false, "AGE");
        public final static Property Height = new Property(19, Double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(20, Double.class, "weight", false, "WEIGHT");
        public final static Property Race = new Property(21, String.class, "race", false, "RACE");
        public final static Property Nationality = new Property(22, String.class, "nationality", false, "NATIONALITY");
        public final static Property Religion = new Property(23, String.class, "religion", false, "RELIGION");
        public final static Property BloodType = new Property(24, Integer.class, "bloodType", false, "BLOOD_TYPE");
        public final static Property FamilyStatus = new Property(25, Integer.class, "familyStatus", false, "FAMILY_STATUS");
        public final static Property MilitaryStatus = new Property(26, Integer.class, "militaryStatus", false, "MILITARY_STATUS");
        public final static Property Address = new Property(27, String.class, "address", false, "ADDRESS");
        public final static Property ReferencePerson = new Property(28, String.class, "referencePerson", false, "REFERENCE_PERSON");
        public final static Property ReferencePersonPhone = new Property(29, String.class, "referencePersonPhone", false, "REFERENCE_PERSON_PHONE");
    }


    /**
     * Both constructors hand the config, which carries the database and table metadata, to
     * AbstractDao; the second one also ties this DAO to a DaoSession.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds against a database that already has the
        // table; with false a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because binding and cursor reads
        // address columns by position. Declaring CONTACT_ID as INTEGER PRIMARY KEY makes it
        // SQLite's rowid alias, which is why updateKeyAfterInsert can copy the row id into
        // contactId.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"CONTACT_ID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: contactId
                "\"PHOTO_FILE\" TEXT," + // 1: photoFile
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"PREFIX\" TEXT," + // 3: prefix
                "\"F_NAME\" TEXT," + // 4: fName
                "\"L_NAME\" TEXT," + // 5: lName
                "\"PREFIX_OPTION\" TEXT," + // 6: prefixOption
                "\"F_NAME_OPTION\" TEXT," + // 7: fNameOption
                "\"L_NAME_OPTION\" TEXT," + // 8: lNameOption
                "\"WORK_POSITION_ID\" INTEGER," + // 9: workPositionId
                "\"START_WORKING_DATE\" INTEGER," + // 10: startWorkingDate
                "\"START_TEST_WORKING_DATE\" INTEGER," + // 11: startTestWorkingDate
                "\"END_WORKING_DATE\" INTEGER," + // 12: endWorkingDate
                "\"SEX\" INTEGER," + // 13: sex
                "\"IS_ACTIVE\" TEXT," + // 14: isActive
                "\"USER_GROUP_ID\" INTEGER," + // 15: userGroupId
                "\"MOBILE_PERMISSION\" TEXT," + // 16: mobilePermission
                "\"BIRTHDAY\" INTEGER," + // 17: birthday
                "\"AGE\" REAL," + // 18: age
                "\"HEIGHT\" REAL," + // 19: height
                "\"WEIGHT\" REAL," + // 20: weight
                "\"RACE\" TEXT," + // 21: race
                "\"NATIONALITY\" TEXT," + // 22: nationality
                "\"RELIGION\" TEXT," + // 23: religion
                "\"BLOOD_TYPE\" INTEGER," + // 24: bloodType
                "\"FAMILY_STATUS\" INTEGER," + // 25: familyStatus
                "\"MILITARY_STATUS\" INTEGER," + // 26: militaryStatus
                "\"ADDRESS\" TEXT," + // 27: address
                "\"REFERENCE_PERSON\" TEXT," + // 28: referencePerson
                "\"REFERENCE_PERSON_PHONE\" TEXT);"); // 29: referencePersonPhone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; true
        // turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO Database statement for insert or update. Each field's bind index is its
     * Properties ordinal plus one, because SQL parameters count from 1 while ordinals count from
     * 0, so PhotoFile with ordinal 1 goes to slot 2 and ReferencePersonPhone with ordinal 29 goes
     * to slot 30.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // SQLite keeps a bound value until the bindings are cleared, and statements are reused
        // from one entity to the next. Without this call, a null field would be written with the
        // value left by the previous entity instead of NULL.
        stmt.clearBindings();
        // contactId is a primitive long, so it is bound without a null check.
        stmt.bindLong(1, entity.getContactId());
 
        // A null field is not bound; after clearBindings its slot stays NULL, which the isNull
        // checks in readEntity turn back into null.
        String photoFile = entity.getPhotoFile();
        if (photoFile != null) {
            stmt.bindString(2, photoFile);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(5, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(6, lName);
        }
 
        String prefixOption = entity.getPrefixOption();
        if (prefixOption != null) {
            stmt.bindString(7, prefixOption);
        }
 
        String fNameOption = entity.getFNameOption();
        if (fNameOption != null) {
            stmt.bindString(8, fNameOption);
        }
 
        String lNameOption = entity.getLNameOption();
        if (lNameOption != null) {
            stmt.bindString(9, lNameOption);
        }
 
        // workPositionId is the only Long besides the key; it is bound as a 64-bit integer with no
        // narrowing.
        Long workPositionId = entity.getWorkPositionId();
        if (workPositionId != null) {
            stmt.bindLong(10, workPositionId);
        }
 
        // Dates are stored as Date.getTime(), milliseconds since the epoch. A Date whose getTime()
        // is 1500 is stored as 1500, and readEntity rebuilds it as new Date(1500).
        java.util.Date startWorkingDate = entity.getStartWorkingDate();
        if (startWorkingDate != null) {
            stmt.bindLong(11, startWorkingDate.getTime());
        }
 
        java.util.Date startTestWorkingDate = entity.getStartTestWorkingDate();
        if (startTestWorkingDate != null) {
            stmt.bindLong(12, startTestWorkingDate.getTime());
        }
 
        java.util.Date endWorkingDate = entity.getEndWorkingDate();
        if (endWorkingDate != null) {
            stmt.bindLong(13, endWorkingDate.getTime());
        }
 
        // Integer values go through bindLong, which widens them to 64 bits; the column type is
        // INTEGER either way.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(14, sex);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(15, isActive);
        }
 
        Integer userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindLong(16, userGroupId);
        }
 
        String mobilePermission = entity.getMobilePermission();
        if (mobilePermission != null) {
            stmt.bindString(17, mobilePermission);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(18, birthday.getTime());
        }
 
        // Doubles use bindDouble into REAL columns and return through getDouble, so age, height
        // and weight round-trip as Double.
        Double age = entity.getAge();
        if (age != null) {
            stmt.bindDouble(19, age);
        }
 
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(20, height);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(21, weight);
        }
 
        String race = entity.getRace();
        if (race != null) {
            stmt.bindString(22, race);
        }
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(23, nationality);
        }
 
        String religion = entity.getReligion();
        if (religion != null) {
            stmt.bindString(24, religion);
        }
 
        Integer bloodType = entity.getBloodType();
        if (bloodType != null) {
            stmt.bindLong(25, bloodType);
        }
 
        Integer familyStatus = entity.getFamilyStatus();
        if (familyStatus != null) {
            stmt.bindLong(26, familyStatus);
        }
 
        Integer militaryStatus = entity.getMilitaryStatus();
        if (militaryStatus != null) {
            stmt.bindLong(27, militaryStatus);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(28, address);
        }
 
        String referencePerson = entity.getReferencePerson();
        if (referencePerson != null) {
            stmt.bindString(29, referencePerson);
        }
 
        String referencePersonPhone = entity.getReferencePersonPhone();
        if (referencePersonPhone != null) {
            stmt.bindString(30, referencePersonPhone);
        }
    }

    /**
     * Does the same binding as the Database overload, but for Android's SQLiteStatement. The two
     * overloads must list the same fields at the same indices, or rows written through one path
     * would read back differently from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // As in the other overload, clearing first makes every skipped null field NULL rather than
        // a leftover value.
        stmt.clearBindings();
        // Slot 1 always receives the key, matching CONTACT_ID at ordinal 0.
        stmt.bindLong(1, entity.getContactId());
 
        String photoFile = entity.getPhotoFile();
        if (photoFile != null) {
            stmt.bindString(2, photoFile);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(4, prefix);
        }
 
        String fName = entity.getFName();
        if (fName != null) {
            stmt.bindString(5, fName);
        }
 
        String lName = entity.getLName();
        if (lName != null) {
            stmt.bindString(6, lName);
        }
 
        String prefixOption = entity.getPrefixOption();
        if (prefixOption != null) {
            stmt.bindString(7, prefixOption);
        }
 
        String fNameOption = entity.getFNameOption();
        if (fNameOption != null) {
            stmt.bindString(8, fNameOption);
        }
 
        String lNameOption = entity.getLNameOption();
        if (lNameOption != null) {
            stmt.bindString(9, lNameOption);
        }
 
        Long workPositionId = entity.getWorkPositionId();
        if (workPositionId != null) {
            stmt.bindLong(10, workPositionId);
        }
 
        java.util.Date startWorkingDate = entity.getStartWorkingDate();
        if (startWorkingDate != null) {
            stmt.bindLong(11, startWorkingDate.getTime());
        }
 
        java.util.Date startTestWorkingDate = entity.getStartTestWorkingDate();
        if (startTestWorkingDate != null) {
            stmt.bindLong(12, startTestWorkingDate.getTime());
        }
 
        java.util.Date endWorkingDate = entity.getEndWorkingDate();
        if (endWorkingDate != null) {
            stmt.bindLong(13, endWorkingDate.getTime());
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(14, sex);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindString(15, isActive);
        }
 
        Integer userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindLong(16, userGroupId);
        }
 
        String mobilePermission = entity.getMobilePermission();
        if (mobilePermission != null) {
            stmt.bindString(17, mobilePermission);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(18, birthday.getTime());
        }
 
        Double age = entity.getAge();
        if (age != null) {
            stmt.bindDouble(19, age);
        }
 
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(20, height);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(21, weight);
        }
 
        String race = entity.getRace();
        if (race != null) {
            stmt.bindString(22, race);
        }
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(23, nationality);
        }
 
        String religion = entity.getReligion();
        if (religion != null) {
            stmt.bindString(24, religion);
        }
 
        Integer bloodType = entity.getBloodType();
        if (bloodType != null) {
            stmt.bindLong(25, bloodType);
        }
 
        Integer familyStatus = entity.getFamilyStatus();
        if (familyStatus != null) {
            stmt.bindLong(26, familyStatus);
        }
 
        Integer militaryStatus = entity.getMilitaryStatus();
        if (militaryStatus != null) {
            stmt.bindLong(27, militaryStatus);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(28, address);
        }
 
        String referencePerson = entity.getReferencePerson();
        if (referencePerson != null) {
            stmt.bindString(29, referencePerson);
        }
 
        String referencePersonPhone = entity.getReferencePersonPhone();
        if (referencePersonPhone != null) {
            stmt.bindString(30, referencePersonPhone);
        }
    }

    /**
     * Reads only the primary key from the first column of this entity's block. No null check is
     * needed because CONTACT_ID is declared NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Builds a new Contact from the cursor's current row, reading column offset plus ordinal
        // for each field. offset is nonzero when these columns follow others in the same cursor;
        // with offset 5, for example, nickName (ordinal 2) is read from column 7. Each nullable
        // column is tested with isNull first, because getLong, getInt and getDouble return
        // primitives that cannot express NULL. The argument order must match the Properties
        // ordinals.
        Contact entity = new Contact( //
            cursor.getLong(offset + 0), // contactId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photoFile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prefix
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // prefixOption
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fNameOption
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lNameOption
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // workPositionId
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startWorkingDate
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // startTestWorkingDate
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // endWorkingDate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isActive
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // userGroupId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mobilePermission
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // birthday
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // age
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // height
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // weight
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // race
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // nationality
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // religion
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // bloodType
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // familyStatus
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // militaryStatus
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // address
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // referencePerson
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // referencePersonPhone
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing entity in place, with the same column layout and null handling as
        // the constructing readEntity. Every field is overwritten, so a NULL column clears any
        // value the entity held before.
        entity.setContactId(cursor.getLong(offset + 0));
        entity.setPhotoFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrefix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrefixOption(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFNameOption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLNameOption(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // workPositionId is read with getLong and boxed; the Integer fields use getInt, mirroring
        // the bindLong calls that wrote them.
        entity.setWorkPositionId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStartWorkingDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStartTestWorkingDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setEndWorkingDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setSex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsActive(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserGroupId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMobilePermission(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBirthday(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setAge(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setHeight(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setWeight(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setRace(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNationality(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReligion(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBloodType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setFamilyStatus(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setMilitaryStatus(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setAddress(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setReferencePerson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setReferencePersonPhone(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The row id SQLite assigned is the CONTACT_ID value, because that column aliases the
        // rowid. Writing it back keeps the entity matched to its row, and returning it gives the
        // base class the entity's key.
        entity.setContactId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of throwing. Otherwise the primitive contactId
        // is boxed, so a non-null entity always has a non-null key.
        if(entity != null) {
            return entity.getContactId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks Contact entities as modifiable for the base DAO, which fits the
        // setters that readEntity and updateKeyAfterInsert call.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Contact entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
