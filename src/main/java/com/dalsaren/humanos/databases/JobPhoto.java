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
 * JobPhoto Table, store photos that belongs to job
 * */
@Entity
public class JobPhoto implements Parcelable {
    @Id(autoincrement = false)
    @SerializedName("JobPhotoGuid")
    @Property(nameInDb = "JOB_PHOTO_GUID")
    private String jobPhotoGuid;

    @NotNull
    @SerializedName("JobGuid")
    @Property(nameInDb = "JOB_GUID")
    private String jobGuid;

    @NotNull
    @SerializedName("FileName")
    @Property(nameInDb = "FILE_NAME")
    private String fileName;

    @SerializedName("Detail")
    @Property(nameInDb = "DETAIL")
    private String detail;

    @SerializedName("ClientCreateTime")
    @Property(nameInDb = "CLIENT_CREATE_TIME")
    private Date clientCreateTime;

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
    public JobPhoto(String jobPhotoGuid) {
        this.jobPhotoGuid = jobPhotoGuid;
    }

    @Keep
    public JobPhoto(String jobPhotoGuid, @NotNull String jobGuid, @NotNull String fileName, String detail, Date clientCreateTime, String isDeleted, String fileNeedUpload, int localChangedType) {
        this.jobPhotoGuid = jobPhotoGuid;
        this.jobGuid = jobGuid;
        this.fileName = fileName;
        this.detail = detail;
        this.clientCreateTime = clientCreateTime;
        this.isDeleted = isDeleted;
        this.fileNeedUpload = fileNeedUpload;
        this.localChangedType = localChangedType;
    }

    @Generated(hash = 1962872951)
    public JobPhoto() {
    }

    public String getJobPhotoGuid() {
        return jobPhotoGuid;
    }

    public void setJobPhotoGuid(String jobPhotoGuid) {
        this.jobPhotoGuid = jobPhotoGuid;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Date clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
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

    protected JobPhoto(Parcel in) {
        jobPhotoGuid = in.readString();
        jobGuid = in.readString();
        fileName = in.readString();
        detail = in.readString();
        clientCreateTime = (Date) in.readSerializable();
        isDeleted = in.readString();
        fileNeedUpload = in.readString();
        localChangedType = in.readInt();
    }

    public static final Creator<JobPhoto> CREATOR = new Creator<JobPhoto>() {
        @Override
        public JobPhoto createFromParcel(Parcel in) {
            return new JobPhoto(in);
        }

        @Override
        public JobPhoto[] newArray(int size) {
            return new JobPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobPhotoGuid);
        dest.writeString(jobGuid);
        dest.writeString(fileName);
        dest.writeString(detail);
        dest.writeSerializable(clientCreateTime);
        dest.writeString(isDeleted);
        dest.writeString(fileNeedUpload);
        dest.writeInt(localChangedType);
    }
}
