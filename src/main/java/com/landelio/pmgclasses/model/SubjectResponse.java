/*
 * Gson target for the subject-list reply: status code, message and the Subject rows under the key
 * data. Any key absent from the JSON leaves its field null, so data may be null rather than empty.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the subjects; statuscode 200 means success.
 */
public class SubjectResponse {
    @SerializedName("statuscode")
    Integer statusCode;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    ArrayList<Subject> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Subject> getData() {
        return data;
    }
}
