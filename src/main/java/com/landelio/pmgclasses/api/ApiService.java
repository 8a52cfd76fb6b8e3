/*
 * Declares the server endpoints for questions, options, a user and a quiz. A Retrofit instance
 * such as ApiClient's supplies the implementation, and each returned Call must be executed or
 * enqueued before anything is sent.
 */
package com.landelio.pmgclasses.api;

import com.landelio.pmgclasses.model.LoginResponse;
import com.landelio.pmgclasses.model.QuizResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {


    @POST("get_questions_tb")
    Call<QuestionsResponse>getQuestions(@Body QuestionsRequest questionsRequest);


    /**
     * Options come back in the same QuestionsResponse wrapper as questions.
     */
    @POST("get_options_tb")
    Call<QuestionsResponse>getOptions(@Body OptionsRequest optionsRequest);
    /**
     * Form-encoded, so the two strings are sent as id and admin_id fields rather than as a JSON
     * body.
     */
    @FormUrlEncoded
    @POST("fetch_user_tb")
    Call<LoginResponse>fetchUser(@Field("id")String userId, @Field("admin_id")String adminId);

    @FormUrlEncoded
    @POST("get_quiz_tb")
    Call<QuizResponse>getQuiz(@Field("mcq_id")String mcqId);
}
