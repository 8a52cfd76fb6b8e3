/*
 * Robolectric tests of the mock-test flow for lecture 44. Startmocktest loads the quiz and starts
 * an attempt, and Exam_attempt_activity records an answer when an option is clicked. A bottom
 * sheet confirms the submission, and Result leads to ResultMcqActivity, which lists each question
 * with the user's answer and the correct one. Each screen is built from the intent the previous
 * one started, so the test follows the same hand-off of extras the app uses. The second test
 * checks that neither the start page nor the attempt screen goes ahead when no test is stored.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.database.QuizDao;
import com.landelio.pmgclasses.database.QuizHistoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MockTestTest extends LectureHarness {

    /**
     * The value storeLecture("44") returns is passed as the "filename" extra of the start page.
     */
    private static ActivityController<Startmocktest> startPage() throws Exception {
        Intent intent = new Intent(app(), Startmocktest.class).putExtra("filename", storeLecture("44"));
        return Robolectric.buildActivity(Startmocktest.class, intent).setup();
    }

    /**
     * Callers pass views that must be TextViews, including those with id R.id.webview in these
     * layouts; any other view type fails the cast.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The option row with this text on the pager page of the question with this text. */
    private static View optionRow(ViewPager pager, String question, String option) {
        // Only pages the pager currently holds as child views are searched, so a question whose
        // page is not attached is reported as missing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!text(page.findViewById(R.id.webview)).contains(question)) continue;
            RecyclerView options = page.findViewById(R.id.optionRecycler);
            for (int j = 0; j < options.getChildCount(); j++) {
                // Trimming allows for whitespace around the option text; the match is then exact,
                // so "5" does not match "15".
                if (text(options.getChildAt(j).findViewById(R.id.webview)).trim().equals(option)) return options.getChildAt(j);
            }
        }
        // The error names both the option and the question, so a missing page or row is easy to
        // tell from a wrong label.
        throw new AssertionError("no option " + option + " for " + question);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen: the default 470dp leaves room for one option row
    public void aMockTestIsLoadedTakenSubmittedAndReviewed() throws Exception {
        signIn();
        ActivityController<Startmocktest> controller = startPage();
        Startmocktest start = controller.get();
        // questions, options and the quiz come in three replies; the attempt screen reads all three
        runUntil(() -> new QuestionDao().getQuestionsByMcq("501").size() == 3
                && Stream.of("511", "512", "513").allMatch(id -> new QuestionDao().getOptionsByQuestion(id).size() == 3)
                && new QuizDao().getQuizByMcq("501").size() == 1 && text(start.findViewById(R.id.tvTitle)).equals("Algebra quiz"));
        // The duration is shown in minutes and is passed on as the "TOTAL_TIME" extra checked
        // below.
        assertEquals("Duration: 10 minutes", text(start.findViewById(R.id.tvDuration)));

        start.findViewById(R.id.btnStart).performClick();
        // Pressing start writes one history row before the attempt screen is even built.
        assertEquals(1, new QuizHistoryDao().getRowCount());
        Intent attempt = nextStarted(start);
        assertEquals(Exam_attempt_activity.class.getName(), attempt.getComponent().getClassName());
        // All three extras travel as strings: the mcq id, "10" minutes and "3" questions.
        assertEquals("501", attempt.getStringExtra("mcq_id"));
        assertEquals("10", attempt.getStringExtra("TOTAL_TIME"));
        assertEquals("3", attempt.getStringExtra("TOTAL_QUE"));

        Exam_attempt_activity exam = Robolectric.buildActivity(Exam_attempt_activity.class, attempt).setup().get();
        // "6" is a wrong answer to this question, so the review below must show both it and the
        // correct "5".
        optionRow(exam.findViewById(R.id.mPager), "What is 2 + 3?", "6").findViewById(R.id.cardLayout).performClick();
        // The first choice is handled before the second click, which is the click the attempt
        // screen must refuse.
        runFor(1000);
        optionRow(exam.findViewById(R.id.mPager), "What is 2 + 3?", "5").findViewById(R.id.cardLayout).performClick(); // refused: already attempted
        exam.findViewById(R.id.submit).performClick();
        runFor(100);
        // The confirmation sheet is a DialogFragment found by the tag "ActionBottomDialog"; its
        // btnSubmit ends the attempt and starts Result.
        DialogFragment sheet = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.requireDialog().findViewById(R.id.btnSubmit).performClick();

        Intent toResult = nextStarted(exam);
        assertEquals(Result.class.getName(), toResult.getComponent().getClassName());
        Result result = Robolectric.buildActivity(Result.class, toResult).setup().get();
        result.findViewById(R.id.start).performClick();
        ResultMcqActivity review = Robolectric.buildActivity(ResultMcqActivity.class, nextStarted(result)).setup().get();
        LinearLayout list = review.findViewById(R.id.llResult);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Children without an id are the question entries; labelled children carry ids and are
            // skipped. Collapsing whitespace lets line breaks inside an entry compare as single
            // spaces.
            if (item.getId() == View.NO_ID) items.add(text(item).replaceAll("\\s+", " "));
        }
        // One entry per question: the answered one and two left unanswered.
        assertEquals(3, items.size());
        assertTrue(items.get(0), items.get(0).contains("What is 2 + 3? Your answer: 6 Correct answer: 5"));
        assertTrue(items.get(1), items.get(1).contains("Your answer: Not answered") && items.get(1).contains("Correct answer: x = 2"));
        assertTrue(items.get(2), items.get(2).contains("Your answer: Not answered") && items.get(2).contains("Correct answer: 12"));

        // Pausing and resuming the start page makes it show the attempt just made in its history
        // list.
        controller.pause().resume();
        assertEquals(1, ((RecyclerView) start.findViewById(R.id.rvHistory)).getAdapter().getItemCount());
    }

    @Test
    public void aTestThatIsNotStoredCannotBeTaken() throws Exception {
        signIn();
        // With no active network, the start page cannot fetch the quiz and must rely on what is
        // stored, which is nothing.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Startmocktest start = startPage().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals("No mcq found...!!", dialogText());
        // No attempt screen is started when no test is found.
        assertNull(nextStarted(start));

        Intent intent = new Intent(app(), Exam_attempt_activity.class)
                .putExtra("mcq_id", "501").putExtra("TOTAL_TIME", "10").putExtra("TOTAL_QUE", "3");
        // Opened directly with plausible extras but no stored questions, the attempt screen
        // finishes during setup.
        assertTrue(Robolectric.buildActivity(Exam_attempt_activity.class, intent).setup().get().isFinishing());
    }
}
