/*
 * Holds one chapter as Gson maps it from JSON, with each field filled from the key in its
 * @SerializedName. The setters let code build or change a Chapter by hand.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A chapter inside a subject; the JSON key and the column are spelled "chepter".
 */
public class Chapter {
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    /**
     * The annotation value must match the JSON key exactly; if it does not, Gson leaves the field
     * null.
     */
    @SerializedName("chepter")
    String chapter;
    /**
     * Id of the owning subject, kept as text.
     */
    @SerializedName("subject_id")
    String subjectId;
    /**
     * Kept exactly as the server sends it; nothing in this class parses it.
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

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
