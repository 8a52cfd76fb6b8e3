/*
 * Builds a read-only review of one quiz attempt from local storage. The attempt's answers are
 * first gathered into a map keyed by question id. Then each question of the quiz gets its options
 * loaded, and one TextView is appended showing the chosen and the correct option text. Both texts
 * come from the same per-question option map, looked up by option id. It needs the "mcq_id" and
 * "history_id" extras and a stored "user_id".
 */
package com.landelio.pmgclasses;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.pmgclasses.data.ContentItem;
import com.landelio.pmgclasses.data.QuizQuestion;
import com.landelio.pmgclasses.database.AnswerDao;
import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Review of one attempt: every question of the quiz with the option the user chose and the
 * correct one.
 */
public class ResultMcqActivity extends AppCompatActivity {
    private LinearLayout resultLayout;
    private String mcqId, historyId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_mcq);
        resultLayout = (LinearLayout) findViewById(R.id.llResult);
        mcqId = getIntent().getStringExtra("mcq_id");
        historyId = getIntent().getStringExtra("history_id");
        userId = PrefsManager.getInstance(this).getString("user_id");

        QuestionDao questionDao = new QuestionDao();
        // question id -> chosen option id (empty when unanswered)
        HashMap<String, String> chosen = new HashMap<>();
        for (ContentItem answer : new AnswerDao().getAnswers(mcqId, userId, historyId)) {
            // The answer row's slug holds the question id and its label the chosen option id; a
            // second row for the same question overwrites the first.
            chosen.put(answer.getSlug(), answer.getLabel());
        }
        ArrayList<QuizQuestion> questions = questionDao.getQuestionsByMcq(mcqId);
        for (int i = 0; i < questions.size(); i++) {
            // option id -> option text
            HashMap<String, String> options = new HashMap<>();
            for (QuizQuestion option : questionDao.getOptionsByQuestion(questions.get(i).getId())) {
                options.put(option.getId(), option.getChoices());
            }
            // Two lookups: question id to chosen option id, then option id to text; a missing
            // answer row, an empty id or an id not among this question's options all give null,
            // shown as "Not answered".
            String answer = options.get(chosen.get(questions.get(i).getId()));
            TextView item = new TextView(this);
            // Numbering starts at 1 from the loop index; the text is parsed as HTML, so markup in
            // the question or option text is rendered rather than shown.
            item.setText(Html.fromHtml((i + 1) + ". " + questions.get(i).getQuestion()
                    + "Your answer: " + (answer == null ? "Not answered" : answer)
                    + "<br>Correct answer: " + options.get(questions.get(i).getCorrectAns())));
            resultLayout.addView(item);
        }
    }
}
