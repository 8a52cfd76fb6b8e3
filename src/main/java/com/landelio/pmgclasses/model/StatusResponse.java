package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply that carries only a status code and a message.
 */
public class StatusResponse {
    /**
     * Gson fills both fields from the JSON keys named in the annotations. A key missing from the
     * reply leaves its field null.
     */
    @SerializedName("statuscode")
    Integer statusCode;
    @SerializedName("message")
    String message;

    /**
     * This is a boxed Integer, so it is null, not 0, when the reply has no statuscode key.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
