package com.dalsaren.humanos.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

import java.util.Date;

/*
 * JobSign Table store sign reference job details
 * */
@Entity
public class JobSign implements Parcelable{
    @Id(autoincrement = false)
    @SerializedName("JobSignGuid")
    @Property(nameInDb = "JOB_SIGN_GUID")
    private String jobSignGuid;

    @NotNull
    @SerializedName("JobGuid")
    @Property(nameInDb = "JOB_GUID")
    private String jobGuid;

    @NotNull
    @SerializedName("FileName")
    @Property(nameInDb = "FILE_NAME")
    private String fileName;

    @SerializedName("FName")
    @Property(nameInDb = "F_NAME")
    private String fName;

    @SerializedName("LName")
    @Property(nameInDb = "L_NAME")
    private String lName;

    @SerializedName("ClientCreateTime")
    @Property(nameInDb = "CLIENT_CREATE_TIME")
    private Date clientCreateTime;

    @SerializedName("Rating")
    @Property(nameInDb = "RATING")
    private Integer rating;

    @SerializedName("IsDeleted")
    @Property(nameInDb = "IS_DELETED")
    private String isDeleted;

    @Property(nameInDb = "FILE_NEED_UPLOAD")
    private String fileNeedUpload;

    @NotNull
    @SerializedName("LocalChangedType")
    @Property(nameInDb = "LOCAL_CHANGED_TYPE")
    private int localChangedType;

    @Keep
    public JobSign(String jobSignGuid) {
        this.jobSignGuid = jobSignGuid;
    }

    @Keep
    public JobSign(String jobSignGuid, @NotNull String jobGuid, @NotNull String fileName, String fName, String lName, Date clientCreateTime, Integer rating, String isDeleted, String fileNeedUpload, int localChangedType) {
        this.jobSignGuid = jobSignGuid;
        this.jobGuid = jobGuid;
        this.fileName = fileName;
        this.fName = fName;
        this.lName = lName;
        this.clientCreateTime = clientCreateTime;
        this.rating = rating;
        this.isDeleted = isDeleted;
        this.fileNeedUpload = fileNeedUpload;
        this.localChangedType = localChangedType;
    }

    @Generated(hash = 51425573)
    public JobSign() {
    }

    public String getJobSignGuid() {
        return jobSignGuid;
    }

    public void setJobSignGuid(String jobSignGuid) {
        this.jobSignGuid = jobSignGuid;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public Date getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getFileNeedUpload() {
        return fileNeedUpload;
    }

    public void setFileNeedUpload(String fileNeedUpload) {
        this.fileNeedUpload = fileNeedUpload;
    }

    public int getLocalChangedType() {
        return localChangedType;
    }

    public void setLocalChangedType(int localChangedType) {
        this.localChangedType = localChangedType;
    }

    protected JobSign(Parcel in) {
        jobSignGuid = in.readString();
        jobGuid = in.readString();
        fileName = in.readString();
        fName = in.readString();
        lName = in.readString();
        isDeleted = in.readString();
        fileNeedUpload = in.readString();
        localChangedType = in.readInt();
        int ratingTemp = in.readInt();
        rating = ratingTemp == -1 ? null : ratingTemp;
        boolean hasClientCreateTime = in.readByte() != 0;
        long clientCreateTimeTemp = in.readLong();
        clientCreateTime = hasClientCreateTime ? new Date(clientCreateTimeTemp) : null;
    }

    public static final Creator<JobSign> CREATOR = new Creator<JobSign>() {
        @Override
        public JobSign createFromParcel(Parcel in) {
            return new JobSign(in);
        }

        @Override
        public JobSign[] newArray(int size) {
            return new JobSign[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobSignGuid);
        dest.writeString(jobGuid);
        dest.writeString(fileName);
        dest.writeString(fName);
        dest.writeString(lName);
        dest.writeString(isDeleted);
        dest.writeString(fileNeedUpload);
        dest.writeInt(localChangedType);
        dest.writeInt(rating != null ? rating : -1);
        dest.writeByte((byte) (clientCreateTime != null ? 1 : 0));
        dest.writeLong(clientCreateTime != null ? clientCreateTime.getTime() : 0L);
    }
}
