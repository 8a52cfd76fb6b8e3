/*
 * Carries one course as Gson reads it from JSON, keyed by the @SerializedName values, with setters
 * for filling it from other sources.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A course of the institute, one row of the course table.
 */
public class Course {
    /**
     * Course id, kept as text even when it holds a number.
     */
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    /**
     * Display name of the course.
     */
    @SerializedName("course")
    String course;
    /**
     * Kept as the server's text; nothing in this class parses it.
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

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
