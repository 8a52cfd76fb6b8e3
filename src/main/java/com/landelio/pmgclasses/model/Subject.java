/*
 * Holds one subject record as Gson reads it from JSON. Each field takes the value of the key named
 * in its @SerializedName, and every value, including the ids and the update time, is kept as a
 * String, so callers parse numbers themselves. A key missing from the JSON leaves its field null.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A subject inside a course, one row of the subject table.
 */
public class Subject {
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    @SerializedName("subject")
    String subject;
    @SerializedName("course_id")
    String courseId;
    /**
     * Kept as the raw text the server sends; nothing here parses or compares it.
     */
    @SerializedName("last_update")
    String lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
