package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of fetch_user_tb: status "success" with the user, or a failure status and message.
 */
public class LoginResponse {
    /**
     * status is a string such as "success", unlike the numeric statuscode of the other replies.
     */
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    User data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }
}
