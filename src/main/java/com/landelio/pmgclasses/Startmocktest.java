/*
 * Shows the start page of one mock test, read from the Lecture passed in "filename", whose quiz id
 * and id key every lookup. Details come from the local quiz store first. When online, three
 * Retrofit calls store questions, options and quiz details, and only the details callback
 * refreshes the screen. The attempt list is rebuilt on every resume, so a just-finished attempt
 * appears. Start inserts a history row and opens Exam_attempt_activity, and is refused while no
 * quiz details are stored.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.pmgclasses.adapters.McqHistoryAdapter;
import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.api.ApiService;
import com.landelio.pmgclasses.api.OptionsRequest;
import com.landelio.pmgclasses.api.QuestionsRequest;
import com.landelio.pmgclasses.api.QuestionsResponse;
import com.landelio.pmgclasses.data.ProfileForm;
import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.database.QuizDao;
import com.landelio.pmgclasses.database.QuizHistoryDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.Quiz;
import com.landelio.pmgclasses.model.QuizResponse;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start page of a mock test (the "filename" extra, a Lecture): its details, the finished
 * attempts and a Start button. Questions, options and details are fetched from the server when
 * online and stored; the stored copy is what is shown and taken.
 */
public class Startmocktest extends AppCompatActivity {
    private TextView titleText, durationText, totalQuestionText;
    private RecyclerView historyRecycler;
    private String mcqId, lectureId, userId;
    /**
     * Set only by showStoredQuiz; it stays null until a stored quiz for mcqId exists, which
     * startTest checks before starting.
     */
    private Quiz quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startmocktest);
        titleText = (TextView) findViewById(R.id.tvTitle);
        durationText = (TextView) findViewById(R.id.tvDuration);
        totalQuestionText = (TextView) findViewById(R.id.tvTotalQuestion);
        historyRecycler = (RecyclerView) findViewById(R.id.rvHistory);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        Lecture lecture = (Lecture) getIntent().getSerializableExtra("filename");
        mcqId = lecture.getQuizId();
        lectureId = lecture.getId();
        userId = PrefsManager.getInstance(this).getString("user_id");
        // Stored data is shown before the network is tried, so the page fills in offline and a
        // later server reply only replaces it.
        showStoredQuiz();
        if (AppUtils.isOnline(this)) {
            loadFromServer();
        }
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter gets the list and its own size as the count, so every scored attempt
        // returned is shown.
        ArrayList<ProfileForm> history = new QuizHistoryDao().getScoredHistory(mcqId, userId, null);
        historyRecycler.setAdapter(new McqHistoryAdapter(this, history, history.size()));
    }

    private void showStoredQuiz() {
        ArrayList<Quiz> stored = new QuizDao().getQuizByMcq(mcqId);
        // Only the first stored quiz for this id is used; with none, the text views keep their
        // layout text and quiz keeps its previous value.
        if (stored.size() > 0) {
            quiz = stored.get(0);
            titleText.setText(quiz.getTitle());
            durationText.setText("Duration: " + quiz.getDuration() + " minutes");
            totalQuestionText.setText("Total questions: " + quiz.getTotalQuestion());
        }
    }

    private void loadFromServer() {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.getQuestions(new QuestionsRequest(mcqId)).enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                // These callbacks run after onCreate returns; questions and options are only
                // stored here, for the attempt screen to read, and failures are ignored so earlier
                // stored data stays in use.
                new QuestionDao().insertQuestions(response.body().getData());
            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
            }
        });
        service.getOptions(new OptionsRequest(mcqId)).enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                new QuestionDao().insertOptions(response.body().getData());
            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
            }
        });
        service.getQuiz(mcqId).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                // Saves the first quiz returned with the user and lecture ids, then re-reads
                // storage so both the screen and the quiz field reflect the saved copy; an empty
                // list changes nothing.
                if (response.body().getData().size() > 0) {
                    new QuizDao().insertQuiz(response.body().getData().get(0), userId, lectureId);
                    showStoredQuiz();
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
            }
        });
    }

    private void startTest() {
        if (quiz == null) {
            AppUtils.showStatusDialog(this, Constants.errorCode, "No mcq found...!!");
            return;
        }
        // The attempt's history row: Exam_attempt_activity takes the row count as its id and fills
        // the row in when the attempt is submitted.
        ProfileForm p = new ProfileForm();
        // The history row's fields are reused: name holds the user id, email the quiz id, mobile
        // the marker "start", role the duration.
        p.setName(userId);
        p.setEmail(mcqId);
        p.setMobile("start");
        p.setRole(quiz.getDuration());
        new QuizHistoryDao().insert(p);
        // Duration and question count come from the stored quiz, so they match what the page
        // shows.
        Intent intent = new Intent(this, Exam_attempt_activity.class);
        intent.putExtra("mcq_id", mcqId);
        intent.putExtra("TOTAL_TIME", quiz.getDuration());
        intent.putExtra("TOTAL_QUE", quiz.getTotalQuestion());
        startActivity(intent);
    }
}
