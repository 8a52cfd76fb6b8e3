/*
 * Robolectric tests of the main activity after sign-in. They cover the first-launch sync into the
 * local DAOs, the update dialog that gates later syncs, and the path from a course tile through
 * subjects and chapters to the lectures. They also cover the search screen and the permissions
 * list. Most tests start from synced(), which builds ActivityMain and holds until a FolderFragment
 * is shown and the FAQ text is stored. The helpers read rows by calling each adapter's getView, so
 * assertions see the text the app's adapters put into fresh row views, whatever is laid out on
 * screen.
 */
package com.landelio.pmgclasses;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landelio.pmgclasses.adapters.PrefsHelper;
import com.landelio.pmgclasses.chapter.ChapterFragment;
import com.landelio.pmgclasses.chapter.FolderFragment;
import com.landelio.pmgclasses.chapter.LectureFragment;
import com.landelio.pmgclasses.chapter.PermissionFragment;
import com.landelio.pmgclasses.chapter.SubjectFragment;
import com.landelio.pmgclasses.dao.ChapterDao;
import com.landelio.pmgclasses.dao.CourseDao;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.model.Course;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreensTest extends AppHarness {
    /**
     * Set by synced() or directly by a test, and read by shown(), so it must be built before any
     * screen check.
     */
    private ActivityMain main;

    /**
     * The fragment now in R.id.container, which is how each test tells which screen the activity
     * has switched to.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Signs in and opens the main screen, which syncs from the server and then shows the folders. */
    private void synced() throws Exception {
        signIn();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waiting on the stored FAQ string as well as the folder screen ties the wait to the
        // sync's data, which the first test then checks table by table.
        runUntil(() -> shown() instanceof FolderFragment && prefs().getString("faqs_string") != null);
        runFor(200);
    }

    /** Texts of an adapter view's rows as the app's adapter draws them. */
    private static List<String> texts(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<>();
        // The cast holds for the grid and list views read here, whose adapters are ListAdapters.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so every position is read
            // even if the view has laid out only some rows.
            View row = adapter.getView(i, null, list);
            // A textId of 0 means the row itself is the TextView, as with the chapter list read by
            // texts(chapters, 0).
            out.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString());
        }
        return out;
    }

    private static void tapTile(AdapterView<?> grid, String title) {
        // The tile is found by its drawn title, not by a fixed position, so the order the adapter
        // uses doesn't matter.
        int i = texts(grid, R.id.cou_tvTitle).indexOf(title);
        ((ListAdapter) grid.getAdapter()).getView(i, null, grid).findViewById(R.id.layoutItemClicked).performClick();
        runFor(200);
    }

    private static <T> List<String> ids(List<T> rows, Function<T, String> id) {
        // Sorting makes the comparison ignore the order the DAOs return rows in; a repeated id
        // would stay in the list and fail the equality.
        return rows.stream().map(id).sorted().collect(Collectors.toList());
    }

    @Test
    public void theFirstLaunchSyncsAdminOnesDataAndShowsTheFolders() throws Exception {
        synced();
        // Each table must hold exactly the listed ids, so a sync that drops or repeats a row fails
        // here.
        assertEquals(List.of("11", "12"), ids(new CourseDao().findAll(), Course::getId));
        assertEquals(List.of("21", "22", "23"), ids(new SubjectDao().getAllSubjects(), s -> s.getId()));
        assertEquals(List.of("31", "32", "33"), ids(new ChapterDao().findAll(), c -> c.getId()));
        assertEquals(List.of("41", "42", "43", "44", "45"), ids(new LectureDao().findAll(), Lecture::getId));
        assertEquals(List.of("71", "72", "73", "74", "75"), ids(new PlaybackLogDao().findAll(), PlaybackLog::getId));
        assertTrue(prefs().getString("faqs_string").contains("How many times can I play a lecture?"));
        // These two markers are what the next test presets to make a launch count as a later one.
        assertEquals("1", PrefsHelper.getPref(app(), "SPLASH_SCREEN"));
        assertTrue(prefs().getBoolean("data_syncd"));
    }

    @Test
    public void laterLaunchesSyncOnlyWhenTheUpdateDialogIsConfirmed() throws Exception {
        signIn();
        // Presetting "check" and SPLASH_SCREEN makes this launch a later one, so no sync should
        // run until the dialog is confirmed.
        prefs().putString("check", "view");
        PrefsHelper.savePref(app(), "SPLASH_SCREEN", "1");
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        runFor(500);
        // Before confirmation, nothing has been synced.
        assertTrue(new CourseDao().findAll().isEmpty());
        // The latest dialog is taken to be the update prompt; its R.id.btnOk starts the sync.
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btnOk).performClick();
        runUntil(() -> shown() instanceof FolderFragment);
        assertEquals(List.of("11", "12"), ids(new CourseDao().findAll(), Course::getId));
    }

    @Test
    public void browsingACourseLeadsToTheLecturesTheUserMayPlay() throws Exception {
        synced();
        tapTile(shown().getView().findViewById(R.id.gvLecture), "Mathematics");
        assertTrue(shown() instanceof SubjectFragment);
        AdapterView<?> subjects = shown().getView().findViewById(R.id.gvSubject);
        assertEquals(List.of("Algebra", "Geometry"), texts(subjects, R.id.cou_tvTitle));
        tapTile(subjects, "Algebra");
        assertTrue(shown() instanceof ChapterFragment);
        ListView chapters = shown().getView().findViewById(R.id.lvChapter);
        assertEquals(List.of("Algebra Chapter 1"), texts(chapters, 0));
        // A null view and id 0 are enough here: position 0 selects the only chapter.
        chapters.performItemClick(null, 0, 0);
        runFor(200);
        assertTrue(shown() instanceof LectureFragment);
        AdapterView<?> lectures = shown().getView().findViewById(R.id.gvLecture);
        // Four lectures of the chapter are listed, the PDF and the quiz among them, each read from
        // the row's R.id.tvTitle.
        assertEquals(List.of("Algebra basics video", "Algebra equations video", "Algebra notes.pdf", "Algebra quiz"),
                texts(lectures, R.id.tvTitle));
    }

    @Test
    public void aLectureWithNoPlaysLeftIsNotListed() throws Exception {
        synced();
        // Chapter 32 holds one stored lecture, used to check the filter on plays left.
        android.os.Bundle chapter = new android.os.Bundle();
        chapter.putString("id", "32");
        // This opens the lecture grid for chapter 32 directly, through showFragment with the code
        // 444 and the id bundle, skipping the taps.
        main.showFragment(444, chapter);
        runFor(200);
        // The DAO holds one lecture for chapter 32, yet the grid shows none, so that lecture is
        // dropped between storage and display.
        assertEquals(1, new LectureDao().findByChapterId("32").size());
        assertEquals(0, ((AdapterView<?>) shown().getView().findViewById(R.id.gvLecture)).getAdapter().getCount());
    }

    @Test
    public void searchListsThePermittedLecturesWhoseNameMatches() throws Exception {
        synced();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.llSearch);
        // Selecting the search tab starts ActivitySearch by intent, so the test builds that
        // activity from the intent main started.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, nextStarted(main)).setup().get();
        // With the field still empty, a search click only shows the toast.
        search.findViewById(R.id.ivSearch).performClick();
        assertEquals("Please enter text to search", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etSearchView)).setText("Algebra");
        assertEquals(List.of("Algebra basics video", "Algebra equations video", "Algebra notes.pdf", "Algebra quiz"),
                texts(search.findViewById(R.id.gridview), R.id.tvTitle));
        ((EditText) search.findViewById(R.id.etSearchView)).setText("Geometry");
        // "Geometry" matches no listed lecture here, which gives the toast instead of rows.
        assertEquals("No Lecture exist.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePermissionsScreenListsEveryStoredPermission() throws Exception {
        synced();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.lvPermission);
        runFor(200);
        assertTrue(shown() instanceof PermissionFragment);
        // The permissions fragment's root view is itself the ListView.
        ListView list = (ListView) shown().getView();
        assertEquals(5, list.getAdapter().getCount());
        // The row is located by lecture name, so the test makes no assumption about row order.
        int basics = texts(list, R.id.tvLectureName).indexOf("Algebra basics video");
        View row = list.getAdapter().getView(basics, null, list);
        // The adapter adds the "Start Date : ", "End Date : " and "No Of Play : " labels in front
        // of the stored values.
        assertEquals("Start Date : 2020-01-01", ((TextView) row.findViewById(R.id.tvStartDate)).getText().toString());
        assertEquals("End Date : 2099-12-31", ((TextView) row.findViewById(R.id.tvEndDate)).getText().toString());
        assertEquals("No Of Play : 3", ((TextView) row.findViewById(R.id.tvNoOfPlay)).getText().toString());
    }
}
