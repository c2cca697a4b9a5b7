/*
 * Carries one attendance file name from the AttnFile JSON key and is Parcelable, so it can be
 * passed between Android components. Its single field is written to and read from a Parcel.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarningMessage implements Parcelable {
    @SerializedName("AttnFile")
    private String attnFile;

    /**
     * Rebuilds from a Parcel by reading exactly the one string that writeToParcel writes; any
     * added field must be read here in the same order it is written.
     */
    protected WarningMessage(Parcel in) {
        attnFile = in.readString();
    }

    public static final Creator<WarningMessage> CREATOR = new Creator<WarningMessage>() {
        @Override
        public WarningMessage createFromParcel(Parcel in) {
            return new WarningMessage(in);
        }

        @Override
        public WarningMessage[] newArray(int size) {
            return new WarningMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field; null is allowed because Parcel.writeString accepts it and
        // readString returns it as null.
        dest.writeString(attnFile);
    }

    public String getAttnFile() {
        return attnFile;
    }

    public void setAttnFile(String attnFile) {
        this.attnFile = attnFile;
    }


}
