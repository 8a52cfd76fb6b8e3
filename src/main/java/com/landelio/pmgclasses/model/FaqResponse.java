/*
 * Gson fills the status, message and FAQ list from the reply; the class has getters only.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's reply with the FAQs; statuscode 200 means success.
 */
public class FaqResponse {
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
    ArrayList<Faq> data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Faq> getData() {
        return data;
    }
}
