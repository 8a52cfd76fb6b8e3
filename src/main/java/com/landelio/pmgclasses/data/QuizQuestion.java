/*
 * Maps one question record from the server's JSON onto string fields. Each @SerializedName gives
 * the JSON key Gson reads, so a Java field can be renamed freely, but changing an annotation
 * changes which key is read. Counts and ids are held as strings too, and any key missing from the
 * JSON leaves its field null. QuestionsResponse carries a list of these in its data field.
 */
package com.landelio.pmgclasses.data;

import com.google.gson.annotations.SerializedName;

public class QuizQuestion {

    @SerializedName("id")
    String id;
    @SerializedName("quiz_id")
    String quizId;
    @SerializedName("quiz_question_id")
    String quizQuestionId;

    /**
     * A string, not a number, so callers must parse it and handle a null or non-numeric value.
     */
    @SerializedName("no_of_options")
    String noOfOptions;
    @SerializedName("correct_ans")
    String correctAns;
    @SerializedName("question")
    String question;
    /**
     * Gson reads this key into a String, so the JSON value must be a string, number or boolean
     * rather than an array or object.
     */
    @SerializedName("options")
    String options;
    @SerializedName("correct_option_id")
    String correctOptionId;
    @SerializedName("created_at")
    String createdAt;
    @SerializedName("mcq_id")
    String mcqId;
    /**
     * Like options, this is read as a single string, so the JSON value cannot be an array or
     * object.
     */
    @SerializedName("choices")
    String choices;
    @SerializedName("ans_desc")
    String ansDesc;

    public void setAnsDesc(String ansDesc) {
        this.ansDesc = ansDesc;
    }

    public String getChoices() {
        return choices;
    }

    /**
     * Leaves choices unchanged whatever it is passed; setChoices is the only method that replaces
     * it.
     */
    public void clearChoices(String attachment) {
        // does nothing
    }

    public String getCorrectAns() {
        return correctAns;
    }

    public void setChoices(String choices) {
        this.choices = choices;
    }

    public String getCorrectOptionId() {
        return correctOptionId;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCorrectOptionId(String correctOptionId) {
        this.correctOptionId = correctOptionId;
    }

    public String getId() {
        return id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getMcqId() {
        return mcqId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoOfOptions() {
        return noOfOptions;
    }

    public void setNoOfOptions(String noOfOptions) {
        this.noOfOptions = noOfOptions;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizQuestionId() {
        return quizQuestionId;
    }

    public void setQuizQuestionId(String quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }
}
