/*
 * Gson envelope that unwraps one ContactDetail record from the response's Data key; the getter
 * returns null if that key is absent.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.ContactDetail;

public class ContactDetailDataDao {
    @SerializedName("Data")
    private ContactDetail contactDetail;

    public ContactDetail getContactDetail() {
        return contactDetail;
    }
}
