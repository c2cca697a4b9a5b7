/*
 * Gson envelope that unwraps one Contact record from the response's Data key.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.databases.Contact;

public class ContactDataDao {

    @SerializedName("Data")
    private Contact contact;

    public Contact getContact() {
        return contact;
    }
}
