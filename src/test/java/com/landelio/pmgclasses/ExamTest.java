/*
 * Robolectric tests of the quiz screens. The first test covers one attempt on
 * Exam_attempt_activity, using questions and options from the stub server, then its stored history
 * row and the Result screen. The second covers HtmlImageGetter loading an image after the text was
 * laid out. The helpers find a ViewPager page by its question text, then one option card in that
 * page's RecyclerView, tap it and idle the looper. The attempt test needs this order: the
 * questions, the options and a history row go into the local database before the activity is
 * built.
 */
package com.landelio.pmgclasses;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.api.ApiService;
import com.landelio.pmgclasses.api.OptionsRequest;
import com.landelio.pmgclasses.api.QuestionsRequest;
import com.landelio.pmgclasses.data.ProfileForm;
import com.landelio.pmgclasses.database.QuestionDao;
import com.landelio.pmgclasses.database.QuizHistoryDao;
import com.landelio.pmgclasses.util.HtmlImageGetter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen at 411 x 891 dp. The helpers read laid-out child views, which exist only after
 * the pager and its lists have been measured.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ExamTest extends AppHarness {

    /** The option rows of the page whose question contains `question`. */
    private static RecyclerView options(Exam_attempt_activity exam, String question) {
        ViewPager pager = exam.findViewById(R.id.mPager);
        // Only the pages the pager has already created are its children, so the wanted question
        // must be on the current page or a neighbouring one; otherwise the search ends in an
        // AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.webview)).getText().toString().contains(question)) {
                return page.findViewById(R.id.optionRecycler);
            }
        }
        throw new AssertionError("no page " + question);
    }

    private static View option(Exam_attempt_activity exam, String question, int row) {
        // row is the index among the RecyclerView's laid-out rows, counted from 0.
        return options(exam, question).getChildAt(row).findViewById(R.id.cardLayout);
    }

    private static void tap(Exam_attempt_activity exam, String question, int row) {
        option(exam, question, row).performClick();
        runFor(100);
    }

    private static int background(View view) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so a
        // highlight can be compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAttemptIsScoredOncePerQuestionStoredAndShownOnTheResult() throws Exception {
        signIn();
        ApiService api = ApiClient.getClient().create(ApiService.class);
        new QuestionDao().insertQuestions(api.getQuestions(new QuestionsRequest("501")).execute().body().getData());
        new QuestionDao().insertOptions(api.getOptions(new OptionsRequest("501")).execute().body().getData());
        // QuizHistoryDao stores history rows as ProfileForm. Here the name field carries 101 and
        // the email field 501, the same values findHistory is later queried with.
        ProfileForm start = new ProfileForm();
        start.setName("101");
        start.setEmail("501");
        start.setMobile("start");
        start.setRole("10");
        int historyId = new QuizHistoryDao().insert(start);

        Intent intent = new Intent(app(), Exam_attempt_activity.class)
                .putExtra("mcq_id", "501").putExtra("TOTAL_TIME", "10").putExtra("TOTAL_QUE", "3");
        Exam_attempt_activity exam = Robolectric.buildActivity(Exam_attempt_activity.class, intent).setup().get();
        runFor(1000);
        // Picking row 0 after row 1 must be refused with the toast, so only the first pick on this
        // question is scored.
        tap(exam, "What is 2 + 3?", 1);
        tap(exam, "What is 2 + 3?", 0);
        assertEquals("You have already attempted.", ShadowToast.getTextOfLatestToast());
        exam.findViewById(R.id.next).performClick();
        // About 2 minutes 1 second of looper time pass in total, leaving 7 minutes 58 seconds of
        // the 10. Its whole minutes, 7, give 10 − 7 = 3 minutes spent and 3 / 10 = 30 percent.
        runFor(2 * 60 * 1000);
        // Row 0 turns green while the tapped row 1 keeps the selection background, so this answer
        // is wrong. The 1 correct, 1 wrong, 1 unanswered check below then needs the first
        // question's tap to have been correct.
        tap(exam, "Solve x + 1 = 3.", 1);
        assertEquals(R.drawable.select_class_bg, background(option(exam, "Solve x + 1 = 3.", 1)));
        assertEquals(R.drawable.select_green_bg, background(option(exam, "Solve x + 1 = 3.", 0)));
        exam.findViewById(R.id.submit).performClick();
        runFor(100);
        // Submit opens a bottom sheet under the tag ActionBottomDialog; the attempt is saved only
        // when that sheet's own button is clicked.
        DialogFragment sheet = (DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getDialog().findViewById(R.id.btnSubmit).performClick();

        ProfileForm row = new QuizHistoryDao().findHistory("501", "101", String.valueOf(historyId)).get(0);
        // correct, wrong, unanswered, total; then minutes spent (7 whole of 10 left) and percent of the time
        assertEquals("1 1 1 3", row.getDob() + " " + row.getPassword() + " " + row.getLastName() + " " + row.getState());
        assertEquals("3 30", row.getToken() + " " + row.getAddress());
        Intent next = nextStarted(exam);
        assertEquals(Result.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("mcq_id"));
        assertEquals(String.valueOf(historyId), next.getStringExtra("history_id"));

        Result result = Robolectric.buildActivity(Result.class, next).setup().get();
        assertEquals("1 Correct", text(result, R.id.correct));
        assertEquals("1 Wrong", text(result, R.id.wrong));
        assertEquals("1 Unanswered", text(result, R.id.unanswered));
        // 1 correct out of 3 is 33.3 percent, which the screen shows as 33%. Polling waits until
        // both texts have been filled in off the main thread.
        runUntil(() -> text(result, R.id.tv).equals("1/3") && text(result, R.id.percentage_text).equals("33%"));
        // The extra sleep and idle give any late background work time to overwrite the text, so
        // the last check proves that 33% stays.
        Thread.sleep(200);
        runFor(100);
        assertEquals("33%", text(result, R.id.percentage_text));
    }

    @Test
    public void aQuestionImageThatArrivesAfterTheTextWasLaidOutGetsItsRoom() throws Exception {
        // A plain Activity hosts the TextView, so only HtmlImageGetter's behaviour is under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView question = new TextView(activity);
        activity.setContentView(question);
        question.setText(Html.fromHtml("Find x: <img src=\"" + server.baseUrl() + "files/figure.png\">",
                new HtmlImageGetter(question, activity), null));
        // The first layout had no image to size, so the height can reach the image's height only
        // if the getter re-lays out the text after the download.
        runUntil(() -> question.getLayout() != null && question.getLayout().getHeight() >= 300); // the image is 40 x 300
    }
}
