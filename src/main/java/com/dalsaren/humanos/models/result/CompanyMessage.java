/*
 * Company message text that Gson reads from key Content, made Parcelable so it can pass between
 * Android components.
 */
package com.dalsaren.humanos.models.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompanyMessage implements Parcelable {
    @SerializedName("Content")
    private String content;

    /**
     * Reads the single string written by writeToParcel; any added field must be written and read
     * at the same position in both methods.
     */
    protected CompanyMessage(Parcel in) {
        content = in.readString();
    }

    public static final Creator<CompanyMessage> CREATOR = new Creator<CompanyMessage>() {
        @Override
        public CompanyMessage createFromParcel(Parcel in) {
            return new CompanyMessage(in);
        }

        @Override
        public CompanyMessage[] newArray(int size) {
            return new CompanyMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
