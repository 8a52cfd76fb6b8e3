package com.landelio.pmgclasses;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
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
    private TextView emptyText;
    private String mcqId, historyId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_mcq);
        resultLayout = (LinearLayout) findViewById(R.id.llResult);
        emptyText = (TextView) findViewById(R.id.tvNoitem);
        mcqId = getIntent().getStringExtra("mcq_id");
        historyId = getIntent().getStringExtra("history_id");
        userId = PrefsManager.getInstance(this).getString2("user_id");

        QuestionDao questionDao = new QuestionDao();
        ArrayList<QuizQuestion> questions = questionDao.getQuestionsByMcq(mcqId);
        emptyText.setVisibility(questions.size() == 0 ? View.VISIBLE : View.GONE);

        // question id -> chosen option id (empty when unanswered)
        HashMap<String, String> chosen = new HashMap<>();
        for (ContentItem answer : new AnswerDao().getAnswers(mcqId, userId, historyId)) {
            chosen.put(answer.getSlug(), answer.getLabel());
        }

        for (int i = 0; i < questions.size(); i++) {
            QuizQuestion question = questions.get(i);
            // option id -> option text
            HashMap<String, String> options = new HashMap<>();
            for (QuizQuestion option : questionDao.getOptionsByQuestion(question.getId())) {
                options.put(option.getId(), option.getChoices());
            }
            String chosenId = chosen.get(question.getId());
            String correctId = question.getCorrectAns();
            boolean answered = chosenId != null && chosenId.length() > 0;

            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(String.valueOf(i + 1)).append(". ").append(html(question.getQuestion()));

            text.append("\nYour answer: ");
            int start = text.length();
            if (answered) {
                text.append(html(options.containsKey(chosenId) ? options.get(chosenId) : chosenId));
                int color = chosenId.equals(correctId) ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40);
                text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.append("Not answered");
            }

            text.append("\nCorrect answer: ");
            start = text.length();
            text.append(html(options.containsKey(correctId) ? options.get(correctId) : correctId));
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView item = new TextView(this);
            item.setText(text);
            item.setTextSize(16);
            item.setTextColor(Color.rgb(33, 33, 33));
            item.setPadding(0, 16, 0, 16);
            resultLayout.addView(item);
        }
    }

    /**
     * Html text without the trailing line breaks Html.fromHtml adds after paragraphs.
     */
    private CharSequence html(String source) {
        if (source == null) {
            return "-";
        }
        Spanned spanned = Html.fromHtml(source);
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        return spanned.subSequence(0, end);
    }
}
