package com.landelio.pmgclasses.api;

public class QuestionsRequest {
    /**
     * The argument is discarded, so the serialized body has no fields.
     */
    public QuestionsRequest(String quizId){
        // the quiz id is not stored
    }

}
