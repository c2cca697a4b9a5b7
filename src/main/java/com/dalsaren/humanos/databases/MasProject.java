/*
 * Carries one project's id, name, icon file name and active flag between the server's JSON, the
 * MAS_PROJECT table and Android components. Gson fills the fields by their serialized names,
 * MasProjectDao builds instances with the four-argument constructor in column order, and Parcel
 * transfer writes the fields in writeToParcel and reads them back in the same order through
 * CREATOR and the protected Parcel constructor.
 */
package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Project master data; the Gson names map the server's JSON fields. A projectId of 0 marks a
 * project that has no server record yet.
 */
public class MasProject implements Parcelable {

    @SerializedName("ProjectID")
    private long projectId;
    @SerializedName("ProjectName")
    private String projectName;
    @SerializedName("IconFileName")
    private String iconFileName;
    @SerializedName("IsActive")
    private String isActive;

    /**
     * Gson uses this no-argument constructor when present and then sets each field from the JSON.
     */
    public MasProject() {
    }

    /**
     * Arguments follow the MAS_PROJECT column order that MasProjectDao.readEntity reads.
     */
    public MasProject(long projectId, String projectName, String iconFileName, String isActive) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.iconFileName = iconFileName;
        this.isActive = isActive;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    //parcelable
    protected MasProject(Parcel in) {
        projectId = in.readLong();
        projectName = in.readString();
        iconFileName = in.readString();
        isActive = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild MasProject objects and arrays
     * from a Parcel.
     */
    public static final Creator<MasProject> CREATOR = new Creator<MasProject>() {
        @Override
        public MasProject createFromParcel(Parcel in) {
            return new MasProject(in);
        }

        @Override
        public MasProject[] newArray(int size) {
            return new MasProject[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor's read order field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(projectId);
        dest.writeString(projectName);
        dest.writeString(iconFileName);
        dest.writeString(isActive);
    }
}
