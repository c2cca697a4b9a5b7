/*
 * Holds one contact record. Gson fills it from the JSON keys in its SerializedName annotations, or
 * callers build it through the full constructor, and it travels between Android components as a
 * Parcelable. The Parcel form carries only contactId, the name fields and isActive: writeToParcel
 * writes them and the protected Parcel constructor reads them back in the same order, so every
 * other field comes back null. The two ByLocale methods choose between the fName/lName pair and
 * the fNameOption/lNameOption pair according to Utils.isThaiCurrentLocale.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.managers.Utils;

import java.util.Date;

public class Contact implements Parcelable {
    /**
     * A primitive long; when JSON omits ContactID, Gson leaves it 0 rather than null.
     */
    @SerializedName("ContactID")
    private long contactId;
    @SerializedName("PhotoFile")
    private String photoFile;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("Prefix")
    private String prefix;
    @SerializedName("FName")
    private String fName;
    @SerializedName("LName")
    private String lName;
    /**
     * The Option fields are the second name set that the ByLocale methods use when the locale
     * check is false and the option values are non-empty.
     */
    @SerializedName("PrefixOption")
    private String prefixOption;
    @SerializedName("FNameOption")
    private String fNameOption;
    @SerializedName("LNameOption")
    private String lNameOption;
    /**
     * Boxed Long, Integer and Double fields can stay null when the JSON omits them or sends null,
     * unlike contactId.
     */
    @SerializedName("WorkPositionID")
    private Long workPositionId;
    /**
     * Parsed by whichever Gson instance reads this class; no date format is set here.
     */
    @SerializedName("StartWorkingDate")
    private Date startWorkingDate;
    @SerializedName("StartTestWorkingDate")
    private Date startTestWorkingDate;
    @SerializedName("EndWorkingDate")
    private Date endWorkingDate;
    @SerializedName("Sex")
    private Integer sex;
    /**
     * isActive is a String, not a boolean, and it is the one non-name field besides contactId that
     * survives a Parcel round trip.
     */
    @SerializedName("IsActive")
    private String isActive;
    @SerializedName("UserGroupID")
    private Integer userGroupId;
    @SerializedName("MobilePermission")
    private String mobilePermission;
    @SerializedName("Birthday")
    private Date birthday;
    /**
     * Stored as received; nothing in this class derives it from birthday.
     */
    @SerializedName("Age")
    private Double age;
    @SerializedName("Height")
    private Double height;
    @SerializedName("Weight")
    private Double weight;
    @SerializedName("Race")
    private String race;
    @SerializedName("Nationality")
    private String nationality;
    @SerializedName("Religion")
    private String religion;
    @SerializedName("BloodType")
    private Integer bloodType;
    @SerializedName("FamilyStatus")
    private Integer familyStatus;
    @SerializedName("MilitaryStatus")
    private Integer militaryStatus;
    @SerializedName("Address")
    private String address;
    @SerializedName("ReferencePerson")
    private String referencePerson;
    @SerializedName("ReferencePersonPhone")
    private String referencePersonPhone;

    public Contact() {
    }

    /**
     * Sets only the id; every object field starts null.
     */
    public Contact(long contactId) {
        this.contactId = contactId;
    }

    /**
     * The 30 arguments follow field declaration order. Many neighbouring parameters share the type
     * String, so swapping two of them still compiles and silently stores values in the wrong
     * fields.
     */
    public Contact(long contactId, String photoFile, String nickName, String prefix, String fName, String lName, String prefixOption, String fNameOption,
                   String lNameOption, Long workPositionId, Date startWorkingDate, Date startTestWorkingDate, Date endWorkingDate, Integer sex,
                   String isActive, Integer userGroupId, String mobilePermission, Date birthday, Double age, Double height, Double weight, String race,
                   String nationality, String religion, Integer bloodType, Integer familyStatus, Integer militaryStatus, String address,
                   String referencePerson, String referencePersonPhone) {
        this.contactId = contactId;
        this.photoFile = photoFile;
        this.nickName = nickName;
        this.prefix = prefix;
        this.fName = fName;
        this.lName = lName;
        this.prefixOption = prefixOption;
        this.fNameOption = fNameOption;
        this.lNameOption = lNameOption;
        this.workPositionId = workPositionId;
        this.startWorkingDate = startWorkingDate;
        this.startTestWorkingDate = startTestWorkingDate;
        this.endWorkingDate = endWorkingDate;
        this.sex = sex;
        this.isActive = isActive;
        this.userGroupId = userGroupId;
        this.mobilePermission = mobilePermission;
        this.birthday = birthday;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.race = race;
        this.nationality = nationality;
        this.religion = religion;
        this.bloodType = bloodType;
        this.familyStatus = familyStatus;
        this.militaryStatus = militaryStatus;
        this.address = address;
        this.referencePerson = referencePerson;
        this.referencePersonPhone = referencePersonPhone;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public String getPrefixOption() {
        return prefixOption;
    }

    public void setPrefixOption(String prefixOption) {
        this.prefixOption = prefixOption;
    }

    public String getFNameOption() {
        return fNameOption;
    }

    /**
     * The parameter is capitalised unlike the field, but the assignment goes through this., so it
     * does set fNameOption.
     */
    public void setFNameOption(String FNameOption) {
        this.fNameOption = FNameOption;
    }

    public String getLNameOption() {
        return lNameOption;
    }

    public void setLNameOption(String LNameOption) {
        this.lNameOption = LNameOption;
    }

    public Long getWorkPositionId() {
        return workPositionId;
    }

    public void setWorkPositionId(Long workPositionId) {
        this.workPositionId = workPositionId;
    }

    public Date getStartWorkingDate() {
        return startWorkingDate;
    }

    public void setStartWorkingDate(Date startWorkingDate) {
        this.startWorkingDate = startWorkingDate;
    }

    public Date getStartTestWorkingDate() {
        return startTestWorkingDate;
    }

    public void setStartTestWorkingDate(Date startTestWorkingDate) {
        this.startTestWorkingDate = startTestWorkingDate;
    }

    public Date getEndWorkingDate() {
        return endWorkingDate;
    }

    public void setEndWorkingDate(Date endWorkingDate) {
        this.endWorkingDate = endWorkingDate;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getMobilePermission() {
        return mobilePermission;
    }

    public void setMobilePermission(String mobilePermission) {
        this.mobilePermission = mobilePermission;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Double getAge() {
        return age;
    }

    public void setAge(Double age) {
        this.age = age;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public Integer getBloodType() {
        return bloodType;
    }

    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }

    public Integer getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(Integer familyStatus) {
        this.familyStatus = familyStatus;
    }

    public Integer getMilitaryStatus() {
        return militaryStatus;
    }

    public void setMilitaryStatus(Integer militaryStatus) {
        this.militaryStatus = militaryStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReferencePerson() {
        return referencePerson;
    }

    public void setReferencePerson(String referencePerson) {
        this.referencePerson = referencePerson;
    }

    public String getReferencePersonPhone() {
        return referencePersonPhone;
    }

    public void setReferencePersonPhone(String referencePersonPhone) {
        this.referencePersonPhone = referencePersonPhone;
    }

    /**
     * Reads ten values in exactly the order writeToParcel writes them. Adding or moving a value on
     * only one side shifts every later value into the wrong field.
     */
    protected Contact(Parcel in) {
        contactId = in.readLong();
        photoFile = in.readString();
        nickName = in.readString();
        prefix = in.readString();
        fName = in.readString();
        lName = in.readString();
        prefixOption = in.readString();
        fNameOption = in.readString();
        lNameOption = in.readString();
        isActive = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Contact(Parcel); a null string written
        // here reads back as null.
        dest.writeLong(contactId);
        dest.writeString(photoFile);
        dest.writeString(nickName);
        dest.writeString(prefix);
        dest.writeString(fName);
        dest.writeString(lName);
        dest.writeString(prefixOption);
        dest.writeString(fNameOption);
        dest.writeString(lNameOption);
        dest.writeString(isActive);
    }

    /**
     * Android looks up this static CREATOR to rebuild Contact objects from a Parcel; newArray
     * supplies arrays for typed-array reads.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * When Utils.isThaiCurrentLocale is true, the result is fName and lName joined by one space.
     * Otherwise fNameOption and lNameOption are used, but only if both are non-null and non-empty;
     * if either is missing it falls back to fName and lName. Example: outside the Thai locale,
     * with fNameOption "Ann" and lNameOption "", the empty lNameOption selects the fName/lName
     * branch, so one option name is never mixed with one regular name.
     */
    public String getFullNameByLocale() {
        if (Utils.isThaiCurrentLocale()) {
            // Each part goes through Utils.getBlankIfStringNullOrEmpty, and the space is always
            // added, so the result always contains the separator.
            return Utils.getBlankIfStringNullOrEmpty(fName) + " " + Utils.getBlankIfStringNullOrEmpty(lName);
        } else {
            // Both option names must be present. The test is on length only, so a value of just
            // spaces counts as present.
            if (fNameOption == null || fNameOption.length() == 0 || lNameOption == null || lNameOption.length() == 0) {
                return Utils.getBlankIfStringNullOrEmpty(fName) + " " + Utils.getBlankIfStringNullOrEmpty(lName);
            } else {
                return Utils.getBlankIfStringNullOrEmpty(fNameOption) + " " + Utils.getBlankIfStringNullOrEmpty(lNameOption);
            }
        }
    }

    /**
     * Follows the same locale rule as getFullNameByLocale, but outside the Thai locale it checks
     * only fNameOption. So with fNameOption "Ann" and an empty lNameOption, this returns "Ann"
     * while getFullNameByLocale returns the fName/lName pair.
     */
    public String getFNameByLocale() {
        if (Utils.isThaiCurrentLocale()) {
            return Utils.getBlankIfStringNullOrEmpty(fName);
        } else {
            if (fNameOption == null || fNameOption.length() == 0) {
                return Utils.getBlankIfStringNullOrEmpty(fName);
            } else {
                return Utils.getBlankIfStringNullOrEmpty(fNameOption);
            }
        }
    }
}
