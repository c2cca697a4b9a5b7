/*
 * Gson-mapped attendance report for one user: identity and profile fields, plus that user's
 * AttendanceReportItemDao records under ListAttendanceReportItem. Nothing links the fields; each
 * accessor only reads or writes one of them.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceReportUserDao {

    /**
     * Primitive long, so a missing UserID reads as 0.
     */
    @SerializedName("UserID")
    private long userID;

    @SerializedName("NickName")
    private String nickName;

    @SerializedName("Prefix")
    private String prefix;

    /**
     * Its accessors are getfName and setfName, with a lower-case f, and callers must use that
     * spelling.
     */
    @SerializedName("FName")
    private String fName;

    /**
     * Accessed through getlName and setlName, spelled with a lower-case l.
     */
    @SerializedName("LName")
    private String lName;

    /**
     * Holds whatever PhotoFile string the JSON provides; nothing here builds a path or URL from
     * it.
     */
    @SerializedName("PhotoFile")
    private String photoFile;

    @SerializedName("UserGroupName")
    private String userGroupName;

    @SerializedName("DepartmentName")
    private String departmentName;

    @SerializedName("ContactCode")
    private String contactCode;

    /**
     * Null when the JSON lacks ListAttendanceReportItem, so callers that iterate it must handle
     * that case.
     */
    @SerializedName("ListAttendanceReportItem")
    private List<AttendanceReportItemDao> attendanceReportItem;

    public List<AttendanceReportItemDao> getAttendanceReportItem() {
        return attendanceReportItem;
    }

    public void setAttendanceReportItem(List<AttendanceReportItemDao> attendanceReportItem) {
        this.attendanceReportItem = attendanceReportItem;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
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

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }
}
