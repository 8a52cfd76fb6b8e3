/*
 * Serves in two roles: Gson fills its fields from permission JSON, and PlaybackLogDao maps the
 * same fields to the regfile columns named by the constants. The JSON keys and the column names
 * are the same strings, so a parsed object and a stored row share one layout. Changing a constant
 * renames the column but not the JSON key, so both must be changed together.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's permission for one lecture (a regfile row): plays left and the dates it is valid.
 */
public class PlaybackLog {
    /**
     * PlaybackLogDao uses this name for every statement; changing it points the DAO at a new
     * table, while rows already stored stay in the old one.
     */
    public static final String TABLE_NAME = "regfile";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ADMIN_ID = "admin_id";
    public static final String COLUMN_COURSE_ID = "course_id";
    public static final String COLUMN_LECTURE_ID = "lecture_id";
    /**
     * PlaybackLogDao.decrementCount parses this column with Integer.parseInt, so it must hold an
     * integer string such as "5".
     */
    public static final String COLUMN_NO_OF_PLAY = "no_of_play";
    public static final String COLUMN_NAME = "name";
    /**
     * Start and end dates are kept as text in whatever format the server sends; nothing in this
     * class parses them.
     */
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LAST_UPDATE = "last_update";

    /**
     * The JSON id, which PlaybackLogDao stores as the primary key of regfile.
     */
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    @SerializedName("course_id")
    String courseId;
    /**
     * PlaybackLogDao finds and decrements permissions by this value, not by id.
     */
    @SerializedName("lecture_id")
    String lectureId;
    /**
     * Plays left, kept as text; "5" becomes "4" after one decrement.
     */
    @SerializedName("no_of_play")
    String noOfPlay;
    @SerializedName("name")
    String name;
    @SerializedName("start_date")
    String startDate;
    @SerializedName("end_date")
    String endDate;
    @SerializedName("type")
    String type;
    @SerializedName("status")
    String status;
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getNoOfPlay() {
        return noOfPlay;
    }

    public void setNoOfPlay(String noOfPlay) {
        this.noOfPlay = noOfPlay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
