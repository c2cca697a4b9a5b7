/*
 * Gson payload of a whole-profile update: the Contact under key Contact and its ContactDetail
 * rows under key ContactDetail.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;

import java.util.List;

public class DataContactAllDao {
    @SerializedName("Contact")
    private Contact contact;

    @SerializedName("ContactDetail")
    private List<ContactDetail> contactDetailList;

    public List<ContactDetail> getContactDetailList() {
        return contactDetailList;
    }
}
