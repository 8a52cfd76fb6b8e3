/*
 * Holds the parsed reply to question and option requests: Gson fills the list, message and status
 * code from the JSON keys data, message and statuscode, and the getters only read them back.
 */
package com.landelio.pmgclasses.api;

import com.landelio.pmgclasses.data.QuizQuestion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionsResponse {


    public ArrayList<QuizQuestion> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @SerializedName("data") private ArrayList<QuizQuestion> data;
    @SerializedName("message") private String message;

    public Integer getStatusCode() {
        return statusCode;
    }

    @SerializedName("statuscode") private Integer statusCode;

}
