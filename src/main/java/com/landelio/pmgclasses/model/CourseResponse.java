/*
 * Gson fills the status, message and course list from the reply; the class has getters only.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the courses; statuscode 200 means success.
 */
public class CourseResponse {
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
    ArrayList<Course> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Course> getData() {
        return data;
    }
}
