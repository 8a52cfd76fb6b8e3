/*
 * Gson fills both fields from the question and answer keys; the class offers only getters.
 */
package com.landelio.pmgclasses.model;

import com.google.gson.annotations.SerializedName;

/**
 * One question and its answer.
 */
public class Faq {
    @SerializedName("question")
    String question;
    @SerializedName("answer")
    String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
