/*
 * Gson fills the three fields from the statuscode, message and data keys; the class has getters
 * only.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the chapters; statuscode 200 means success.
 */
public class ChapterResponse {
    /**
     * A boxed Integer, so a reply without statuscode leaves it null rather than 0; check for null
     * before unboxing or comparing with 200.
     */
    @SerializedName("statuscode")
    Integer statusCode;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    ArrayList<Chapter> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Chapter> getData() {
        return data;
    }
}
