/*
 * Describes one play of a lecture, with Gson key names for each field.
 * PlaybackLogDao.decrementCount reads getLid to find and update the permission for that lecture.
 * lid must therefore equal a lecture_id stored in regfile, or the lookup finds no row.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * One play of a lecture, stored in uploadentry until it is posted to the server.
 */
public class RecordDetail {
    @SerializedName("id")
    String id;
    /**
     * Lecture id; decrementCount compares it with PlaybackLog's lecture_id column.
     */
    @SerializedName("lid")
    String lid;
    @SerializedName("user_id")
    String userId;
    @SerializedName("reg_id")
    String regId;
    @SerializedName("admin_id")
    String adminId;
    /**
     * Read and written under the JSON key "duration", even though the field and its accessors are
     * named durationId.
     */
    @SerializedName("duration")
    String durationId;
    @SerializedName("lecture")
    String lecture;
    /**
     * Date and time as text, in whatever format the caller sets; this class neither formats nor
     * parses it.
     */
    @SerializedName("datetime")
    String dateTime;
    /**
     * Kept as text exactly as it was set.
     */
    @SerializedName("last_update")
    String lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getDurationId() {
        return durationId;
    }

    public void setDurationId(String durationId) {
        this.durationId = durationId;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
