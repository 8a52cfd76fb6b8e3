/*
 * Gson fills the status, message and lecture list from the reply; the class has getters only.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the lectures; statuscode 200 means success.
 */
public class LectureResponse {
    /**
     * Boxed, so a missing statuscode reads as null; unboxing it then throws NullPointerException.
     */
    @SerializedName("statuscode")
    Integer statusCode;
    @SerializedName("message")
    String message;
    /**
     * Null when the reply has no data key, which is not the same as an empty list.
     */
    @SerializedName("data")
    ArrayList<Lecture> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Lecture> getData() {
        return data;
    }
}
