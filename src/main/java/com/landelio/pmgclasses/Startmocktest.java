package com.landelio.pmgclasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * The start page of a mock test: its details, the finished attempts and a Start button. The quiz
 * (the "filename" extra, a Lecture) is fetched from the server when online; otherwise, or when the
 * fetch fails, the stored copy is used.
 */
public class Startmocktest extends AppCompatActivity {
    private TextView titleText;
    private TextView durationText;
    private TextView totalQuestionText;
    private TextView emptyText;
    private Button startButton;
    private RecyclerView historyRecycler;
    private String mcqId, lectureId, userId;
    private Quiz quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startmocktest);
        titleText = (TextView) findViewById(R.id.tvTitle);
        durationText = (TextView) findViewById(R.id.tvDuration);
        totalQuestionText = (TextView) findViewById(R.id.tvTotalQuestion);
        emptyText = (TextView) findViewById(R.id.tvNoitem);
        startButton = (Button) findViewById(R.id.btnStart);
        historyRecycler = (RecyclerView) findViewById(R.id.rvHistory);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));

        Lecture lecture = (Lecture) getIntent().getSerializableExtra("filename");
        if (lecture == null || lecture.getQuizId() == null) {
            AppUtils.showToast("No mcq found...!!", this);
            finish();
            return;
        }
        mcqId = lecture.getQuizId();
        lectureId = lecture.getId();
        userId = PrefsManager.getInstance(this).getString2("user_id");
        if (lecture.getName() != null) {
            titleText.setText(lecture.getName());
        }

        showStoredQuiz();
        if (AppUtils.isOnline(this)) {
            loadFromServer();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mcqId != null) {
            loadHistory();
        }
    }

    private void loadHistory() {
        ArrayList<ProfileForm> history = new QuizHistoryDao().getScoredHistory(mcqId, userId, null);
        emptyText.setVisibility(history.size() == 0 ? View.VISIBLE : View.GONE);
        historyRecycler.setAdapter(new McqHistoryAdapter(this, history, history.size()));
    }

    private void showStoredQuiz() {
        ArrayList<Quiz> stored = new QuizDao().getQuizByMcq(mcqId);
        if (stored.size() > 0) {
            showQuiz(stored.get(0));
        }
    }

    private void showQuiz(Quiz q) {
        quiz = q;
        if (q.getTitle() != null) {
            titleText.setText(q.getTitle());
        }
        durationText.setText("Duration: " + (q.getDuration() == null ? "-" : q.getDuration() + " minutes"));
        totalQuestionText.setText("Total questions: " + (q.getTotalQuestion() == null ? "-" : q.getTotalQuestion()));
    }

    private void loadFromServer() {
        ApiService service = ApiClient.getClient().create(ApiService.class);

        service.getQuestions(new QuestionsRequest(mcqId)).enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                QuestionsResponse body = response.body();
                if (body != null && body.getData() != null) {
                    new QuestionDao().insertQuestions(body.getData());
                }
            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
                // the stored questions are used
            }
        });

        service.getOptions(new OptionsRequest(mcqId)).enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {
                QuestionsResponse body = response.body();
                if (body != null && body.getData() != null) {
                    new QuestionDao().insertOptions(body.getData());
                }
            }

            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {
                // the stored options are used
            }
        });

        service.getQuiz(mcqId).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                if (isFinishing()) {
                    return;
                }
                QuizResponse body = response.body();
                if (body != null && body.getData() != null && body.getData().size() > 0) {
                    Quiz q = body.getData().get(0);
                    if (q.getMcqId() == null) {
                        q.setMcqId(mcqId);
                    }
                    new QuizDao().insertQuiz(q, userId, lectureId);
                    showQuiz(q);
                } else {
                    showStoredQuiz();
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                if (!isFinishing()) {
                    showStoredQuiz();
                }
            }
        });
    }

    private void startTest() {
        String duration = quiz == null || quiz.getDuration() == null ? "" : quiz.getDuration().trim();
        try {
            Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            AppUtils.showStatusDialog(this, Constants.errorCode,
                    "Quiz details are not available yet.\nPlease connect to the internet and try again.");
            return;
        }
        int storedQuestions = new QuestionDao().getQuestionsByMcq(mcqId).size();
        if (storedQuestions == 0) {
            AppUtils.showStatusDialog(this, Constants.errorCode,
                    "Questions are not available yet.\nPlease connect to the internet and try again.");
            return;
        }
        String totalQuestions = quiz.getTotalQuestion() == null
                ? String.valueOf(storedQuestions) : quiz.getTotalQuestion();

        // The attempt's history row; Exam_attempt_activity takes the row count as its id and
        // fills the row in when the attempt is submitted.
        ProfileForm p = new ProfileForm();
        p.setName(userId);
        p.setEmail(mcqId);
        p.setMobile("start");
        p.setRole(duration);
        new QuizHistoryDao().insert(p);

        Intent intent = new Intent(Startmocktest.this, Exam_attempt_activity.class);
        intent.putExtra("mcq_id", mcqId);
        intent.putExtra("TOTAL_TIME", duration);
        intent.putExtra("TOTAL_QUE", totalQuestions);
        startActivity(intent);
    }
}
