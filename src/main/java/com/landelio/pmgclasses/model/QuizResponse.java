package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the details of a mock test; statuscode 200 means success.
 */
public class QuizResponse {
    @SerializedName("statuscode")
    Integer statusCode;
    @SerializedName("message")
    String message;
    /**
     * data is a list even for one mock test; check that it is non-null and not empty before
     * reading its first element.
     */
    @SerializedName("data")
    ArrayList<Quiz> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Quiz> getData() {
        return data;
    }
}
