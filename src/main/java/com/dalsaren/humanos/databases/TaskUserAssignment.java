/*
 * Carries one task-to-user link as Gson reads it from the server's JSON, with the three ids as
 * primitive longs and the deletion flag as a String.
 */
package com.dalsaren.humanos.databases;

import com.google.gson.annotations.SerializedName;

/**
 * Links a Task to a user. isDeleted is stored NOT NULL by TaskUserAssignmentDao, so it must be
 * set before the entity is written.
 */
public class TaskUserAssignment {

    /**
     * All three ids are primitive, so one missing from the JSON stays 0 rather than null.
     */
    @SerializedName("TaskUserAssignmentID")
    private long taskUserAssignmentId;
    @SerializedName("TaskID")
    private long taskId;
    @SerializedName("UserID")
    private long userId;
    /**
     * A String flag rather than a boolean; after the no-argument constructor it is null until set.
     */
    @SerializedName("IsDeleted")
    private String isDeleted;

    public TaskUserAssignment() {
    }

    public TaskUserAssignment(long taskUserAssignmentId, long taskId, long userId, String isDeleted) {
        this.taskUserAssignmentId = taskUserAssignmentId;
        this.taskId = taskId;
        this.userId = userId;
        this.isDeleted = isDeleted;
    }

    public long getTaskUserAssignmentId() {
        return taskUserAssignmentId;
    }

    public void setTaskUserAssignmentId(long taskUserAssignmentId) {
        this.taskUserAssignmentId = taskUserAssignmentId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
