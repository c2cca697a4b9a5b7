/*
 * Holds one contact-detail record that links to a contact through contactId. Gson annotations map
 * JSON keys onto its fields, and the class implements Parcelable so Android components can pass it
 * through a Parcel.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactDetail implements Parcelable {

    /**
     * SerializedName makes Gson read and write these fields under the capitalized JSON keys
     * instead of the field names.
     */
    @SerializedName("ContactDetailID")
    private long contactDetailId;
    @SerializedName("ContactID")
    private Long contactId;
    @SerializedName("ContactType")
    private Integer contactType;
    @SerializedName("ContactDesc")
    private String contactDesc;

    public ContactDetail() {
    }

    public ContactDetail(long contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    public ContactDetail(long contactDetailId, Long contactId, Integer contactType, String contactDesc) {
        this.contactDetailId = contactDetailId;
        this.contactId = contactId;
        this.contactType = contactType;
        this.contactDesc = contactDesc;
    }

    public long getContactDetailId() {
        return contactDetailId;
    }

    public void setContactDetailId(long contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getContactDesc() {
        return contactDesc;
    }

    public void setContactDesc(String contactDesc) {
        this.contactDesc = contactDesc;
    }

    /**
     * Reads values in the exact order writeToParcel writes them, the long id first and then the
     * description; changing one method without the other misaligns the data.
     */
    protected ContactDetail(Parcel in) {
        contactDetailId = in.readLong();
        contactDesc = in.readString();
    }

    /**
     * Writes the id and then the description, the order the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactDetailId);
        dest.writeString(contactDesc);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays when unparcelling; newArray only
     * allocates the array, leaving every element null.
     */
    public static final Creator<ContactDetail> CREATOR = new Creator<ContactDetail>() {
        @Override
        public ContactDetail createFromParcel(Parcel in) {
            return new ContactDetail(in);
        }

        @Override
        public ContactDetail[] newArray(int size) {
            return new ContactDetail[size];
        }
    };
}
