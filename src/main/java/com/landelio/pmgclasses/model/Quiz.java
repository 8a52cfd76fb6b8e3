/*
 * Holds the settings of one mock test as Gson reads them from JSON, with every value kept as a
 * String. The test fields have getters and setters. userId and lectureId can be set but have no
 * getters.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * The details of a mock test; duration is in minutes.
 */
public class Quiz {
    /**
     * Identifier of the test, read from the mcq_id key.
     */
    @SerializedName("mcq_id")
    String mcqId;
    @SerializedName("title")
    String title;
    /**
     * Question count as text; parse it before any arithmetic, for example "20" to 20.
     */
    @SerializedName("total_question")
    String totalQuestion;
    /**
     * As text, for example "30", which gives thirty minutes once parsed.
     */
    @SerializedName("duration")
    String duration;
    /**
     * Marks are kept as text, so a value such as "0.25" needs Double.parseDouble rather than
     * Integer.parseInt.
     */
    @SerializedName("wrong_marks")
    String wrongMarks;
    @SerializedName("correct_marks")
    String correctMarks;
    @SerializedName("description")
    String description;
    @SerializedName("user_id")
    String userId;
    @SerializedName("lecture_id")
    String lectureId;

    public String getMcqId() {
        return mcqId;
    }

    public void setMcqId(String mcqId) {
        this.mcqId = mcqId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWrongMarks() {
        return wrongMarks;
    }

    public void setWrongMarks(String wrongMarks) {
        this.wrongMarks = wrongMarks;
    }

    public String getCorrectMarks() {
        return correctMarks;
    }

    public void setCorrectMarks(String correctMarks) {
        this.correctMarks = correctMarks;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }
}
