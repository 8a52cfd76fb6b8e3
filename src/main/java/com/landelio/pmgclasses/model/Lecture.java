/*
 * Holds one lecture as Gson parses it from JSON, each field bound to the key in its
 * @SerializedName, with a getter and setter for every field. Every value is a String, ids and
 * position included, so numbers from the server arrive as text. Serializable lets a whole Lecture
 * be put into an Intent extra and read back in another component.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A lecture inside a chapter: a video, a PDF (pdf url) or a mock test (quiz id). Serializable, as
 * it travels as the "filename" extra.
 */
public class Lecture implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("admin_id")
    String adminId;
    /**
     * The JSON key is spelled "chepter_id"; the annotation must keep that spelling or Gson leaves
     * the field null.
     */
    @SerializedName("chepter_id")
    String chapterId;
    @SerializedName("file_name")
    String fileName;
    @SerializedName("name")
    String name;
    /**
     * Stored as text, so any ordering by position must parse it first: compared as strings, "10"
     * sorts before "9".
     */
    @SerializedName("pos")
    String pos;
    /**
     * The JSON key is spelled "drobbox_video_id" while the field is spelled with "dropbox"; only
     * the annotation decides what Gson reads.
     */
    @SerializedName("drobbox_video_id")
    String dropboxVideoId;
    @SerializedName("dropbox_file_name")
    String dropboxFileName;
    @SerializedName("uploaded_at")
    String uploadedAt;
    @SerializedName("last_update")
    String lastUpdate;
    /**
     * Kind of entry as the server sends it; this class does not check the value.
     */
    @SerializedName("e_type")
    String eType;
    /**
     * Keys absent from the JSON leave this field and quizId null, so readers must check before
     * using them.
     */
    @SerializedName("pdf_url")
    String pdfUrl;
    @SerializedName("quiz_id")
    String quizId;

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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getDropboxVideoId() {
        return dropboxVideoId;
    }

    public void setDropboxVideoId(String dropboxVideoId) {
        this.dropboxVideoId = dropboxVideoId;
    }

    public String getDropboxFileName() {
        return dropboxFileName;
    }

    public void setDropboxFileName(String dropboxFileName) {
        this.dropboxFileName = dropboxFileName;
    }

    public String getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(String uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getEType() {
        return eType;
    }

    public void setEType(String eType) {
        this.eType = eType;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }
}
